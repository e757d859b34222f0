/*
 * Points ApiRequest at /api/user/reg and reads the reply as ResponseBean<LoginBean>, like the
 * login requests; RegType is an empty subclass that exists only to keep that generic type.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class RegRequest extends ApiRequest<ResponseBean<LoginBean>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new RegType();
    }

    @Override
    public String getUrl() {
        return "/api/user/reg";
    }

    public static final class RegType extends TypeReference<ResponseBean<LoginBean>> {
    }
}
