/*
 * Drives the forgot-password flow from the password login screen against the test server. An
 * account with a phone goes through code verification and then a new password, while an unknown
 * account or one without a phone is refused. The host's change and verification callbacks append
 * to one shared list. Each step waits until that list grows or a screen finishes before it reads
 * the next started Intent.
 */
package com.galravex.gamesdk.ui.forgetpssword

import app.login.UserSession
import app.util.GameSdk
import com.galravex.gamesdk.callback.IChangeCallback
import com.galravex.gamesdk.callback.VerificationCallback
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.*

class ForgotPasswordTest : SdkTest() {
    // Every host callback appends one line here. Tests compare the whole list, so its order is the
    // order in which the SDK reported.
    private val told = mutableListOf<String>()

    @Before
    fun hostCallbacks() {
        GameSdk.setChangeCallback(object : IChangeCallback {
            override fun changeSuccess(bean: ChangePhoneBean) { told += "found ${bean.mobile}" }
            override fun changeError(code: Int, msg: String) { told += "error $code" }
        })
        GameSdk.setVerificationCallback(object : VerificationCallback {
            override fun verificationSuccess(age: Int) { told += "verified $age" }
        })
    }

    private fun forgot(name: String) {
        // The length is taken before the click, so the wait below ends only on a callback this
        // click caused, not on one an earlier step already delivered.
        val before = told.size
        Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get().apply { type("et_account", name) }.click("btn_forget")
        waitUntil { told.size > before }
    }

    @Test
    fun codeToAccountsPhoneThenNewPasswordLogsIn() {
        server.addAccount("fp12", "oldpass12", "13800000012")
        forgot("fp12")
        // The verification screen is built from the Intent the host recorded, so the phone it
        // shows must be the account's stored number.
        val verify = launch<VerifitionActivity>(shadowOf(host).nextStartedActivity)
        assertEquals("13800000012", verify.text("tv_phone"))
        verify.type("et_code", codeFor(verify, "btn_get_code", "13800000012"))
        verify.click("btn_submit")
        waitUntil { verify.isFinishing }
        val next = shadowOf(host).nextStartedActivity
        // Both callbacks have fired by the time verification closes: the phone report comes first,
        // then an age of 0.
        assertEquals(listOf("found 13800000012", "verified 0"), told)
        val setNew = launch<SetNewPasswordActivity>(next)
        setNew.type("et_password", "newpass12")
        setNew.click("btn_submit")
        waitUntil { setNew.isFinishing }
        // The login succeeds only if the server stored the new password, and the session token
        // must then equal the one the server keeps for the account.
        loginAs("fp12", "newpass12")
        assertEquals(server.account("fp12")!!["token"], UserSession.token)
    }

    @Test
    fun unknownAccountAndAccountWithoutPhoneAreRefused() {
        forgot("nobody")
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
        server.addAccount("fp12n", "pass1234", null)
        forgot("fp12n")
        // Both refusals reach the change callback as errors in call order, and neither starts a
        // verification screen.
        assertEquals(listOf("error 20001", "error 20031"), told)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
