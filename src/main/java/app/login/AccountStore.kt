/*
 * Keeps the last account and password in a private SharedPreferences file and reads it fresh on
 * each access. Both values read as an empty string until saveAccount has run.
 */
package app.login

import android.content.Context
import android.content.SharedPreferences
import app.util.GameSdk

/** The account and password last used to log in, kept in SharedPreferences. */
object AccountStore {
    /**
     * instance and getInstance hand Java callers the object itself.
     */
    @JvmField val instance = this
    @JvmStatic fun getInstance() = this

    private val prefs: SharedPreferences
        get() = GameSdk.contextTool.getSharedPreferences("account_store", Context.MODE_PRIVATE)

    val account: String get() = prefs.getString("account", "") ?: ""
    val password: String get() = prefs.getString("password", "") ?: ""

    /**
     * apply writes to disk in the background, but later reads in this process see the new values
     * at once.
     */
    fun saveAccount(account: String, password: String) {
        prefs.edit().putString("account", account).putString("password", password).apply()
    }
}
