/*
 * Checks the account centre for a logged-in player. With no phone bound, it shows the account and
 * opens the bind-phone and old-password screens. After a phone is saved and the screen resumes, it
 * shows that phone and opens the phone-based screens instead. Logout clears the token and closes
 * the centre.
 */
package com.galravex.gamesdk.ui.account

import app.login.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.*

class AccountActivityTest : SdkTest() {

    @Test
    fun showsSessionAndOpensEachScreenByPhoneState() {
        login("acc8")
        val controller = accountCentre()
        val centre = controller.get()
        assertEquals("acc8", centre.text("tv_account"))
        assertEquals("BindPhoneActivity", centre.opens("btn_phone"))
        assertEquals("ChangePassWordActivity", centre.opens("btn_change_password"))
        assertEquals("RealNameActivity", centre.opens("btn_real_name"))
        assertEquals("BindQuestionActivity", centre.opens("btn_question"))

        // Back from binding a phone: the centre shows it and offers the phone screens.
        UserSession.savePhone("13800000008")
        // The pause and resume make the centre read the session again.
        controller.pause().resume()
        assertEquals("13800000008", centre.text("tv_phone"))
        assertEquals("ChangePhoneActivity", centre.opens("btn_phone"))
        assertEquals("ChangePasswordVerificationPhone", centre.opens("btn_change_password"))

        centre.click("btn_logout")
        assertEquals("", UserSession.token)
        assertTrue(centre.isFinishing)
    }
}
