/*
 * Drives the request layer against a local server and checks how server result codes change the
 * session. 50001 to 50004 and 50006 log the user out without calling the request's callback, and
 * 50005 reaches onError. 50007 refreshes the token through checkToken and fails the request with
 * -1. A request aimed at HttpConstant.Ali goes to that host rather than the shared server, and
 * statuses without a parsable body end in -1.
 */
package app.core

import api.security.CheckSecurityRequest
import app.login.UserSession
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import app.util.GameSdk
import c.h.a.login.request.UserPlayRequest
import com.galravex.gamesdk.callback.ILogoutCallback
import com.galravex.gamesdk.callback.RefreshTokenCallback
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import com.galravex.gamesdk.network.bean.ResponseBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import sdk.floating.FloatLogoPopup
import testsupport.SdkTest

class ApiRequestTest : SdkTest() {
    /**
     * Set by either callback; it stays null when a session code ends the session instead of
     * reporting.
     */
    private var answer: ResponseBean<*>? = null
    private var logouts = 0

    /** A request of the user centre (/api/user/user_play) whose answer the test reads. */
    private fun send(failWith: Int? = null) {
        answer = null
        // Makes the shared server answer the next user_play call with that code.
        if (failWith != null) server.failNext["/api/user/user_play"] = failWith
        UserPlayRequest().apply {
            setCallback(object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
                override fun onSuccess(data: ResponseBean<*>) { answer = data }
                override fun onError(error: ResponseBean<*>) { answer = error }
            })
        }.sendPost(mutableMapOf<String, Any>("user_id" to UserSession.instance.uid))
    }

    private fun lastToken() = requested("/api/user/user_play").last().headers["X-Token"]

    @Test
    fun expiredSessionLogsOutClosesScreensAndDropsTheToken() {
        GameSdk.setLogoutCallback(ILogoutCallback { logouts++ })
        loginAs("frank")
        GameSdk.onActivityStart(host)
        waitUntil { FloatLogoPopup.getInstance().isShowing }
        val screen = Robolectric.buildActivity(PasswordLoginActivity::class.java).setup().get()
        send(50001)
        waitUntil { logouts == 1 }
        // The logout path does not call the callback, so answer is still null from send().
        assertNull(answer)
        assertEquals("" to "", UserSession.instance.token to UserSession.instance.uid)
        assertFalse(FloatLogoPopup.getInstance().isShowing)
        assertTrue(screen.isFinishing)
        send()
        waitUntil { requested("/api/user/user_play").size == 2 }
        // After logout the next request carries no X-Token header at all.
        assertNull(lastToken())
    }

    @Test
    fun otherSessionCodesLogOutAndTheRestReachTheCallback() {
        GameSdk.setLogoutCallback(ILogoutCallback { logouts++ })
        for ((i, code) in listOf(50002, 50003, 50004, 50006).withIndex()) {
            loginAs("gina")
            send(code)
            waitUntil { logouts == i + 1 }
            assertNull(answer)
            assertEquals("", UserSession.instance.token)
        }
        loginAs("gina")
        send(50005)
        waitUntil { answer != null }
        assertEquals(50005, answer!!.code)
        // Four logouts come from the loop; 50005 added none.
        assertEquals(4, logouts)
    }

    @Test
    fun code50007RefreshesTheTokenAndFailsTheRequest() {
        var refreshed: LoginBean? = null
        GameSdk.setRefreshTokenCallback(RefreshTokenCallback { refreshed = it })
        GameSdk.setLogoutCallback(ILogoutCallback { logouts++ })
        loginAs("hank")
        val old = UserSession.instance.token
        send(50007)
        waitUntil { refreshed != null && answer != null }
        // The refresh happens, yet the request that triggered it still reports -1 through onError.
        assertEquals(-1, answer!!.code)
        assertEquals(server.account("hank")!!["token"], refreshed!!.token)
        assertNotEquals(old, refreshed!!.token)
        assertEquals(refreshed!!.token, UserSession.instance.token)
        send()
        waitUntil { answer != null }
        assertEquals(200, answer!!.code)
        // The following request sends the refreshed token.
        assertEquals(refreshed!!.token, lastToken())
        // A refresh that fails ends the session.
        server.failNext["/api/user/checkToken"] = 40001
        send(50007)
        waitUntil { logouts == 1 }
        assertEquals("", UserSession.instance.token)
    }

    @Test
    fun aRequestKeepsItsOwnHostAndOtherStatusesWithoutAParsableBodyFail() {
        val statuses = java.util.concurrent.LinkedBlockingQueue(listOf(502, 204))
        // Port 0 lets the system pick a free port, read back from own.address.
        val own = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        own.createContext("/") { ex ->
            val status = statuses.take()
            val body = if (status == 204) ByteArray(0) else "Bad Gateway".toByteArray()
            // -1 tells HttpServer there is no body, as a 204 requires.
            ex.sendResponseHeaders(status, if (status == 204) -1 else body.size.toLong())
            ex.responseBody.write(body)
            ex.close()
        }
        own.start()
        HttpConstant.Ali = "http://127.0.0.1:${own.address.port}"
        val codes = mutableListOf<Int>()
        val request = CheckSecurityRequest().apply {
            setCallback(object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
                override fun onSuccess(data: ResponseBean<*>) { codes += data.code }
                override fun onError(error: ResponseBean<*>) { codes += error.code }
            })
        }
        for (i in 1..2) {
            request.sendPost(mutableMapOf())
            waitUntil { codes.size == i }
        }
        own.stop(0)
        assertEquals(listOf(-1, -1), codes)
        // An empty queue proves both requests hit this server, and the shared one never saw
        // checkSecurity.
        assertTrue(statuses.isEmpty() && requested("/api/user/checkSecurity").isEmpty())
    }
}
