package cn.solnevik.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solnevik.bean.ZipPackage;
import cn.solnevik.db.NSDB;
import cn.solnevik.db.NSDBService;

import com.general.timeestimate.EstimateTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Offline question packages. downPackage fetches one package zip from the server; unzipToDatabase
 * stores its questions (the same AES text the server sends for one question) in the user's
 * ns_txtrecord table, keyed by question id, and unpacks its pictures into the style cache that
 * the UBB image tags point at; finishUrl marks the package done. getLocalData returns a stored
 * question as the JSON text the question pages take, or null. The zip layout is described in
 * stubs/server/PROTOCOL.md. stop() interrupts a running download; restart() allows the next one.
 */
public class NetDownloadManagement {

	/** Name of the question list inside a package zip. */
	public static final String QUESTIONS_ENTRY = "questions.json";

	private static final int BUFFER = 8192;
	private static final int TIMEOUT_MS = 15000;

	private static volatile boolean stopped = false;

	public static void stop() {
		stopped = true;
	}

	public static void restart() {
		stopped = false;
	}

	/**
	 * Downloads the package into the offline folder and returns the file's path, or "" when the
	 * download failed or was stopped. The share done is reported through estime's current stage.
	 */
	public static String downPackage(ZipPackage zip, EstimateTime estime, Context context) {
		if (zip == null || zip.getUrl() == null || zip.getUrl().length() == 0) {
			return "";
		}
		File dir = new File(PathConfigure.getInstance(context).getRootPath(), "question");
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		File file = new File(dir, zip.getSerial() + ".zip");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(zip.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			for (Map.Entry<String, String> h : URLConfigure.getInstance(context).getBasicHeader().entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			long total = zip.getSize() > 0 ? zip.getSize() : conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[BUFFER];
			long read = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (stopped) {
					return "";
				}
				out.write(buf, 0, n);
				read += n;
				if (estime != null && total > 0) {
					estime.setStageScale((float) read / total);
				}
			}
			ok = true;
		} catch (IOException e) {
			return "";
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
			if (!ok) {
				file.delete();
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Stores the questions of a downloaded package and unpacks its other files under cachePath.
	 * The zip is deleted afterwards. Returns false when the file is missing or not a valid package.
	 */
	public static boolean unzipToDatabase(String zipFile, String cachePath, EstimateTime estime, Context context) {
		if (zipFile == null || zipFile.length() == 0 || stopped) {
			return false;
		}
		File file = new File(zipFile);
		if (!file.exists()) {
			return false;
		}
		File cacheDir = new File(cachePath);
		boolean ok = false;
		ZipInputStream zin = null;
		NSDB helper = new NSDB(context);
		try {
			String cacheRoot = cacheDir.getCanonicalPath() + File.separator;
			zin = new ZipInputStream(new FileInputStream(file));
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				if (QUESTIONS_ENTRY.equals(entry.getName())) {
					storeQuestions(helper.getWritableDatabase(), new String(readAll(zin), "UTF-8"));
				} else {
					File target = new File(cacheDir, entry.getName());
					// Entries must stay inside the cache folder.
					if (!target.getCanonicalPath().startsWith(cacheRoot)) {
						continue;
					}
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try {
						out.write(readAll(zin));
					} finally {
						out.close();
					}
				}
			}
			ok = true;
		} catch (IOException e) {
			ok = false;
		} catch (JSONException e) {
			ok = false;
		} finally {
			close(zin);
			helper.close();
		}
		if (ok) {
			file.delete();
			if (estime != null) {
				estime.setStageScale(1f);
			}
		}
		return ok;
	}

	private static void storeQuestions(SQLiteDatabase db, String text) throws JSONException {
		JSONArray arr = new JSONArray(text);
		db.beginTransaction();
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put(NSDB.FIELD_TXTRECORD_NAME, o.getLong("qid"));
				cv.put(NSDB.FIELD_TXTRECORD_RECORD, o.getString("json"));
				db.insertWithOnConflict(NSDB.TXTRECORD_TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Marks a package as downloaded and unpacked. */
	public static void finishUrl(long serial, Context context) {
		NSDBService.getInstance(context).setZipDownload(serial, NSDBService.ZIP_FINISHED);
	}

	/**
	 * The stored question qid as the JSON text the question pages take (decrypted and filtered by
	 * UBB), or null when it is not stored.
	 */
	public static String getLocalData(long qid, Context context) {
		NSDB helper = new NSDB(context);
		String record = null;
		try {
			Cursor c = helper.getReadableDatabase().query(NSDB.TXTRECORD_TABLE_NAME,
					new String[] { NSDB.FIELD_TXTRECORD_RECORD }, NSDB.FIELD_TXTRECORD_NAME + "=?",
					new String[] { String.valueOf(qid) }, null, null, null);
			try {
				if (c.moveToFirst()) {
					record = c.getString(0);
				}
			} finally {
				c.close();
			}
		} catch (RuntimeException e) {
			record = null;
		} finally {
			helper.close();
		}
		if (record == null || record.length() == 0) {
			return null;
		}
		try {
			return UBB.getInstance(context).toHtml(record);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[BUFFER];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
