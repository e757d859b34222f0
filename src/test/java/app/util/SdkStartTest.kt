/*
 * Covers SDK start-up. init2 reads the app id, sign key, promote id, game id and channel from
 * assets. The server's config answer then starts each integration, seen through log tags, stored
 * keys and a replaced analytics params object. The anti-cheat key is kept only for certain switch
 * values. A second class refuses the phone-state permission to show that the config still loads
 * and that an empty key skips only its own integration.
 */
package app.util

import android.Manifest
import android.content.pm.PackageManager
import app.core.AppConfig
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import testsupport.SdkTest
import com.u2020.sdk.logging.event.AppConfig as Analytics

class SdkStartTest : SdkTest() {

    @Test
    fun init2ReadsAssetsAndTheConfigAnswerStartsEveryIntegration() {
        // Clearing the singleton lets the later getInstance call show whether the config answer
        // set its app id.
        KuaiShouConfig.instance = null
        // Kept for an identity check: the params object is replaced when this integration starts,
        // and stays the same when its key is empty.
        val analytics = Analytics.getEventParams()
        assertEquals(listOf("10001", "sdk-sign-key-10001", "1", "1", "default"),
            listOf(AppConfig.appId, AppConfig.signKey, AppConfig.promoteId, AppConfig.gameId, AppConfig.channel))
        // the privacy url and the anti-cheat key are stored, and the config answer reaches its last integration (Reyun)
        waitUntil {
            AppConfig.protocolUrl == server.protocol && sdkField("aliyunKey").get(null) == "stub-saf-appid" &&
                logged("Tracking", "init stub-reyun-appkey")
        }
        assertTrue(requested("/api/user/getPromoteAmount").single().params.containsKey("sign"))
        assertEquals("stub-umeng-appkey", UMConfigure.sAppkey)
        assertTrue(logged("DouYinSdk", "init stub-jl-appkey"))
        assertEquals("stub-ks-appkey", KuaiShouConfig.getInstance().appId)
        assertTrue(logged("GDTAction", "init 1100000000"))
        assertNotSame(analytics, Analytics.getEventParams())
        assertEquals("stub-zx-appkey", Analytics.getAppKey())
    }

    @Test
    fun antiCheatKeyIsKeptOnlyForSwitchAtMostZeroAndANonEmptyId() {
        waitUntil { sdkField("aliyunKey").get(null) == "stub-saf-appid" }
        // Changes the served switch and id, runs init2 again, and waits for the anti-cheat log
        // line before reading the stored key. With switch 1, or 0 with an empty id, the earlier
        // key stays; with -1 and id key2, the key is replaced.
        fun keyAfter(switch: String, id: String): Any? {
            server.appParam.putAll(mapOf("switch" to switch, "saf_appid" to id))
            ShadowLog.clear()
            GameSdk.init2(host, "1")
            waitUntil { ShadowLog.getLogsForTag("GameSDKConstant").any { "反外挂" in it.msg } }
            return sdkField("aliyunKey").get(null)
        }
        assertEquals("stub-saf-appid", keyAfter("1", "key1"))
        assertEquals("stub-saf-appid", keyAfter("0", ""))
        assertEquals("key2", keyAfter("-1", "key2"))
        // let the permission threads of these starts finish here, not in a later test
        waitUntil { requested("/api/user/getPromoteAmount").size >= 4 }
    }
}

class SdkStartRefusedPermissionTest : SdkTest() {
    /**
     * With the permission not granted, start-up asks for it through a fragment tagged
     * permission_request, which the test then answers with a denial.
     */
    override val grantPhoneState = false

    @Test
    fun refusedPermissionStillLoadsConfigAndAnEmptyKeySkipsOnlyItsIntegration() {
        listOf("umeng_appkey", "ks_appkey", "appSecretKey", "zxAppSecret").forEach { server.initConfig[it] = "" }
        KuaiShouConfig.instance = null
        val analytics = Analytics.getEventParams()
        waitUntil { host.fragmentManager.findFragmentByTag("permission_request") != null }
        val ask = host.fragmentManager.findFragmentByTag("permission_request") as PermissionRequester.RequestFragment
        ask.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED))
        waitUntil { logged("Tracking", "init stub-reyun-appkey") }
        assertTrue(logged("DouYinSdk", "init stub-jl-appkey"))
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty())
        assertNull(KuaiShouConfig.getInstance().appId)
        assertFalse(logged("GDTAction", "init"))
        assertSame(analytics, Analytics.getEventParams())
    }
}
