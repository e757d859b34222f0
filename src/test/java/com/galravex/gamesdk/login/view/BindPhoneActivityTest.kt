/*
 * Checks binding a phone from the bind-phone dialog. The screen sends a code to the typed number
 * and refuses a wrong code without closing. With the right code it closes and stores the phone
 * both in the session and on the server account.
 */
package com.galravex.gamesdk.login.view

import app.login.UserSession
import app.util.DialogHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.*

class BindPhoneActivityTest : SdkTest() {

    @Test
    fun bindPhoneDialogOpensScreenThatBindsTheTypedPhoneWithItsCode() {
        login("bp9")
        DialogHelper.showBindPhoneDialog(host)
        clickDialog("now_bind_phone")
        val screen = launch<BindPhoneActivity>(shadowOf(host).nextStartedActivity)
        screen.type("et_phone", "13800000009")
        val code = codeFor(screen, "btn_get_code", "13800000009")
        // A wrong code gets an error toast and leaves the screen open, so the same screen is used
        // for the retry.
        screen.type("et_code", "000000x")
        screen.click("btn_submit")
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(screen.isFinishing)

        screen.type("et_code", code)
        screen.click("btn_submit")
        waitUntil { screen.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13800000009", UserSession.phone)
        assertEquals("13800000009", server.account("bp9")!!["phone"])
    }
}
