/*
 * Keeps event records in SQLite, one helper per table name, all sharing one database file.
 * getInstance caches a helper per table, so callers for the same table share one connection pool.
 * insert, update and delete write the six data columns through values(), and query reads rows of
 * one status back as LogRecord objects with their row id set, lowest id first.
 */
package com.u2020.sdk.logging.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.u2020.sdk.logging.metrics.LogRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored events, one shared instance per table in the database "comber_log.db".
 */
public class LogDao extends SQLiteOpenHelper {
    public static final String TABLE_LOG = "log";
    /**
     * Guarded by the synchronized getInstance; a later call with the same table returns the cached
     * helper.
     */
    private static final Map<String, LogDao> DAOS = new HashMap<>();
    private final String table;

    private LogDao(Context context, String table) {
        super(context, "comber_log.db", null, 1);
        this.table = table;
    }

    public static synchronized LogDao getInstance(Context context, String table) {
        LogDao dao = DAOS.get(table);
        if (dao == null) {
            // The application context is kept because the helper lives in a static map for the
            // life of the process, where an Activity passed in would otherwise stay referenced.
            dao = new LogDao(context.getApplicationContext(), table);
            DAOS.put(table, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is filled by AUTOINCREMENT, which is why values() never puts it and insert returns
        // the new row id.
        db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,"
                + " user_name TEXT, type TEXT, time INTEGER, status INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return the new row id, or -1 on failure
     */
    public long insert(LogRecord record) {
        return getWritableDatabase().insert(table, null, values(record));
    }

    public int update(LogRecord record, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values(record), whereClause, whereArgs);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * @param selectionArgs {status, row limit}
     */
    public List<LogRecord> query(String[] selectionArgs) {
        List<LogRecord> records = new ArrayList<>();
        // Both arguments bind as strings; {"1", "50"} returns at most 50 records waiting for the
        // batch push, lowest id first.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, uid, user_name, type, time, status, content FROM "
                + table + " WHERE status = ? ORDER BY id LIMIT ?", selectionArgs);
        try {
            while (c.moveToNext()) {
                // Cursor indices follow the SELECT column order; id at index 0 is set separately
                // because the constructor does not take it.
                LogRecord record = new LogRecord(c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4), c.getInt(5), c.getString(6));
                record.setId(c.getLong(0));
                records.add(record);
            }
        } finally {
            c.close();
        }
        return records;
    }

    private static ContentValues values(LogRecord record) {
        ContentValues values = new ContentValues();
        values.put("uid", record.getUid());
        values.put("user_name", record.getUserName());
        values.put("type", record.getType());
        values.put("time", record.getTime());
        values.put("status", record.getStatus());
        values.put("content", record.getContent());
        return values;
    }
}
