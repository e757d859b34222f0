/*
 * Points ApiRequest at /api/user/bindPhone; the reply is read as ResponseBean with any payload,
 * and the empty BindPhoneType subclass keeps its generic type at runtime.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class BindPhoneRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new BindPhoneType();
    }

    @Override
    public String getUrl() {
        return "/api/user/bindPhone";
    }

    public static final class BindPhoneType extends TypeReference<ResponseBean<?>> {
    }
}
