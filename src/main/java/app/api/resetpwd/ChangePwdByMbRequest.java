/*
 * Pairs the change-password-by-mobile endpoint path with a ChangePwdByMbType token, which
 * describes the reply as a ResponseBean whose payload type is left open.
 */
package app.api.resetpwd;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 手机账号重置密码
 */
public final class ChangePwdByMbRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new ChangePwdByMbType();
    }

    @Override
    public String getUrl() {
        return "/user/changePwdByMb";
    }
}
