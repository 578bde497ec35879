package cn.solnevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.solnevik.bean.MessageInfo;
import cn.solnevik.bean.ZipPackage;

/**
 * The signed-in user's local database (NSDB): the message box (ns_messages) and the offline
 * question packages (ns_zippack). One instance per process until Release (sign-out). Rows are
 * turned back into beans by their field names (msgid, usetype, createtime, title, content,
 * readed; serial, url, size, download).
 */
public class NSDBService {
    /** ns_zippack.download: package unpacked into the local store. */
    public static final int ZIP_FINISHED = 1;

    private static NSDBService instance;

    private final NSDB mHelper;
    private final Context mContext;
    private final Gson mGson = new Gson();

    private NSDBService(Context context) {
        mContext = context.getApplicationContext();
        mHelper = new NSDB(mContext);
    }

    public static synchronized NSDBService getInstance(Context context) {
        if (instance == null) {
            instance = new NSDBService(context);
        }
        return instance;
    }

    /** Closes the database; the next getInstance opens the (then current) user's one. */
    public static synchronized void Release() {
        if (instance != null) {
            instance.mHelper.close();
            instance = null;
        }
    }

    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    /** The open helper, shared with NSConfig so both follow Release. */
    NSDB helper() {
        return mHelper;
    }

    // ---- messages ----

