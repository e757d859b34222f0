// Stand-in for the Kuaishou attribution SDK (obfuscated package c.e.a.a): its entry point; not the real SDK.
// It logs the calls; the OAID it answers is derived from the device's ANDROID_ID ("" when there is none).
package c.e.a.a;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class d_2 {
    private static final String TAG = "KuaiShouSdk";

    public static void a(c.e.a.a.e.a_2 config) {
        Log.d(TAG, "init " + config.appId + " " + config.appName);
    }

    public static void a(Context context, a_2 callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.OnOAIDValid(androidId == null ? "" : UUID.nameUUIDFromBytes(androidId.getBytes()).toString());
    }

    public static void a() {
        Log.d(TAG, "activate");
    }

    public static void b(Activity activity) {
        Log.d(TAG, "bind " + activity);
    }

    public static void a(Activity activity) {
        Log.d(TAG, "resume " + activity);
    }

    public static void b() {
        Log.d(TAG, "register");
    }

    public static void a(double payment) {
        Log.d(TAG, "pay " + payment);
    }

    public static void a(String roleName) {
        Log.d(TAG, "createRole " + roleName);
    }
}
