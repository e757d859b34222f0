package app.util;

import android.content.Context;

public class DensityUtil {
    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5 + 0.5,
            // which is 28 px.
            return (int) (dpValue * density + 0.5f);
        } catch (Exception e) {
            // Any failure, such as a null context, falls back to density 1.
            return (int) dpValue;
        }
    }
}
