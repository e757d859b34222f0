/*
 * Describes the order-placement call: its path and the Jackson type for its reply, a ResponseBean
 * wrapping a PayResponseBean.
 */
package app.pay.order;

import app.core.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;
import com.galravex.gamesdk.ui.pay.bean.PayResponseBean;

public final class OrderPlaceRequest extends ApiRequest<ResponseBean<PayResponseBean>> {
  @Override public TypeReference<?> getResponseType() {
    // A new type instance on each call; the class keeps the generic type for Jackson.
    return new OrderPlaceResponseType();
  }

  @Override public String getUrl() {
    return "/api/pay/orderPlace";
  }
}
