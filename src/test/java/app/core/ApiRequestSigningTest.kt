/*
 * Checks three things about a posted request: it fills the common fields into the caller's map, it
 * sends values with surrounding and inner spaces removed and numbers as text, and it reaches
 * onSuccess.
 */
package app.core

import c.h.a.login.request.InitYidunRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import org.junit.Assert.assertEquals
import org.junit.Test
import testsupport.SdkTest

class ApiRequestSigningTest : SdkTest() {

    @Test
    fun signingStripsSpacesAddsTheCommonFieldsAndFillsTheCallersMap() {
        var answer: Int? = null
        val sent = mutableMapOf<String, Any>("note" to " a b c ", "count" to 5)
        InitYidunRequest().apply {
            setCallback(object : ApiRequest.ResponseCallback<Any>() {
                override fun onSuccess(data: Any) { answer = 200 }
                override fun onError(error: ResponseBean<*>?) { answer = error?.code }
            })
        }.sendPost(sent)
        val common = mapOf("appid" to "10001", "game_id" to "1", "promote_id" to "1", "package_name" to host.packageName, "id" to "default")
        // Only the common keys are compared, since sendPost adds them to the same map the test
        // passed in.
        assertEquals(common, sent.filterKeys { it in common })
        awaitRequest("/api/user/initYidun")
        val params = requested("/api/user/initYidun").single().params
        // sign is dropped before comparing because its value depends on the other parameters; " a
        // b c " arrives as "abc" and 5 as "5".
        assertEquals(common + mapOf("note" to "abc", "count" to "5"), params - "sign")
        // the stand-in checks the sign over the values as sent, spaces stripped
        waitUntil { answer != null }
        assertEquals(200, answer)
    }
}
