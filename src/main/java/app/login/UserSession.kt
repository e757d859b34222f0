/*
 * Holds the logged-in user's uid, token, name, phone and service contacts as strings in a private
 * SharedPreferences file, read fresh on each access. saveLoginInfo stores a whole login answer by
 * calling saveLogin and then the single savers. saveToken also pushes the stored token into
 * HttpClient as the X-Token header, and clearSession wipes the file and removes the token from
 * HttpClient. A missing or null value reads back as an empty string.
 */
package app.login

import android.content.Context
import android.content.SharedPreferences
import app.core.net.HttpClient
import app.util.GameSdk
import app.util.json.JsonUtils
import com.fasterxml.jackson.core.type.TypeReference
import com.galravex.gamesdk.login.bean.ServiceBean

/** The logged-in user, kept in SharedPreferences. Every token change is copied into the X-Token header. */
object UserSession {
    @JvmField val instance = this
    @JvmStatic fun getInstance() = this

    private val prefs: SharedPreferences
        get() = GameSdk.contextTool.getSharedPreferences("user_session", Context.MODE_PRIVATE)

    val token: String get() = get("token")
    val uid: String get() = get("uid")
    val username: String get() = get("username")
    /** "" when no phone is bound. */
    val phone: String get() = get("phone")
    /** The customer-service contacts of the last login answer. */
    val chatService: List<ServiceBean>
        get() = JsonUtils.fromJson<List<ServiceBean>>(get("chatService"), object : TypeReference<List<ServiceBean>>() {}) ?: emptyList()

    fun saveLoginInfo(
        uid: String?, token: String?, userName: String?, mobile: String?,
        ageStatus: Int, openChatService: Int?, chatService: List<ServiceBean>?
    ) {
        // Order: uid and token first, then name and phone. The token write is the step that
        // updates the header.
        saveLogin(uid, token, chatService)
        saveUsername(userName)
        savePhone(mobile)
    }

    fun saveLogin(uid: String?, token: String?, chatService: List<ServiceBean>?) {
        saveUid(uid)
        saveToken(token)
        // A null list is stored as an empty JSON list, so chatService reads it back empty.
        put("chatService", JsonUtils.toJson(chatService ?: emptyList<ServiceBean>()))
    }

    fun saveUid(uid: String?) = put("uid", uid)

    fun saveUsername(username: String?) = put("username", username)

    fun savePhone(phone: String?) = put("phone", phone)

    fun saveToken(token: String?) {
        put("token", token)
        // Reads the value back from prefs rather than using the parameter, so a null token is sent
        // as an empty X-Token.
        HttpClient.addHeaders(mapOf("X-Token" to this.token))
    }

    fun clearSession() {
        // Clears every key, so afterwards each getter returns "".
        prefs.edit().clear().apply()
        HttpClient.removeToken()
    }

    private fun get(key: String): String = prefs.getString(key, "") ?: ""

    /**
     * null is written as "", so no getter can tell an unset value from a null one.
     */
    private fun put(key: String, value: String?) = prefs.edit().putString(key, value ?: "").apply()
}
