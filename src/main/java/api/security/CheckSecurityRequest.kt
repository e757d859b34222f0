package api.security

import app.core.ApiRequest
import app.core.HttpConstant
import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.gamesdk.network.bean.ResponseBean

class CheckSecurityRequest : ApiRequest<ResponseBean<*>>() {
    class CheckSecurityResponseType : TypeReference<ResponseBean<*>>()

    override val url: String
        get() = "/api/user/checkSecurity"
    override val baseUrl: String
        get() = HttpConstant.Ali
    override val responseType: TypeReference<*>
        get() = CheckSecurityResponseType()
}
