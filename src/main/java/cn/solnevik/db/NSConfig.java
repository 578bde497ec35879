package cn.solnevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Key/value settings of the signed-in user, kept in NSDB's ns_config table (path = key,
 * value = value) through NSDBService's database, so they follow its Release at sign-out.
 * configGet returns null for a key never set.
 */
public class NSConfig {
    private final NSDB mHelper;

    private NSConfig(Context context) {
        mHelper = NSDBService.getInstance(context).helper();
    }

    public static NSConfig getInstance(Context context) {
        return new NSConfig(context);
    }

    public String configGet(String key) {
        Cursor c = mHelper.getReadableDatabase().query(NSDB.CONFIG_TABLE_NAME,
                new String[] { NSDB.FIELD_CONFIG_VALUE }, NSDB.FIELD_CONFIG_PATH + "=?",
                new String[] { key }, null, null, "id DESC", "1");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void configSet(String key, String value) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NSDB.FIELD_CONFIG_VALUE, value);
        if (db.update(NSDB.CONFIG_TABLE_NAME, cv, NSDB.FIELD_CONFIG_PATH + "=?", new String[] { key }) == 0) {
            cv.put(NSDB.FIELD_CONFIG_PATH, key);
            db.insert(NSDB.CONFIG_TABLE_NAME, null, cv);
        }
    }
}
