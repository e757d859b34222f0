/*
 * Points ApiRequest at /api/user/userYidunLogin and reads the reply as ResponseBean<LoginBean>,
 * the same payload as the other logins. getResponseType declares that exact type, and
 * YidunLoginType holds it at runtime.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class YidunLoginRequest extends ApiRequest<ResponseBean<LoginBean>> {

    @Override
    public TypeReference<ResponseBean<LoginBean>> getResponseType() {
        return new YidunLoginType();
    }

    @Override
    public String getUrl() {
        return "/api/user/userYidunLogin";
    }

    public static final class YidunLoginType extends TypeReference<ResponseBean<LoginBean>> {
    }
}
