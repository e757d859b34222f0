package app.util

import android.util.Base64
import com.galravex.gamesdk.callback.IChangeCallback
import com.galravex.gamesdk.callback.ILoginCallback
import com.galravex.gamesdk.callback.IPaySuccessCallback
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.ui.pay.bean.PayBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.SdkTest

class HostSurfaceTest : SdkTest() {

    @Test
    fun eachSetterIsTheCallbackTheSdkLaterCalls() {
        val calls = mutableListOf<String>()
        GameSdk.setPaySuccessCallback(object : IPaySuccessCallback {
            override fun payResultSuccess(payBean: PayBean) { calls += "paid" }
            override fun payResultError(msg: String) { calls += "payError" }
        })
        GameSdk.setLogoutCallback { calls += "logout" }
        GameSdk.setIdentificationCallback { calls += "identified $it" }
        GameSdk.setChangeCallback(object : IChangeCallback {
            override fun changeSuccess(changePhoneBean: ChangePhoneBean) { calls += "changed" }
            override fun changeError(code: Int, msg: String) { calls += "changeError $code" }
        })
        GameSdk.setVerificationCallback { calls += "verified $it" }
        // (setRefreshTokenCallback: app.core.ApiRequestTest.code50007RefreshesTheTokenAndFailsTheRequest)
        GameSdk.notifyPayFailed(host)
        GameSdk.notifyIdentificationSuccess(2)
        GameSdk.onChangePhoneError(20031, "no phone")
        GameSdk.notifyVerificationSuccess(1, "tmp")
        GameSdk.logout()
        assertEquals(listOf("payError", "identified 2", "changeError 20031", "verified 1", "logout"), calls)
    }

    @Test
    fun promoteIdVersionBoxLoginAndBindStatus() {
        GameSdk.setPromoteId("88")
        server.bindPhone = 1
        loginAs("host2")
        assertEquals("88", requested("/api/user/login").single().params["promote_id"])
        assertEquals(1, GameSdk.bindStatus)
        assertEquals("2.3", GameSdk.getSdkVersion())
        assertFalse(GameSdk.isBoxLogin())
        LocalStore.save(Base64.encodeToString("box-token".toByteArray(), Base64.NO_WRAP), host)
        val noLogin = object : ILoginCallback {
            override fun loginSuccess(loginBean: LoginBean) {}
            override fun loginDefeat(code: Int, msg: String) {}
        }
        assertTrue(GameSdk.tryAutoLogin(host, noLogin))
        assertTrue(GameSdk.isBoxLogin())
    }
}
