/*
 * Pairs the change-mobile endpoint path with a ChangeMbType token, which describes the reply as a
 * ResponseBean whose payload type is left open.
 */
package app.api.changemb;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;

/**
 * @Description: 更改手机号请求
 */
public final class ChangeMbRequest extends ApiRequest<ResponseBean<?>> {

    @Override
    public TypeReference<?> getResponseType() {
        return new ChangeMbType();
    }

    @Override
    public String getUrl() {
        return "/user/changeMb";
    }
}
