package cn.solnevik.net;

import android.content.Context;

import cn.solnevik.db.NSDBService;

import com.general.timeestimate.EstimateTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Size and removal of the local file caches (the offline style/picture folder). getDirSize counts
 * on a worker thread and reports through CallBack.onfinish; deleteDir removes the offline
 * questions and the folder's content, reporting one progress stage per file.
 */
public class CacheManagement {

	public interface CallBack {
		void onfinish(long size);
	}

	public static void getDirSize(final String dir, final CallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long size = size(dir == null ? null : new File(dir));
				if (callBack != null) {
					callBack.onfinish(size);
				}
			}
		}, "cache-size").start();
	}

	private static long size(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long total = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				total += size(c);
			}
		}
		return total;
	}

	/**
	 * Deletes the offline packages' rows and stored questions, and everything inside dir (the
	 * folder itself stays, since the app writes into it again). Returns false when something
	 * could not be deleted.
	 */
	public static boolean deleteDir(String dir, Context context, EstimateTime estime) {
		if (dir == null) {
			return false;
		}
		NSDBService.getInstance(context).deleteOfflineQuestions();
		File root = new File(dir);
		if (!root.exists()) {
			return true;
		}
		List<File> files = new ArrayList<File>();
		collect(root, files);
		if (estime != null) {
			int[] stages = new int[files.size()];
			for (int i = 0; i < stages.length; i++) {
				stages[i] = 1;
			}
			estime.setStage(stages);
			estime.nextStage(false);
		}
		boolean ok = true;
		for (File f : files) {
			if (f.exists() && !f.delete()) {
				ok = false;
			}
			if (estime != null) {
				estime.nextStage();
			}
		}
		return ok;
	}

	/** Children before their folder, so folders are empty when their turn comes. */
	private static void collect(File dir, List<File> out) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File c : children) {
			if (c.isDirectory()) {
				collect(c, out);
			}
			out.add(c);
		}
	}
}
