// Stand-in for the one-tap login SDK (sign-in service); not the real SDK.
package com.netease.nis.quicklogin.listener;

/** Answer of QuickLogin.prefetchMobileNumber: the masked SIM number or an error. */
public abstract class QuickLoginPreMobileListener {
    public abstract void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    public abstract void onGetMobileNumberError(String YDToken, String msg);
}
