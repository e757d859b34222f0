/*
 * Describes a request to the anti-text identify endpoint on the HttpConstant.boxFindRealTest base
 * URL, whose reply is parsed as a ResponseBean with an unchecked payload type.
 */
package api.antitext

import app.core.ApiRequest
import app.core.HttpConstant
import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.gamesdk.network.bean.ResponseBean

class AntiTextRequest : ApiRequest<ResponseBean<*>>() {
    override fun getUrl(): String = "/v1/Identify/findAntiText"

    class AntiTextResponseType : TypeReference<ResponseBean<*>>()

    override fun getResponseType(): TypeReference<*> = AntiTextResponseType()

    override fun getBaseUrl(): String = HttpConstant.boxFindRealTest

}
