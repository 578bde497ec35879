package com.general.cachedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app-wide cache database ("cachedb"): one table of cached entries (key, value, time), kept
 * apart from the per-user database. Signing out empties it with removeAll.
 */
public class CacheDBService extends SQLiteOpenHelper {
    private static final String DB_NAME = "cachedb";
    private static final int DB_VERSION = 1;
    private static final String TABLE_CACHE = "cache";

    private static CacheDBService instance;

    private CacheDBService(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized CacheDBService getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDBService(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CACHE
                + " (key VARCHAR(500) PRIMARY KEY, value TEXT, time LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Deletes every cached entry. */
    public synchronized void removeAll() {
        getWritableDatabase().delete(TABLE_CACHE, null, null);
    }
}
