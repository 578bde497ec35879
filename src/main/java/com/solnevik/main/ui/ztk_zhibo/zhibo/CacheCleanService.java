/*
 * Deletes the directory named by the intent's "dir" extra on the IntentService worker thread and
 * reports progress through an OnProgressListener. By default that listener turns each callback
 * into a cacheclean broadcast tagged with mode "cache" and an action of pre, ratio or post. A
 * client that binds through CacheCleanBinder can replace it. During deletion CacheManagement
 * passes ratios to EstimateRatio, which forwards them as onProgress, and a final postProgress
 * carries whether deletion succeeded.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.solnevik.net.CacheManagement;

import com.general.timeestimate.EstimateTime;
import com.solnevik.main.ui.OnProgressListener;

/**
 * 清理缓存服务
 */
public class CacheCleanService extends IntentService {

	private OnProgressListener onProgressListener = new OnProgressListener() {

		@Override
		public void preProgress(long size) {
			Intent intent = new Intent();
			// Receivers read the action extra first to learn which key, pre, post or ratio, holds
			// the value.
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
	
	private EstimateRatio estime;
	
	class EstimateRatio extends EstimateTime {

		@Override
		public void show(float ratio) {
			// A null listener silences progress without stopping the deletion.
			if (onProgressListener != null)
				onProgressListener.onProgress(ratio);
		}
		
	}
	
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
	
	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}

	public void startClean(String dir) { 
		estime = new EstimateRatio();
		// Runs synchronously; postProgress is then sent with size 0 and the success flag returned
		// by deleteDir.
		boolean suc = CacheManagement.deleteDir(dir, this,estime);
		if(onProgressListener!=null)
			onProgressListener.postProgress(0, suc);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new CacheCleanBinder();
	}

	public class CacheCleanBinder extends Binder {

		public CacheCleanService getService() {
			return CacheCleanService.this;
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String dir = intent.getStringExtra("dir");
		startClean(dir);
	}

}
