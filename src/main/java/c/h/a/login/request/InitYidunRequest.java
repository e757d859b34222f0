/*
 * Points ApiRequest at /api/user/initYidun and reads the reply as ResponseBean<InitYiDunBean>.
 * Unlike the wildcard-typed requests, getResponseType declares that exact type, and InitYidunType
 * keeps it at runtime.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.InitYiDunBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

import app.core.ApiRequest;

public final class InitYidunRequest extends ApiRequest<ResponseBean<InitYiDunBean>> {

    @Override
    public TypeReference<ResponseBean<InitYiDunBean>> getResponseType() {
        return new InitYidunType();
    }

    @Override
    public String getUrl() {
        return "/api/user/initYidun";
    }

    public static final class InitYidunType extends TypeReference<ResponseBean<InitYiDunBean>> {
    }
}
