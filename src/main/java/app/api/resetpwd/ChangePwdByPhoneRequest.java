/*
 * Pairs the change-password-by-phone endpoint path with a ChangePwdByPhoneType token, which
 * describes the reply as a ResponseBean whose payload type is left open.
 */
package app.api.resetpwd;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 手机更改密码请求
 */
public final class ChangePwdByPhoneRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new ChangePwdByPhoneType();
    }

    @Override
    public String getUrl() {
        return "/api/user/changePwdByPhone";
    }
}
