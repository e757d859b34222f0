/*
 * Drives GameSdk's login entry points against the test server, recording the host callback in a
 * LoginRecorder. It covers one-tap login through QuickLogin, each fallback to the password screen,
 * and the base64 box token read from LocalStore or received by broadcast. It also covers the
 * screens and dialogs opened after a login and the weak-password rule. Steps inside a test build
 * on each other: for example, the second tryAutoLogin fails because the first one used up the
 * stored token.
 */
package app.util

import android.content.Intent
import android.util.Base64
import android.view.View
import app.login.AccountStore
import app.login.UserSession
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.view.AutoLoginActivity
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import com.galravex.gamesdk.ui.changepassword.ChangePassWordActivity
import com.galravex.gamesdk.ui.changepassword.ChangePasswordVerificationPhone
import com.galravex.gamesdk.ui.realname.RealNameActivity
import com.netease.nis.quicklogin.QuickLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.LoginRecorder
import testsupport.SdkTest
import testsupport.awaitNext
import testsupport.launch

class LoginFlowTest : SdkTest() {
    /**
     * cb.bean stays null until a login reaches the host, and the tests wait on it.
     */
    private val cb = LoginRecorder()

    /**
     * Waits for the next activity started from host and returns its class name; the !! fails the
     * test if that intent has no component.
     */
    private fun started(): String? = awaitNext(host).component!!.className

    private fun b64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @Test
    fun oneTapLoginSavesTheSessionTellsTheHostAndSendsTheNewToken() {
        QuickLogin.simNumber = "13900000001"
        GameSdk.loginYiDun(host, cb)
        waitUntil { cb.bean != null }
        val b = cb.bean!!
        val acc = server.account("13900000001")!!
        assertEquals(listOf(acc["uid"], acc["token"], "13900000001", "13900000001"), listOf(b.uid, b.token, b.userName, b.mobile))
        with(UserSession.instance) { assertEquals(listOf(b.uid, b.token, b.userName, b.mobile), listOf(uid, token, username, phone)) }
        // A new account: register is reported before login.
        val gdt = ShadowLog.getLogsForTag("GDTAction").map { it.msg }
        // indexOf returns -1 for a missing message, so the range check fails if register is absent
        // and also if it comes after login.
        assertTrue(gdt.indexOf("onRegister pwd true") in 0 until gdt.indexOf("onLogin pwd true"))
        GameSdk.reportGameEnter("1")
        awaitRequest("/api/user/user_play")
        assertEquals(b.token, requested("/api/user/user_play").single().headers["X-Token"])
    }

    @Test
    fun everyOtherAnswerOpensPasswordLogin() {
        // Each case breaks one step of one-tap login: the switch is off, the business id is empty,
        // initYidun fails, there is no SIM number, or the login call fails.
        val cases = listOf<() -> Unit>(
            { server.initYidun["switch"] = "0" },
            { server.initYidun["businessId"] = "" },
            { server.failNext["/api/user/initYidun"] = 40001 },
            { QuickLogin.simNumber = null },
            { server.failNext["/api/user/userYidunLogin"] = 20050 })
        for (setUp in cases) {
            // The working answers are restored before each case, because every case changes shared
            // server and QuickLogin state that would otherwise carry into the next case.
            server.initYidun.putAll(mapOf("switch" to "1", "businessId" to "stub-business-id"))
            QuickLogin.simNumber = "13900000002"
            setUp()
            GameSdk.loginYiDun(host, cb)
            assertEquals(PasswordLoginActivity::class.java.name, started())
        }
        assertNull(cb.bean)
        assertEquals("", UserSession.instance.token)
    }

