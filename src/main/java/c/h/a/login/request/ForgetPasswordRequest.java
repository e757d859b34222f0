/*
 * Points ApiRequest at /api/user/forgetPasswordV3 and reads the reply as
 * ResponseBean<ChangePhoneBean>. The method's return type is a wildcard, but the returned
 * ForgetPasswordType carries the full generic type.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.ChangePhoneBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class ForgetPasswordRequest extends ApiRequest<ResponseBean<ChangePhoneBean>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new ForgetPasswordType();
    }

    @Override
    public String getUrl() {
        return "/api/user/forgetPasswordV3";
    }

    public static final class ForgetPasswordType extends TypeReference<ResponseBean<ChangePhoneBean>> {
    }
}
