// Stand-in for the one-tap login SDK (sign-in service); not the real SDK.
// The device's SIM number comes from the static setting simNumber (null: no SIM, the number error
// is answered). onePass answers the access token "onepass:" + simNumber. Callbacks run at once.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.util.Log;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

public class QuickLogin {
    private static final String TAG = "QuickLogin";
    /** The device's SIM number; null when the device has none. */
    public static String simNumber;

    private final String businessId;
    private final String yDToken = UUID.randomUUID().toString();
    private boolean debugMode;

    private QuickLogin(String businessId) {
        this.businessId = businessId;
    }

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin(businessId);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setUnifyUiConfig(UnifyUiConfig uiConfig) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (debugMode) Log.d(TAG, "prefetchMobileNumber businessId=" + businessId);
        if (simNumber == null) {
            listener.onGetMobileNumberError(yDToken, "no SIM number");
            return;
        }
        listener.onGetMobileNumberSuccess(yDToken, simNumber.replaceAll("(\\d{3})\\d+(\\d{4})", "$1****$2"));
    }

    public void onePass(QuickLoginTokenListener listener) {
        if (simNumber == null) {
            listener.onGetTokenError(yDToken, "no SIM number");
        } else {
            listener.onGetTokenSuccess(yDToken, "onepass:" + simNumber);
        }
    }

    /** Closes the one-tap page; the stand-in shows none. */
    public void quitActivity() {
        if (debugMode) Log.d(TAG, "quitActivity");
    }
}
