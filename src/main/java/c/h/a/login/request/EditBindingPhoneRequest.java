/*
 * Points ApiRequest at /api/user/editBindingPhone; the reply is typed as ResponseBean with an
 * unspecified payload, and the empty EditBindingPhoneType subclass captures that type at runtime.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class EditBindingPhoneRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new EditBindingPhoneType();
    }

    @Override
    public String getUrl() {
        return "/api/user/editBindingPhone";
    }

    public static final class EditBindingPhoneType extends TypeReference<ResponseBean<?>> {
    }
}
