/*
 * Saves and loads one token string under the key token in the box_login SharedPreferences file.
 */
package app.util

import android.content.Context

/** The box login token, kept in SharedPreferences. */
object LocalStore {
    fun save(value: String, context: Context) {
        context.getSharedPreferences("box_login", Context.MODE_PRIVATE).edit().putString("token", value).apply()
    }

    /**
     * Returns null until save has run once.
     */
    fun load(context: Context): String? =
        context.getSharedPreferences("box_login", Context.MODE_PRIVATE).getString("token", null)
}
