/*
 * Deletes a cache directory in the background and reports progress through broadcasts.
 * onHandleIntent passes the intent's "dir" extra to startClean, which calls
 * CacheManagement.deleteDir with an EstimateRatio. The estimator's show callback and the final
 * result both go to the current OnProgressListener. By default that listener broadcasts
 * "android.intent.action.cacheclean" with mode "cache". A bound client can reach the service
 * through CacheCleanBinder and replace the listener.
 */
package com.solnevik.main.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.solnevik.net.CacheManagement;

import com.general.timeestimate.EstimateTime;
import com.solnevik.main.ui.OnProgressListener;

public class CacheCleanService extends IntentService {

	private EstimateRatio estime;

	/**
	 * Default listener: receivers tell events apart by the "action" extra (pre, post or ratio) and
	 * read the value stored under that same key.
	 */
	private OnProgressListener onProgressListener = new OnProgressListener() {
		@Override
		public void preProgress(long size) {
			Intent intent = new Intent();
			intent.putExtra("action", "pre");
			intent.putExtra("pre", size);
			intent.putExtra("mode", "cache");
			intent.setAction("android.intent.action.cacheclean");
			sendBroadcast(intent);
		}

		@Override
		public void postProgress(long size, boolean ret) {
			Intent intent = new Intent();
			intent.putExtra("action", "post");
			intent.putExtra("post", size);
			intent.putExtra("mode", "cache");
			intent.putExtra("ret", ret);
			intent.setAction("android.intent.action.cacheclean");
			sendBroadcast(intent);
		}

		@Override
		public void onProgress(float fscale) {
			Intent intent = new Intent();
			intent.putExtra("action", "ratio");
			intent.putExtra("ratio", fscale);
			intent.putExtra("mode", "cache");
			intent.setAction("android.intent.action.cacheclean");
			sendBroadcast(intent);
		}
	};

	public CacheCleanService() {
		super("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Replaces the broadcasting listener. Passing null silences both the ratio updates and the
	 * final result, because every call site checks for null.
	 */
	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}

	/**
	 * The reported size is always 0 here; only the success flag from deleteDir carries
	 * information.
	 */
	public void startClean(String dir) {
		estime = new EstimateRatio();
		boolean suc = CacheManagement.deleteDir(dir, this, estime);
		if (onProgressListener != null) {
			onProgressListener.postProgress(0, suc);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new CacheCleanBinder();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String dir = intent.getStringExtra("dir");
		startClean(dir);
	}

	public class CacheCleanBinder extends Binder {
		public CacheCleanService getService() {
			return CacheCleanService.this;
		}
	}

	class EstimateRatio extends EstimateTime {

		@Override
		public void show(float ratio) {
			if (onProgressListener != null) {
				onProgressListener.onProgress(ratio);
			}
		}
	}
}
