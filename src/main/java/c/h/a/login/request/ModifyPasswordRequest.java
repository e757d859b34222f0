/*
 * Points ApiRequest at /api/user/modifyPassword, a path also used by ModifyPasswordAltRequest; the
 * reply is read as ResponseBean with an unspecified payload, kept at runtime by
 * ModifyPasswordType.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class ModifyPasswordRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new ModifyPasswordType();
    }

    @Override
    public String getUrl() {
        return "/api/user/modifyPassword";
    }

    public static final class ModifyPasswordType extends TypeReference<ResponseBean<?>> {
    }
}
