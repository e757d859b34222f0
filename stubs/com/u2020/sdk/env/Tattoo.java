// Stand-in for the analytics module's sibling environment-probe library (emulator / CPU ABI check); not the real library.
package com.u2020.sdk.env;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Tattoo {

    public interface CallBack {
        void onComplete(JSONObject result);
    }

    /**
     * Answers at once with {"a": 1 on an emulator else 0, "c": the supported ABIs, comma-separated},
     * from android.os.Build.
     */
    public static void env(Context context, CallBack callBack) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
        JSONObject result = new JSONObject();
        try {
            result.put("a", emulator ? 1 : 0);
            result.put("c", TextUtils.join(",", Build.SUPPORTED_ABIS));
        } catch (JSONException ignored) {
        }
        callBack.onComplete(result);
    }
}
