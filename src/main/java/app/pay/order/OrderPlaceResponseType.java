/*
 * A named Jackson type token that keeps the generic ResponseBean<PayResponseBean> type for
 * decoding.
 */
package app.pay.order;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.gamesdk.network.bean.ResponseBean;
import com.galravex.gamesdk.ui.pay.bean.PayResponseBean;

public final class OrderPlaceResponseType extends TypeReference<ResponseBean<PayResponseBean>> {
}
