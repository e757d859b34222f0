/*
 * Checks that game-facing reports reach the server with the logged-in session. Entering a game
 * posts a signed user_play request carrying the user's id, account, nickname and game id. Creating
 * a role is passed on to two integrations, seen through their log tags. Uploading the device
 * session posts checkSecurity only after the anti-cheat key has been stored. Order matters here:
 * the first upload runs before login and before the key arrives, so only the later upload may
 * appear among the requests.
 */
package app.util

import app.login.UserSession
import com.galravex.gamesdk.utils.bean.RoleBean
import net.security.device.api.SecurityDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.SdkTest

class GameReportTest : SdkTest() {

    @Test
    fun gameReportsPostEnterRoleAndDeviceSession() {
        // before the anti-cheat key has arrived (its answer waits on the main looper): nothing is sent
        GameSdk.uploadDeviceSession("r0", "early", "s0", "g0")
        loginAs("player1")
        GameSdk.reportGameEnter("42")
        awaitRequest("/api/user/user_play")
        val play = requested("/api/user/user_play").single().params
        // The nickname is expected to equal the account name given to loginAs.
        assertEquals(listOf(UserSession.uid, "player1", "player1", "42"),
            listOf(play["user_id"], play["user_account"], play["user_nickname"], play["game_id"]))
        assertTrue(play.containsKey("sign"))
        // answered 200: the stand-in accepted the sign and the session
        waitUntil { logged("LoginModelGame", "success") }

        GameSdk.onCreateRole(RoleBean().apply { roleName = "Hero" })
        assertTrue(logged("KuaiShouSdk", "createRole Hero") && logged("GDTAction", "onCreateRole Hero"))

        waitUntil { sdkField("aliyunKey").get(null) == "stub-saf-appid" }
        GameSdk.uploadDeviceSession("r1", "Hero", "s1", "g1")
        awaitRequest("/api/user/checkSecurity")
        // single() fails if the early upload, made before the key arrived, had also posted, so
        // this line also checks the first comment.
        val check = requested("/api/user/checkSecurity").single().params
        assertEquals(listOf(UserSession.uid, "player1", SecurityDevice.getInstance().session.session, "r1", "Hero", "s1", "g1"),
            listOf("uid", "account", "deviceToken", "roleId", "roleName", "serviceId", "gameId").map { check[it] })
    }
}
