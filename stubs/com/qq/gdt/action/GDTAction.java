// Stand-in for the GDT (Tencent ads) conversion-tracking SDK; not the real SDK. It logs the calls.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.d(TAG, "init " + userActionSetId);
    }

    public static void setUserUniqueId(String userUniqueId) {
        Log.d(TAG, "setUserUniqueId " + userUniqueId);
    }

    public static void logAction(String actionType) {
        Log.d(TAG, "logAction " + actionType);
    }
}
