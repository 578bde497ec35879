package cn.solnevik.bean;

import android.content.Context;

/**
 * State of the question package download (loading flag and reached ratio). It is the same stored
 * state as com.solnevik.bean.DownloadStatus, which the older download service uses.
 */
public class DownloadStatus {
	private static DownloadStatus status = null;
	private final com.solnevik.bean.DownloadStatus store;

	private DownloadStatus(Context context) {
		store = com.solnevik.bean.DownloadStatus.getInstance(context);
	}

	public static DownloadStatus getInstance(Context context) {
		// Re-reading keeps the stored model bound to the latest context.
		com.solnevik.bean.DownloadStatus.getInstance(context);
		if (status == null) {
			status = new DownloadStatus(context);
		}
		return status;
	}

	public float getRatio() {
		return store.getRatio();
	}

	public void setRatio(float value) {
		store.setRatio(value);
	}

	public boolean getLoading() {
		return store.getLoading();
	}

	public void setLoading(boolean value) {
		store.setLoading(value);
	}
}
