/*
 * Names the phone-binding endpoint and the Jackson type token that describes its reply as a
 * ResponseBean with an unspecified payload.
 */
package app.api.bindphone;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 绑定手机请求
 */
public final class BindPhoneRequest extends ApiRequest<ResponseBean<?>> {
    @Override
    public TypeReference<?> getResponseType() {
        // A TypeReference subclass keeps the generic ResponseBean type, which a plain class
        // literal would erase.
        return new BindPhoneType();
    }

    @Override
    public String getUrl() {
        return "/user/bindPhoneByMb";
    }
}
