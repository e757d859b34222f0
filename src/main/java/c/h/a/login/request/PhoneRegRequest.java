/*
 * Points ApiRequest at /api/user/phoneReg and reads the reply as ResponseBean<LoginBean>, the same
 * payload as login. PhoneRegType keeps that generic type at runtime despite the wildcard
 * signature.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class PhoneRegRequest extends ApiRequest<ResponseBean<LoginBean>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new PhoneRegType();
    }

    @Override
    public String getUrl() {
        return "/api/user/phoneReg";
    }

    public static final class PhoneRegType extends TypeReference<ResponseBean<LoginBean>> {
    }
}
