/*
 * Points ApiRequest at /api/user/user_play and reads the reply as ResponseBean with an unspecified
 * payload; UserPlayType holds that generic type, and a new one is made per call.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class UserPlayRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new UserPlayType();
    }

    @Override
    public String getUrl() {
        return "/api/user/user_play";
    }

    public static final class UserPlayType extends TypeReference<ResponseBean<?>> {
    }
}
