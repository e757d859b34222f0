// Stand-in for the analytics module's sibling APK-channel library (channel ids packed in the APK); not the real library.
package com.u2020.sdk.mc;

import android.content.Context;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * Reads entries of the app's own APK (ApplicationInfo.sourceDir).
 */
public final class MCReader {
    /**
     * The channel of the APK entry META-INF/mc_channel.json, or null when there is none.
     */
    public static Channel getChannel(Context context) {
        String text = getChannel(context, "META-INF/mc_channel.json");
        try {
            return text == null ? null : new Channel(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The UTF-8 text of an APK entry, or null when the entry or the APK is absent.
     */
    public static String getChannel(Context context, String entryPath) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(entryPath);
            if (entry == null) {
                return null;
            }
            try (InputStream in = apk.getInputStream(entry)) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            return null;
        }
    }
}
