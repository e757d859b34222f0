/*
 * Checks the small host-facing GameSdk calls. A promote id set before login is sent with the login
 * request, and the server's bind flag becomes bindStatus. A base64 box token saved in LocalStore
 * makes tryAutoLogin succeed and turns isBoxLogin from false to true.
 */
package app.util

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.LoginRecorder
import testsupport.SdkTest

class HostSurfaceTest : SdkTest() {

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
        assertTrue(GameSdk.tryAutoLogin(host, LoginRecorder()))
        assertTrue(GameSdk.isBoxLogin())
    }
}
