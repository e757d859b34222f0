/*
 * Points ApiRequest at /api/user/modifyPassword, the same path as ModifyPasswordRequest, and reads
 * the reply as ResponseBean with an unspecified payload through ModifyPasswordAltType.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class ModifyPasswordAltRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new ModifyPasswordAltType();
    }

    @Override
    public String getUrl() {
        return "/api/user/modifyPassword";
    }

    public static final class ModifyPasswordAltType extends TypeReference<ResponseBean<?>> {
    }
}
