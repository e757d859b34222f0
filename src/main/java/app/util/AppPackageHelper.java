/*
 * Looks up the running app's package name through PackageManager, using the context held by
 * GameSdk.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppPackageHelper {
    public static String getAppPackageName() {
        Context context = GameSdk.getContext();
        final PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Queries the app's own package, so a NameNotFoundException is only expected in
            // unusual states.
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            Log.d("TAG", "自身包名为：" + info);
            Log.d("AppName", "App包名:" + info.packageName);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get null when the lookup fails and must check for it.
            return null;
        }
    }
}
