/*
 * Host side of login: loginSuccess receives the answer, loginDefeat a code and message.
 */
package com.galravex.gamesdk.callback;

import com.galravex.gamesdk.login.bean.LoginBean;

/** Host callback: login result. */
public interface ILoginCallback {
    void loginSuccess(LoginBean loginBean);

    void loginDefeat(int code, String msg);
}
