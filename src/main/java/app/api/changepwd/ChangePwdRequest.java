/*
 * Pairs the change-password endpoint path with a ChangePwdType token, which describes the reply as
 * a ResponseBean whose payload type is left open.
 */
package app.api.changepwd;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 更改密码请求
 */
public final class ChangePwdRequest extends ApiRequest<ResponseBean<?>> {
    @Override
    public TypeReference<?> getResponseType() {
        return new ChangePwdType();
    }

    @Override
    public String getUrl() {
        return "api/user/changePwd";
    }
}
