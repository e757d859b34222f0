/*
 * Tells whether a package is present on the device by querying PackageManager through the SDK's
 * stored context. Application info is looked up first, with GET_UNINSTALLED_PACKAGES. Only if that
 * throws NameNotFoundException does it fetch package info with activities, and then it answers
 * true only when at least one activity is listed.
 */
package app.util

import android.content.pm.PackageManager

class AppInstallChecker {

    companion object {

        /**
         * 判断APP是否安装。
         * @param packageName 包名
         * @return true 安装了
         */
        fun isAppInstalled(packageName: String?): Boolean {
            var installed = false
            val context=GameSdk.context
            val pm = context.packageManager
            try {
                // packageName must be non-null, because the !! assertion throws before any lookup
                // and nothing here catches that.
                context.packageManager
                    .getApplicationInfo(packageName!!,
                        PackageManager.GET_UNINSTALLED_PACKAGES)
                installed = true
            } catch (e: PackageManager.NameNotFoundException) {
                try {
                    val info = pm.getPackageInfo(packageName!!,
                        PackageManager.GET_ACTIVITIES)
                    if (info == null) {
                        return false
                    } else if (info.activities.isEmpty()) {
                        return false
                    }
                    return true
                } catch (e: PackageManager.NameNotFoundException) {
                    return false
                }
            }

            return installed
        }
    }
}
