package api.antitext

import app.core.ApiRequest
import app.core.HttpConstant
import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.gamesdk.network.bean.ResponseBean

class AntiTextRequest : ApiRequest<ResponseBean<*>>() {
    override val url: String
        get() = "/v1/Identify/findAntiText"

    class AntiTextResponseType : TypeReference<ResponseBean<*>>()

    override val responseType: TypeReference<*>
        get() = AntiTextResponseType()

    override val baseUrl: String
        get() = HttpConstant.boxFindRealTest

}
