/*
 * Small Android helpers: two ways to turn dp into whole pixels, and reading an asset file fully
 * into a string.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DensityUtil {
    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives
            // 27.5 + 0.5 = 28.0, so 28.
            return (int) (dpValue * density + 0.5f);
        } catch (Exception e) {
            // If the resources can't be read, the dp value is returned unscaled, truncated to an
            // int.
            return (int) dpValue;
        }
    }

    /**
     * The whole asset file as UTF-8 text.
     */
    public static String readAsset(Context context, String fileName) throws IOException {
        // try-with-resources closes the asset stream even when a read throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes only once all bytes are read, so multi-byte UTF-8 characters split across
            // buffer ends stay whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * dp转px, with the system display density (no Context needed).
     */
    public static int dpToPx(float dp) {
        // Uses the system resources, whose density may differ from an app context's resources.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
