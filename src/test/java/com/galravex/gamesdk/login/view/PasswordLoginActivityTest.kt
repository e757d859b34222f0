/*
 * Tests PasswordLoginActivity as a game reaches it, through loginYiDun with one-tap switched off.
 * It covers account login gated by the agreement checkbox, server refusals shown as toasts, the
 * saved-accounts list, registration, and phone-code login with its countdown. Each success is
 * checked in the host callback, the session, AccountStore and the account table of CacheDatabase.
 * Views are found by resource name through ResourceUtil.
 */
package com.galravex.gamesdk.login.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.account.AccountSaver
import app.account.presenter.AccountLoginPresenter
import app.cache.CacheDatabase
import app.login.AccountStore
import app.login.UserSession
import app.util.GameSdk
import app.util.ResourceUtil
import c.h.a.login.callback.BundleView
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.ui.realname.RealNameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.LoginRecorder
import testsupport.SdkTest
import testsupport.awaitNext
import testsupport.launch
import testsupport.click
import testsupport.text
import testsupport.type
import java.util.concurrent.TimeUnit

class PasswordLoginActivityTest : SdkTest() {
    private val cb = LoginRecorder()

    /** Opens the screen as a game reaches it: loginYiDun with the one-tap switch off. */
    private fun open(): PasswordLoginActivity {
        // A switch of 0 makes loginYiDun skip one-tap and start the password screen directly.
        server.initYidun["switch"] = "0"
        GameSdk.loginYiDun(host, cb)
        val intent = awaitNext(host)
        assertEquals(PasswordLoginActivity::class.java.name, intent.component!!.className)
        return launch(intent)
    }

    /**
     * Looks up a child view by resource name, because the layout ids come from ResourceUtil.
     */
    private fun <T : View> View.of(id: String): T = findViewById(ResourceUtil.getViewId(id))
    private fun agree(a: PasswordLoginActivity) = a.window.decorView.of<CheckBox>("cb_agree")

    @Test
    fun rightPasswordLogsInSavesTheAccountClosesAndOpensRealName() {
        server.addAccount("alice", "pass1234", null)
        val a = open()
        val agree = agree(a)
        assertFalse(agree.isChecked)
        a.type("et_account", "alice"); a.type("et_password", "pass1234")
        a.click("btn_login")
        // The first click is refused with a toast until the agreement box is checked; no request
        // goes out, as the later count of exactly one login request shows.
        assertTrue(ShadowToast.showedToast("请先同意用户协议"))
        agree.isChecked = true
        a.click("btn_login")
        waitUntil { cb.bean != null }
        assertEquals(1, requested("/api/user/login").size)
        assertTrue(a.isFinishing)
        assertEquals(server.account("alice")!!["token"], UserSession.instance.token)
        assertEquals("alice" to "pass1234", AccountStore.account to AccountStore.password)
        // In the account table, token holds the account name and phone holds the password, as
        // these reads show.
        assertEquals(listOf("alice" to "pass1234"), CacheDatabase.getInstance().getAccountDao().all.map { it.token to it.phone })
        // ageStatus 0: the real-name screen gets the LoginBean.
        val realName = nextStarted()!!
        assertEquals(RealNameActivity::class.java.name, realName.component!!.className)
        assertEquals(cb.bean!!.uid, (realName.getSerializableExtra("data") as LoginBean).uid)
    }

    @Test
    fun serverRefusalsShowTheServerMessage() {
        server.addAccount("alice", "pass1234", null)
        val a = open()
        a.type("et_account", "alice"); a.type("et_password", "wrong999")
        agree(a).isChecked = true
        a.click("btn_login")
        waitUntil { cb.defeat != null }
        // The wrong password gives code 20002 with the server's message, both in the callback and
        // as a toast.
        assertEquals(20002 to "密码错误", cb.defeat)
        assertTrue(ShadowToast.showedToast("密码错误"))
        // Registering alice, who already exists, is also refused with the server's message and
        // leaves the session empty.
        a.click("btn_register")
        waitUntil { ShadowToast.showedToast("账号已存在") }
        assertFalse(a.isFinishing)
        assertEquals("", UserSession.instance.token)
    }

    @Test
    fun savedAccountsCheckTheBoxAndArePickedAndCleared() {
        AccountSaver.saveAccount("bob", "bobpass1")
        val a = open()
        // A saved account makes the agreement box start out checked.
        assertTrue(agree(a).isChecked)
        val list = a.window.decorView.of<RecyclerView>("rv_accounts")
        waitUntil { list.childCount == 1 }
        // Tapping the row fills both fields; tapping its clear icon deletes the account and hides
        // the list once it is empty.
        list.getChildAt(0).of<View>("tv_psw_login_account").performClick()
        assertEquals("bob", a.text("et_account"))
        assertEquals("bobpass1", a.text("et_password"))
        list.getChildAt(0).of<View>("iv_psw_login_clear").performClick()
        assertTrue(CacheDatabase.getInstance().getAccountDao().all.isEmpty())
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun registerReportsRegisterBeforeLoginSavesTheAccountAndClosesScreens() {
        val a = open()
        a.type("et_account", "carol"); a.type("et_password", "pass1234")
        a.click("btn_register")
        waitUntil { cb.bean != null }
        assertTrue(a.isFinishing)
        assertEquals("carol", UserSession.instance.username)
        assertEquals("carol" to "pass1234", AccountStore.account to AccountStore.password)
        assertEquals(listOf("carol"), CacheDatabase.getInstance().getAccountDao().all.map { it.token })
        val gdt = ShadowLog.getLogsForTag("GDTAction").map { it.msg }
        // Two onRegister lines come before the single onLogin, so registration is reported twice
        // and login once.
        assertEquals(listOf("onRegister pwd true", "onRegister pwd true", "onLogin pwd true"), gdt.filter { it.startsWith("onRe") || it.startsWith("onLo") })
        // Registering through the bundle presenter, with no bundle, saves the account it was given.
        AccountLoginPresenter().apply { attachView(BundleView { null }) }.register("dora", "pass5678")
        waitUntil { UserSession.instance.username == "dora" }
        assertEquals("dora" to "pass5678", AccountStore.account to AccountStore.password)
    }

    @Test
    fun phoneCodeIsSentCountedDownAndLogsIn() {
        val a = open()
        val button = a.window.decorView.of<TextView>("btn_get_code")
        // A seven-digit number is refused with a toast before any request, so sendSms records only
        // the valid number.
        a.type("et_phone", "1380000")
        a.click("btn_get_code")
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"))
        a.type("et_phone", "13800000002")
        a.click("btn_get_code")
        waitUntil { !button.isEnabled }
        assertEquals(listOf("13800000002"), requested("/api/user/sendSms").map { it.params["phone"] })
        assertTrue(ShadowToast.showedToast("验证码发送成功"))
        assertEquals("60秒", button.text.toString())
        // Advancing the main looper by 60 seconds runs the whole countdown, which enables the
        // button again and restores its label.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
        // The code the server last issued for this number completes the login.
        a.type("et_code", server.lastCode("13800000002"))
        a.click("btn_phone_login")
        waitUntil { cb.bean != null }
        assertEquals("13800000002", UserSession.instance.phone)
        assertTrue(a.isFinishing)
    }
}