    /** Stores new messages; a message already stored keeps its read/deleted state. */
    public synchronized void messageInsert(List<MessageInfo> list) {
        if (list == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (MessageInfo msg : list) {
                ContentValues cv = new ContentValues();
                cv.put(NSDB.FIELD_MESSAGE_MSGID, msg.getMsgid());
                cv.put(NSDB.FIELD_MESSAGE_USETYPE, String.valueOf(msg.getUsetype()));
                cv.put(NSDB.FIELD_MESSAGE_CREATETIME, System.currentTimeMillis());
                cv.put(NSDB.FIELD_MESSAGE_TITLE, msg.getTitle());
                cv.put(NSDB.FIELD_MESSAGE_CONTENT, msg.getContent());
                cv.put(NSDB.FIELD_MESSAGE_DELETED, 0);
                cv.put(NSDB.FIELD_MESSAGE_READED, msg.getReaded() != null && msg.getReaded().intValue() == 1 ? 1 : 0);
                db.insertWithOnConflict(NSDB.MESSAGE_TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Messages not deleted, newest first. */
    public synchronized List<MessageInfo> messageGetList(int limit, int offset) {
        return queryMessages(NSDB.FIELD_MESSAGE_DELETED + "=0", limit, offset);
    }

    /** Unread messages not deleted, newest first. */
    public synchronized List<MessageInfo> messageGetListNoRead(int limit, int offset) {
        return queryMessages(NSDB.FIELD_MESSAGE_DELETED + "=0 AND " + NSDB.FIELD_MESSAGE_READED + "<>1", limit, offset);
    }

    public synchronized boolean messageSetReaded(long msgid, boolean readed) {
        ContentValues cv = new ContentValues();
        cv.put(NSDB.FIELD_MESSAGE_READED, readed ? 1 : 0);
        return db().update(NSDB.MESSAGE_TABLE_NAME, cv, NSDB.FIELD_MESSAGE_MSGID + "=?",
                new String[] { String.valueOf(msgid) }) > 0;
    }

    /** Marks the message deleted (kept as a row so the server's copy is not stored again). */
    public synchronized boolean messageDelete(long msgid) {
        ContentValues cv = new ContentValues();
        cv.put(NSDB.FIELD_MESSAGE_DELETED, 1);
        return db().update(NSDB.MESSAGE_TABLE_NAME, cv, NSDB.FIELD_MESSAGE_MSGID + "=?",
                new String[] { String.valueOf(msgid) }) > 0;
    }

    private List<MessageInfo> queryMessages(String where, int limit, int offset) {
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        Cursor c = db().query(NSDB.MESSAGE_TABLE_NAME, null, where, null, null, null,
                NSDB.FIELD_MESSAGE_MSGID + " DESC", Math.max(offset, 0) + "," + Math.max(limit, 0));
        try {
            while (c.moveToNext()) {
                JsonObject o = new JsonObject();
                o.addProperty("msgid", c.getLong(c.getColumnIndex(NSDB.FIELD_MESSAGE_MSGID)));
                o.addProperty("usetype", c.getString(c.getColumnIndex(NSDB.FIELD_MESSAGE_USETYPE)));
                o.addProperty("createtime", c.getLong(c.getColumnIndex(NSDB.FIELD_MESSAGE_CREATETIME)));
                o.addProperty("title", c.getString(c.getColumnIndex(NSDB.FIELD_MESSAGE_TITLE)));
                o.addProperty("content", c.getString(c.getColumnIndex(NSDB.FIELD_MESSAGE_CONTENT)));
                o.addProperty("readed", c.getInt(c.getColumnIndex(NSDB.FIELD_MESSAGE_READED)));
                list.add(mGson.fromJson(o, MessageInfo.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- offline packages ----

    /** Stores (or replaces) one package row. */
    public synchronized void insertOneZip(ZipPackage zip) {
        ContentValues cv = new ContentValues();
        cv.put(NSDB.FIELD_ZIPPACK_SERIAL, zip.getSerial());
        cv.put(NSDB.FIELD_ZIPPACK_URL, zip.getUrl());
        cv.put(NSDB.FIELD_ZIPPACK_SIZE, zip.getSize());
        cv.put(NSDB.FIELD_ZIPPACK_DOWNLOAD, 0);
        db().insertWithOnConflict(NSDB.ZIPPACK_TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sets a package's download flag (ZIP_FINISHED once unpacked). */
    public synchronized boolean setZipDownload(long serial, int download) {
        ContentValues cv = new ContentValues();
        cv.put(NSDB.FIELD_ZIPPACK_DOWNLOAD, download);
        return db().update(NSDB.ZIPPACK_TABLE_NAME, cv, NSDB.FIELD_ZIPPACK_SERIAL + "=?",
                new String[] { String.valueOf(serial) }) > 0;
    }

    public synchronized ArrayList<ZipPackage> getUnFinishedZipDownload() {
        return queryZips(NSDB.FIELD_ZIPPACK_DOWNLOAD + "<>?");
    }

    public synchronized ArrayList<ZipPackage> getFinishedZipDownload() {
        return queryZips(NSDB.FIELD_ZIPPACK_DOWNLOAD + "=?");
    }

    private ArrayList<ZipPackage> queryZips(String where) {
        ArrayList<ZipPackage> list = new ArrayList<ZipPackage>();
        Cursor c = db().query(NSDB.ZIPPACK_TABLE_NAME, null, where,
                new String[] { String.valueOf(ZIP_FINISHED) }, null, null, NSDB.FIELD_ZIPPACK_SERIAL);
        try {
            while (c.moveToNext()) {
                JsonObject o = new JsonObject();
                o.addProperty("serial", c.getLong(c.getColumnIndex(NSDB.FIELD_ZIPPACK_SERIAL)));
                o.addProperty("url", c.getString(c.getColumnIndex(NSDB.FIELD_ZIPPACK_URL)));
                o.addProperty("size", c.getLong(c.getColumnIndex(NSDB.FIELD_ZIPPACK_SIZE)));
                o.addProperty("download", c.getInt(c.getColumnIndex(NSDB.FIELD_ZIPPACK_DOWNLOAD)));
                list.add(mGson.fromJson(o, ZipPackage.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Removes every package row and the questions the packages stored (the offline clean). */
    public synchronized void deleteOfflineQuestions() {
        db().delete(NSDB.TXTRECORD_TABLE_NAME, null, null);
        db().delete(NSDB.ZIPPACK_TABLE_NAME, null, null);
    }

    /**
     * The offline-question state shown by the offline screen: 1 nothing downloaded, 2 first
     * download unfinished, 3 downloaded, 4 update unfinished (some packages done, some not).
     */
    public synchronized int getDownloadStatus(Context context) {
        int finished = count(NSDB.FIELD_ZIPPACK_DOWNLOAD + "=?");
        int unfinished = count(NSDB.FIELD_ZIPPACK_DOWNLOAD + "<>?");
        if (finished == 0 && unfinished == 0) {
            return 1;
        }
        if (finished == 0) {
            return 2;
        }
        return unfinished == 0 ? 3 : 4;
    }

    private int count(String where) {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + NSDB.ZIPPACK_TABLE_NAME + " WHERE " + where,
                new String[] { String.valueOf(ZIP_FINISHED) });
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Size in bytes of the database file. */
    public synchronized long getDatabaseSize() {
        String path = db().getPath();
        return path != null ? new File(path).length() : 0;
    }
}
