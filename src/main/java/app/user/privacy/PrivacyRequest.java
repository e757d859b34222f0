/*
 * Describes the protocol call: its path and the Jackson type used to decode a ResponseBean
 * wrapping a PrivacyBean.
 */
package app.user.privacy;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.login.bean.PrivacyBean;
import com.galravex.gamesdk.network.bean.ResponseBean;

public final class PrivacyRequest extends ApiRequest<ResponseBean<PrivacyBean>> {
  @Override public TypeReference<?> getResponseType() {
    return new PrivacyResponseType();
  }

  @Override public String getUrl() {
    return "/api/user/protocol";
  }
}
