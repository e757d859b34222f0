/*
 * Points ApiRequest at /api/user/verifyCodeV2, a path separate from V3; the reply is a
 * ResponseBean with an unspecified payload, and VerifyCodeV2Type keeps its type.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class VerifyCodeV2Request extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new VerifyCodeV2Type();
    }

    @Override
    public String getUrl() {
        return "/api/user/verifyCodeV2";
    }

    public static final class VerifyCodeV2Type extends TypeReference<ResponseBean<?>> {
    }
}
