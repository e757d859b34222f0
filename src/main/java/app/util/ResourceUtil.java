/*
 * Turns resource names into ids with Resources.getIdentifier, searching the given Context's own
 * package, so names resolve against the app the SDK runs in. Every lookup funnels through id with
 * a type string, and the forms without a Context use GameSdk.getContextTool. getString and
 * getColor go one step further and fetch the value behind the found id.
 */
package app.util;

import android.content.Context;
import android.view.View;

/**
 * Looks resources up by name in the host package. The forms without a Context use the SDK context.
 */
public class ResourceUtil {

    private static int id(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches, and callers receive that 0 unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Context sdk() {
        return GameSdk.getContextTool();
    }

    public static int getStringId(String name) {
        return getStringId(sdk(), name);
    }

    public static int getStringId(Context context, String name) {
        return id(context, name, "string");
    }

    public static String getString(String name) {
        // A missing name gives id 0, and getString then throws Resources.NotFoundException.
        return sdk().getString(getStringId(name));
    }

    public static int getLayoutId(String name) {
        return getLayoutId(sdk(), name);
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    /**
     * Same result as getLayoutId.
     */
    public static int getLayout(String name) {
        return getLayoutId(name);
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static View inflateView(Context context, String layoutName) {
        // A missing layout name gives id 0, which inflate cannot resolve.
        return View.inflate(context, getLayoutId(context, layoutName), null);
    }

    /**
     * Same lookup as getId(String).
     */
    public static int getViewId(String name) {
        return getId(sdk(), name);
    }

    public static int getId(String name) {
        return getId(sdk(), name);
    }

    public static int getId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getColorId(String name) {
        return id(sdk(), name, "color");
    }

    /** The colour value (ARGB), not its id. */
    public static int getColor(String name) {
        // Uses the deprecated getColor(int), which resolves the colour without a theme.
        return sdk().getResources().getColor(getColorId(name));
    }
}
