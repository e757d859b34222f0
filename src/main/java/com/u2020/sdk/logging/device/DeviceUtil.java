/*
 * Reads the device's free memory and whether the app was built debuggable.
 */
package com.u2020.sdk.logging.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DeviceUtil {

    /**
     * Free memory in MB.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Shifting by 20 divides by 1,048,576 and drops the remainder: 1,610,612,736 free bytes
        // gives 1536.
        return info.availMem >> 20;
    }

    /**
     * Warnings are muted in release (not debuggable) builds.
     */
    public static boolean isLogMuted(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
