/*
 * Pairs the sendSms endpoint path with a SendSmsType token, which describes the reply as a
 * ResponseBean whose payload type is left open.
 */
package app.api.phone;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 发送短信请求
 */
public final class PhoneCodeRequest extends ApiRequest<ResponseBean<?>> {
    @Override
    public TypeReference<?> getResponseType() {
        return new SendSmsType();
    }

    @Override
    public String getUrl() {
        return "/api/user/sendSms";
    }
}
