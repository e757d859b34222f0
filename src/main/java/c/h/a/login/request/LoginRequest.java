/*
 * Points ApiRequest at /api/user/login and reads the reply as ResponseBean<LoginBean>. The class
 * is not final: PhoneLoginRequest extends it, reusing this response type with another path.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public class LoginRequest extends ApiRequest<ResponseBean<LoginBean>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new LoginType();
    }

    @Override
    public String getUrl() {
        return "/api/user/login";
    }

    public static final class LoginType extends TypeReference<ResponseBean<LoginBean>> {
    }
}