    @Test
    fun boxTokenIsDecodedUsedOnceAndAutoLoginLogsInWithIt() {
        server.addAccount("dave", "pass1234", null)
        val boxToken = server.account("dave")!!["token"]!!
        LocalStore.save(b64(boxToken), host)
        // tryAutoLogin returns true, puts the decoded token in the session and clears the stored
        // value, so a second call finds nothing and starts no screen.
        assertTrue(GameSdk.tryAutoLogin(host, cb))
        assertEquals(boxToken, UserSession.instance.token)
        assertEquals("", LocalStore.load(host))
        val intent = nextStarted()!!
        assertFalse(GameSdk.tryAutoLogin(host, cb))
        assertNull(nextStarted())
        assertEquals(AutoLoginActivity::class.java.name, intent.component!!.className)
        val a = launch<AutoLoginActivity>(intent)
        waitUntil { cb.bean != null }
        assertEquals(boxToken, requested("/api/user/checkToken").single().params["token"])
        assertEquals(server.account("dave")!!["token"], UserSession.instance.token)
        assertEquals("dave", UserSession.instance.username)
        assertTrue(a.isFinishing)
    }

    @Test
    fun boxBroadcastStoresTheDecodedToken() {
        host.sendBroadcast(Intent("996_BOX_LOGIN").putExtra("token", b64("box-token-1")))
        waitUntil { UserSession.instance.token == "box-token-1" }
    }

    /**
     * ageStatus 0 sends the player to real-name verification. With ageStatus 2, the bind-phone
     * dialog shows only when mobile is empty and bind_phone is 1.
     */
    private fun bean(age: Int, mobile: String, bindPhone: Int?) =
        LoginBean().apply { uid = "10001"; userName = "erin"; this.mobile = mobile; ageStatus = age; bind_phone = bindPhone }

    /**
     * Returns the dialogs still showing that contain the view with the given resource name; used
     * to count bind-phone dialogs and to find the weak-password dialog.
     */
    private fun shown(id: String) = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(ResourceUtil.getViewId(id)) != null }

    @Test
    fun afterLoginRealNameElseBindPhoneAndWeakPasswordDialogs() {
        // The saved password 123456 is all digits, so a login can also open the weak-password
        // dialog whose button is clicked at the end.
        AccountStore.saveAccount("erin", "123456")
        GameSdk.onLoginSuccess(bean(0, "", 1))
        assertEquals(RealNameActivity::class.java.name, started())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        GameSdk.onLoginSuccess(bean(2, "13700000000", 1))
        assertTrue(shown("now_bind_phone").isEmpty())
        GameSdk.onLoginSuccess(bean(2, "", 0))
        assertTrue(shown("now_bind_phone").isEmpty())
        GameSdk.onLoginSuccess(bean(2, "", null))
        assertTrue(shown("now_bind_phone").isEmpty())
        GameSdk.onLoginSuccess(bean(2, "", 1))
        assertEquals(1, shown("now_bind_phone").size)
        // The weak-password dialog's button: old-password screen without a phone, phone screen with one.
        UserSession.instance.savePhone("")
        shown("change_pass").first().findViewById<View>(ResourceUtil.getViewId("change_pass")).performClick()
        assertEquals(ChangePassWordActivity::class.java.name, started())
        UserSession.instance.savePhone("13700000000")
        shown("change_pass").first().findViewById<View>(ResourceUtil.getViewId("change_pass")).performClick()
        assertEquals(ChangePasswordVerificationPhone::class.java.name, started())
    }

    @Test
    fun weakPasswordIsEqualToAccountShortAllDigitsOrAllLetters() {
        // Each triple is a password, an account, and whether the password counts as weak. Weak
        // cases are equal to the account, short (ab1c2 has five characters), all digits, or all
        // letters. abc12345 mixes letters and digits and is long enough, so it is not weak. An
        // empty password shows no dialog.
        val cases = listOf(Triple("same1234", "same1234", true), Triple("ab1c2", "x", true), Triple("12345678", "x", true),
            Triple("abcdEFGH", "x", true), Triple("abc12345", "x", false), Triple("", "x", false))
        for ((password, account, weak) in cases) {
            ShadowDialog.reset()
            DialogHelper.showPasswordStrengthDialog(host, password, account)
            assertEquals(password, weak, ShadowDialog.getLatestDialog() != null)
        }
    }
}
