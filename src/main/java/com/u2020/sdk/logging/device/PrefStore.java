/*
 * Reads and writes single values in a named private SharedPreferences file. put saves in the
 * background via apply, while commit writes synchronously and returns whether it succeeded.
 */
package com.u2020.sdk.logging.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; the value's type (Long, Boolean or String) picks the typed
 * getter and setter. A null String removes the key.
 */
public final class PrefStore {

    public static void put(Context context, String file, String key, Object value) {
        edit(context, file, key, value).apply();
    }

    public static boolean commit(Context context, String file, String key, Object value) {
        return edit(context, file, key, value).commit();
    }

    public static Object get(Context context, String file, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The default's type chooses the getter, so get(ctx, f, k, 0L) returns a Long. A null
        // default falls through to getString, and an Integer default fails the String cast with
        // ClassCastException.
        if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    private static SharedPreferences.Editor edit(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not Long, Boolean or String, such as an Integer, throws
            // ClassCastException here before anything is written.
            editor.putString(key, (String) value);
        }
        return editor;
    }
}
