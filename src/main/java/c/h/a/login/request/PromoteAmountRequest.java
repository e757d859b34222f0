/*
 * Points ApiRequest at /api/user/getPromoteAmount and reads the reply as ResponseBean<InitBean>.
 * getResponseType declares that exact type, and each call returns a new PromoteAmountType holding
 * it at runtime.
 */
package c.h.a.login.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;
import com.galravex.gamesdk.utils.bean.InitBean;

import app.core.ApiRequest;

public final class PromoteAmountRequest extends ApiRequest<ResponseBean<InitBean>> {

    @Override
    public TypeReference<ResponseBean<InitBean>> getResponseType() {
        return new PromoteAmountType();
    }

    @Override
    public String getUrl() {
        return "/api/user/getPromoteAmount";
    }

    public static final class PromoteAmountType extends TypeReference<ResponseBean<InitBean>> {
    }
}
