/*
 * Pairs the change-phone endpoint path with a ChangePhoneType token, which describes the reply as
 * a ResponseBean whose payload type is left open.
 */
package app.api.phone;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 修改手机账号手机号
 */
public final class ChangePhoneRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new ChangePhoneType();
    }

    @Override
    public String getUrl() {
        return "/api/user/changePhone";
    }
}
