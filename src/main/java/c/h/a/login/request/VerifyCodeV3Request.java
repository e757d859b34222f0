/*
 * Points ApiRequest at /api/user/verifyCodeV3, a path separate from V2; the reply is read as
 * ResponseBean with any payload and typed at runtime through VerifyCodeV3Type.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class VerifyCodeV3Request extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new VerifyCodeV3Type();
    }

    @Override
    public String getUrl() {
        return "/api/user/verifyCodeV3";
    }

    public static final class VerifyCodeV3Type extends TypeReference<ResponseBean<?>> {
    }
}
