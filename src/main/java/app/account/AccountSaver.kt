/*
 * Saves a login name and password pair into the local account cache, inserting a new row or
 * refreshing the matching one. It scans every cached row for a token equal to the name and falls
 * back to an insert when none matches; an empty name writes nothing.
 */
package app.account

import android.text.TextUtils
import app.cache.CacheDatabase
import c.h.a.cache.UserInfo

/**
 * Stores the account in the local cache, updating the existing entry when the account is already saved.
 */
object AccountSaver{
    fun saveAccount(account: String, password: String) {
        if (!TextUtils.isEmpty(account)) {
            val accounts = CacheDatabase.getInstance().getAccountDao().all
            var index = 0
            // Linear search for a row whose token equals the name; when nothing matches, index
            // ends equal to the list size. For example, with rows [a, b], the name b stops at 1
            // and the name c runs on to 2.
            while (index < accounts.size) {
                val info = accounts[index]
                if (info.token == account) {
                    break
                }
                index++
            }
            // Index equal to size means no match, so a new row is built with the name in token and
            // the password in phone; otherwise the found row gets the new password and timestamp.
            if (index >= accounts.size) {
                val info = UserInfo()
                info.token = account
                info.phone = password
                info.timestamp = System.currentTimeMillis()
                CacheDatabase.getInstance().getAccountDao().insert(info)
            } else {
                val info = accounts[index]
                info.phone = password
                info.timestamp = System.currentTimeMillis()
                CacheDatabase.getInstance().getAccountDao().update(info)
            }

        }
    }

}
