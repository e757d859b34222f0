package com.galravex.gamesdk.callback;

import com.galravex.gamesdk.login.bean.LoginBean;

/** Host callback: the session token was refreshed. */
public interface RefreshTokenCallback {
    void refreshCallback(LoginBean loginBean);
}
