/*
 * Points ApiRequest at /api/user/appParam and reads the reply as ResponseBean<AlBean>; the empty
 * AppParamType subclass keeps that generic type at runtime, and each call returns a new one.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;
import com.galravex.gamesdk.utils.bean.AlBean;

import app.core.ApiRequest;

public final class AppParamRequest extends ApiRequest<ResponseBean<AlBean>> {

    @Override
    public TypeReference<ResponseBean<AlBean>> getResponseType() {
        return new AppParamType();
    }

    @Override
    public String getUrl() {
        return "/api/user/appParam";
    }

    public static final class AppParamType extends TypeReference<ResponseBean<AlBean>> {
    }
}
