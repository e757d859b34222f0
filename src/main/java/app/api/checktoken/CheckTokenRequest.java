/*
 * Pairs the token-check endpoint with a CheckTokenType token. Unlike the wildcard replies in the
 * other requests, this ResponseBean is typed to carry a LoginBean payload.
 */
package app.api.checktoken;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: Token有效性校验请求
 */
public final class CheckTokenRequest extends ApiRequest<ResponseBean<LoginBean>> {
    @Override
    public TypeReference<?> getResponseType() {
        return new CheckTokenType();
    }

    @Override
    public String getUrl() {
        return "/api/user/checkToken";
    }
}
