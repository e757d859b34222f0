package app.util

import app.core.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.SdkTest

class SdkStartTest : SdkTest() {

    @Test
    fun init2ReadsAssetsAndTheConfigAnswerStartsTheAnalyticsModule() {
        assertEquals("10001", AppConfig.appId)
        assertEquals("default", AppConfig.deviceId)
        waitUntil { com.u2020.sdk.logging.event.AppConfig.isInitialized() }
        assertTrue(requested("/api/user/getPromoteAmount").single().params.containsKey("sign"))
    }
}
