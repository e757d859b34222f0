/*
 * Gives a device id string: the system ANDROID_ID when it is non-empty, otherwise a random UUID.
 * The UUID is created the first time it is needed and kept in a private SharedPreferences file, so
 * later calls return the same value.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class AppUtils {
    /**
     * The device's ANDROID_ID; without one, a random id made once and kept in SharedPreferences.
     */
    public static String getUniqueDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both null and empty fall through to the stored id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = prefs.getString("id", null);
        // Only the first call without a stored id creates one; apply persists it in the
        // background.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
