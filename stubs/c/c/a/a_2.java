// Stand-in for the Douyin attribution SDK (obfuscated package c.c.a): its entry point; not the real SDK.
// It logs the calls, through the config's log sink once init has one.
package c.c.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class a_2 {
    private static l config;

    static void log(String message) {
        Log.d("DouYinSdk", message);
        if (config != null && config.sink != null) config.sink.log(message, null);
    }

    public static void b(Context context) {
        log("preInit");
    }

    public static void a(Context context, l config) {
        a_2.config = config;
        log("init " + config.appId);
    }

    public static void a(HashMap<String, Object> headerInfo) {
        log("header " + headerInfo);
    }

    public static void a(Context context) {
        log("activate");
    }
}
