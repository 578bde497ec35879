/*
 * Picks one storage root for the app's offline files and derives fixed folder and file paths from
 * it. The first getInstance call runs the constructor, which fills the static path fields, adds a
 * .nomedia file at the root, creates the working folders and removes the question folder. Later
 * calls return that same instance, so the Context of the first call decides the root.
 */
package cn.solnevik.net;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class PathConfigure {

	private static String[] ROOT_PATH = {"", ""};
	private static String[] IMAGE_PATH = {"", ""};
	private static String LOCAL_QUESTION_PATH = "";
	private static String CACHE_PATH = "";
	private static String APKURL = "";
	private static PathConfigure conf = null;

	private PathConfigure(Context context) {
		// External storage is used only when it is mounted; otherwise the root is the app's
		// internal files directory.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			ROOT_PATH[0] = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "Android"
					+ File.separator
					+ "data"
					+ File.separator
					+ "com.solnevik.main.ui" + File.separator + "offline";
		} else {
			ROOT_PATH[0] = context.getFilesDir().getAbsolutePath();
		}
		IMAGE_PATH[0] = ROOT_PATH[0] + File.separator + "verify"
				+ File.separator;
		IMAGE_PATH[1] = ROOT_PATH[0] + File.separator + "share"
				+ File.separator;
		LOCAL_QUESTION_PATH = ROOT_PATH[0] + File.separator + "question"
				+ File.separator;
		CACHE_PATH  = ROOT_PATH[0] + File.separator + "style"
				+ File.separator;
		APKURL = ROOT_PATH[0] + File.separator + "apkdownload"
				+ File.separator;

		// A .nomedia file makes the Android media scanner skip the folder. The mkdirs call on its
		// parent also creates the root itself.
		File f0 = new File(ROOT_PATH[0], ".nomedia");
		if (!f0.exists()) {
			f0.getParentFile().mkdirs();
			try {
				f0.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		File f1 = new File(IMAGE_PATH[0]);
		if (!f1.exists()) {
			f1.mkdirs();
		}
		File f2 = new File(IMAGE_PATH[1]);
		if (!f2.exists()) {
			f2.mkdirs();
		}
		File f3 = new File(LOCAL_QUESTION_PATH);
		// The question folder is deleted recursively instead of being created, so its contents are
		// cleared each time the singleton is first built in a process.
		if (f3.exists()) {
			deleteDir(f3);
		}
		File fcache = new File(CACHE_PATH);
		if (!fcache.exists()) {
			fcache.mkdirs();
		}
		File apkdown = new File(APKURL) ;
		if(!apkdown.exists()){
		    apkdown.mkdirs();
		 }
	}

	/**
	 * Deletes depth first, children before the folder, and returns false at the first failure,
	 * leaving the remaining entries in place.
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
	
	public String getCachePath(){
		return CACHE_PATH;
	}

	public String getVERIFYIMAGE_PATH() {
		return IMAGE_PATH[0] + "verify.jpg";
	}

	public String getSHAREIMAGE_SRC() {
		return IMAGE_PATH[1] + "src.jpg";
	}

	public String getSHAREIMAGE_PATH() {
		return IMAGE_PATH[1] + "share.jpg";
	}

	public String getSHAREIMAGE_PATH_RESULT() {
		return IMAGE_PATH[1] + "share_result.jpg";
	}

	public String getSHAREIMAGE_PATH_SUPPERINFO() {
		return ROOT_PATH[0] + File.separator;
	}
	
	public String getAPKURL(){
	    return APKURL;
	}
	
	public String getRootPath(){
	    return ROOT_PATH[0];
	}

	public static PathConfigure getInstance(Context context) {
		if (conf == null) {
			conf = new PathConfigure(context);
		}
		return conf;
	}
}
