/*
 * Describes a request to the user security-check endpoint on the HttpConstant.Ali base URL, whose
 * reply is parsed as a ResponseBean with an unchecked payload type.
 */
package api.security

import app.core.ApiRequest
import app.core.HttpConstant
import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.gamesdk.network.bean.ResponseBean

class CheckSecurityRequest : ApiRequest<ResponseBean<*>>() {
    class CheckSecurityResponseType : TypeReference<ResponseBean<*>>()

    override fun getUrl(): String = "/api/user/checkSecurity"
    override fun getBaseUrl(): String = HttpConstant.Ali
    override fun getResponseType(): TypeReference<*> = CheckSecurityResponseType()
}
