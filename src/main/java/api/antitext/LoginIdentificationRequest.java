/*
 * Describes the user identification call: its path and a Jackson type for a ResponseBean that
 * wraps a LoginBean.
 */
package api.antitext;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.LoginBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

public class LoginIdentificationRequest extends ApiRequest<ResponseBean<LoginBean>> {

    @Override
    public TypeReference getResponseType() {
        // The empty anonymous subclass keeps the full generic type, so Jackson can read it at
        // runtime.
        return new TypeReference<ResponseBean<LoginBean>>() {
        };
    }

    @Override
    public String getUrl() {
        return "/api/user/identification";
    }
}
