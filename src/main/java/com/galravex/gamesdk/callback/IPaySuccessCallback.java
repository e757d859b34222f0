/*
 * Host side of payment: payResultSuccess receives the order, payResultError a message.
 */
package com.galravex.gamesdk.callback;

import com.galravex.gamesdk.ui.pay.bean.PayBean;

/** Host callback: pay result. */
public interface IPaySuccessCallback {
    void payResultSuccess(PayBean payBean);

    void payResultError(String msg);
}
