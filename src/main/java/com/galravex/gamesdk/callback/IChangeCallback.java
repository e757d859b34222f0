/*
 * Host side of the forgot-password lookup: one method receives the account found, the other an
 * error code and message.
 */
package com.galravex.gamesdk.callback;

import com.galravex.gamesdk.login.bean.ChangePhoneBean;

/** Host callback: forgot-password account lookup. */
public interface IChangeCallback {
    void changeSuccess(ChangePhoneBean changePhoneBean);

    void changeError(int code, String msg);
}
