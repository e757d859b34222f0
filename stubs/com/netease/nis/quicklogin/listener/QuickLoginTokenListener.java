// Stand-in for the one-tap login SDK (sign-in service); not the real SDK.
package com.netease.nis.quicklogin.listener;

import android.util.Log;

/** Answer of QuickLogin.onePass: the access token, an error, or the user's cancel. */
public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);

    public void onCancelGetToken() {
        Log.d("QuickLogin", "onCancelGetToken");
    }
}
