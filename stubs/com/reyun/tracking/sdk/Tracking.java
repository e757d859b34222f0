// Stand-in for the Reyun attribution SDK; not the real SDK. It logs the calls.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    /**
     * Only logs here; the SDK switches its debug mode.
     */
    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.d(TAG, "init " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    public static void exitSdk() {
        Log.d(TAG, "exitSdk");
    }
}
