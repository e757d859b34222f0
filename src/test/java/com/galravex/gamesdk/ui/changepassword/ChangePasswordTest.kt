/*
 * Checks both password-change screens reached from the weak-password dialog: without a bound phone
 * it opens the old-password screen, and with one it opens the phone-code screen. A wrong old
 * password is refused and the screen stays open. A successful change is proved by clearing the
 * session and logging in again with the new password.
 */
package com.galravex.gamesdk.ui.changepassword

import android.app.Activity
import app.login.UserSession
import app.util.DialogHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.*

class ChangePasswordTest : SdkTest() {

    /** The weak-password dialog's "change" control, for the session's account. */
    private fun fromWeakPasswordDialog(name: String, phone: String?): Activity {
        // 123456 is all digits, so the dialog counts it as weak and shows the change control.
        login(name, phone, "123456")
        DialogHelper.showPasswordStrengthDialog(host, "123456", name)
        clickDialog("change_pass")
        return launch(shadowOf(host).nextStartedActivity)
    }

    private fun newLoginWorksWith(name: String, password: String) {
        // Clearing first means the token read afterwards can only come from this new login.
        UserSession.clearSession()
        loginAs(name, password)
        assertEquals(server.account(name)!!["token"], UserSession.token)
    }

    @Test
    fun withoutPhoneOldPasswordRefusedWhenWrongThenChanged() {
        val screen = fromWeakPasswordDialog("cp11", null)
        assertEquals(ChangePassWordActivity::class.java, screen.javaClass)
        screen.type("et_old_password", "wrong1")
        screen.type("et_password", "newpass11")
        screen.click("btn_submit")
        waitUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertFalse(screen.isFinishing)
        // Only the old password is typed again; the new one is still in its field from the first
        // attempt.
        screen.type("et_old_password", "123456")
        screen.click("btn_submit")
        waitUntil { screen.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        newLoginWorksWith("cp11", "newpass11")
    }

    @Test
    fun withPhoneCodeSentToBoundPhoneChangesIt() {
        val screen = fromWeakPasswordDialog("cp11p", "13800000011")
        assertEquals(ChangePasswordVerificationPhone::class.java, screen.javaClass)
        screen.type("et_code", codeFor(screen, "btn_get_code", "13800000011"))
        screen.type("et_password", "newpass11")
        screen.click("btn_submit")
        waitUntil { screen.isFinishing }
        newLoginWorksWith("cp11p", "newpass11")
    }
}
