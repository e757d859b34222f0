/*
 * Pairs the sendSmsInId endpoint path with a SendSmsInIdType token, which describes the reply as a
 * ResponseBean whose payload type is left open.
 */
package app.api.phone;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 发送短信验证码请求
 */
public final class UidCodeRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new SendSmsInIdType();
    }

    @Override
    public String getUrl() {
        return "/api/user/sendSmsInId";
    }
}
