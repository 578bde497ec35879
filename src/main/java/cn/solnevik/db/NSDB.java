/*
 * Keeps the app's local SQLite database, one file per user: the file name is the nsdb prefix plus
 * the trimmed user ID. Five tables hold messages, config path/value rows, question records, zip
 * package records and text records. Their table and column names are public constants that callers
 * use to build queries. onCreate builds every table, while onUpgrade re-runs the same CREATE IF
 * NOT EXISTS statements and adds the savedanswer column only when hasColumn finds it missing from
 * the live schema.
 */
package cn.solnevik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solnevik.net.URLConfigure;

public class NSDB extends SQLiteOpenHelper {

	public static final String NS_BASE_DB_NAME = "nsdb";
	private static final int DATABASE_VERSION = 4;

	/**
	 * The user ID is read once here, so this helper keeps opening the file of the user who was
	 * current when it was built.
	 */
	public NSDB(Context context) {
		super(context, NS_BASE_DB_NAME
				+ URLConfigure.getInstance(context).getUserID().trim(), null,
				DATABASE_VERSION);
	}


	
	public static final String MESSAGE_TABLE_NAME = "ns_messages";
	public static final String FIELD_MESSAGE_MSGID = "msgid";
	public static final String FIELD_MESSAGE_USETYPE = "usetype";
	public static final String FIELD_MESSAGE_CREATETIME = "createtime";
	public static final String FIELD_MESSAGE_TITLE = "title";
	public static final String FIELD_MESSAGE_CONTENT = "content";
	public static final String FIELD_MESSAGE_DELETED = "deleted";
	public static final String FIELD_MESSAGE_READED = "readed";
	/**
	 * 1, msgid int 消息Id 2, usetype varchar 使用对象 3, createtime
	 * long 消息发表时间 4, title varchar 消息标题 5, content varchar 消息内容 6, deleted
	 * int 是否已删除 7, readed int 是否已读
	 */
	private static final String SQL_CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ MESSAGE_TABLE_NAME
			+ " (msgid INTEGER primary key AUTOINCREMENT ,"
			+ "usetype VARCHAR(200),"
			+ "createtime LONG ,"
			+ "title VARCHAR(200),"
			+ "content VARCHAR(200) ,"
			+ "deleted INTEGER ,"
			+ "readed INTEGER);";

	
	public static final String CONFIG_TABLE_NAME = "ns_config";
	public static final String FIELD_CONFIG_PATH = "path";
	public static final String FIELD_CONFIG_VALUE = "value";
	public static final String FIELD_CONFIG_PROPERTY = "property";
	/**
	 * 1, id primary 主键 2, path varchar 父路径 3, value varchar 键值或value 4,
	 * property varchar 属性
	 */
	private static final String SQL_CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ CONFIG_TABLE_NAME + " ( id INTEGER primary key AUTOINCREMENT,"
			+ "path varchar(200)," + "value varchar(200),"
			+ "property varchar(200));";
	
	
	

	
	public static final String QUESTION_TABLE_NAME = "ns_collection";
	public static final String FIELD_QUESTION_ID = "idid";
	public static final String FIELD_QUESTION_URL = "url";
	public static final String FIELD_QUESTION_TYPE = "qtype";
	public static final String FIELD_QUESTION_ANSWER = "answer";
	public static final String FIELD_QUESTION_SAVEDANSWER = "savedanswer";
	public static final String FIELD_QUESTION_COLLECTFLAG = "collectflag";
	public static final String FIELD_QUESTION_ERRORFLAG = "errorflag";
	
	public static final String FIELD_QUESTION_HISTORYFLAG = "historyflag";
	/**
	 * idid is an INTEGER PRIMARY KEY without AUTOINCREMENT, so the ids that callers supply become
	 * the row keys. A table created by this statement already has savedanswer.
	 */
	private static final String SQL_QUESTION_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ QUESTION_TABLE_NAME
			+ " (idid INTEGER PRIMARY KEY, qtype INTEGER, "
			+ "url varchar(500),answer varchar(20),savedanswer varchar(20),"
			+ "collectflag INTEGER,errorflag INTEGER,historyflag INTEGER);";
	/**
	 * Run only after hasColumn reports the column missing, because SQLite rejects adding a column
	 * that already exists.
	 */
	private static final String SQL_QUESTION_MODIFY = "ALTER TABLE "+QUESTION_TABLE_NAME+" ADD savedanswer varchar(20)";
	

	
	public static final String ZIPPACK_TABLE_NAME = "ns_zippack";
	public static final String FIELD_ZIPPACK_SERIAL = "serial";
	public static final String FIELD_ZIPPACK_URL = "url";
	public static final String FIELD_ZIPPACK_SIZE = "size";
	public static final String FIELD_ZIPPACK_DOWNLOAD = "download";
	/**
	 * 1, serial long 序列号 2, url varchar zip文件的URL 3, size LONG ZIP文件的SIZE ,4
	 * download 整型 下载标志
	 */
	private static final String SQL_CREATE_ZIPPACK_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ ZIPPACK_TABLE_NAME
			+ " (serial LONG primary key,"
			+ "url VARCHAR(200),"
			+ "size LONG ," + "download INTEGER);";

	
	
	public static final String TXTRECORD_TABLE_NAME = "ns_txtrecord";
	public static final String FIELD_TXTRECORD_NAME = "name";
	public static final String FIELD_TXTRECORD_RECORD = "record";
	public static final String FIELD_TXTRECORD_SIZE = "size";
	/**
	 * 1, name long 主键
	 * 2,record varchar 记录内容
	 */
	private static final String SQL_CREATE_TXTRECORD_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TXTRECORD_TABLE_NAME
			+ " (name LONG primary key ,"
			+ "record VARCHAR(65536));";
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_MESSAGE_TABLE);
		db.execSQL(SQL_CREATE_CONFIG_TABLE);
		db.execSQL(SQL_QUESTION_TABLE);
		db.execSQL(SQL_CREATE_ZIPPACK_TABLE);
		
		db.execSQL(SQL_CREATE_TXTRECORD_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// newVersion is always DATABASE_VERSION (4), so both checks pass. Example: in a version 3
		// database whose ns_collection lacks savedanswer, the CREATE does nothing and the ALTER
		// adds the column. If the table is missing, the CREATE builds it with the column,
		// hasColumn returns true and the ALTER is skipped.
		if (newVersion >= 3) {
			db.execSQL(SQL_CREATE_MESSAGE_TABLE);
			db.execSQL(SQL_CREATE_CONFIG_TABLE);
			db.execSQL(SQL_QUESTION_TABLE);
			db.execSQL(SQL_CREATE_ZIPPACK_TABLE);
			db.execSQL(SQL_CREATE_TXTRECORD_TABLE);
			if(newVersion >= 4 && !hasColumn(db, QUESTION_TABLE_NAME, FIELD_QUESTION_SAVEDANSWER)){
				db.execSQL(SQL_QUESTION_MODIFY);
			}
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			int nameIndex = c.getColumnIndex("name");
			while (c.moveToNext()) {
				if (column.equals(c.getString(nameIndex))) {
					return true;
				}
			}
			return false;
		} finally {
			c.close();
		}
	}
}
