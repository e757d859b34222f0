// Stand-in for the GDT (Tencent ads) conversion-tracking SDK; not the real SDK. It logs the calls.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        Log.d(GDTAction.TAG, "onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.d(GDTAction.TAG, "onLogin " + method + " " + success);
    }

    public static void onCreateRole(String roleName) {
        Log.d(GDTAction.TAG, "onCreateRole " + roleName);
    }
}
