/*
 * SQLite store of the accounts used on this device: one table keyed by token, reached through a
 * single process-wide helper. getInstance creates the helper on its first call, under a lock, from
 * GameSdk.contextTool, so that context must be set before the first call. AccountDao reads and
 * writes rows through the helper's readable and writable databases, mapping the four UserInfo
 * fields one to one onto columns.
 */
package app.cache

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.util.GameSdk
import c.h.a.cache.UserInfo

/** Local store of the accounts used on this device (UserInfo: token = account name, phone = password). */
class CacheDatabase private constructor() :
    SQLiteOpenHelper(GameSdk.contextTool, "sdk_cache.db", null, 1) {
    private val accountDao = AccountDao()

    override fun onCreate(db: SQLiteDatabase) {
        // token is the primary key. Inserting an existing token therefore makes
        // SQLiteDatabase.insert return -1 instead of throwing, and update is the way to change a
        // row.
        db.execSQL("CREATE TABLE account (token TEXT PRIMARY KEY, phone TEXT, status INTEGER, timestamp INTEGER)")
    }

    /**
     * The helper is at version 1, so there is no older schema to move from.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getAccountDao() = accountDao

    inner class AccountDao {
        /** Newest first. */
        val all: List<UserInfo>
            get() = readableDatabase.rawQuery("SELECT token, phone, status, timestamp FROM account ORDER BY timestamp DESC", null).use {
                val list = ArrayList<UserInfo>()
                while (it.moveToNext()) list.add(UserInfo().apply {
                    token = it.getString(0); phone = it.getString(1); status = it.getInt(2); timestamp = it.getLong(3)
                })
                list
            }

        fun insert(info: UserInfo) {
            writableDatabase.insert("account", null, values(info))
        }

        fun update(info: UserInfo) {
            // Matches rows on token; a token with no row changes nothing.
            writableDatabase.update("account", values(info), "token = ?", arrayOf(info.token))
        }

        /**
         * Returns the number of rows removed: 0 for an unknown account, and at most 1 because
         * token is the key.
         */
        fun deleteAccount(account: String): Int = writableDatabase.delete("account", "token = ?", arrayOf(account))

        private fun values(info: UserInfo) = ContentValues().apply {
            put("token", info.token); put("phone", info.phone); put("status", info.status); put("timestamp", info.timestamp)
        }
    }

    companion object {
        private var instance: CacheDatabase? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): CacheDatabase = instance ?: CacheDatabase().also { instance = it }
    }
}
