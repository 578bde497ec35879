/*
 * Downloads a list of zip packages and unpacks each into the database, broadcasting progress under
 * "android.intent.action.progress" tagged with the caller's mode. onHandleIntent reads the
 * packages, mode and flags from the intent and takes the last saved ratio from DownloadStatus. It
 * may register a receiver for stop and connectivity events, then runs startDownLoad on the worker
 * thread. Progress flows from EstimateRatio.show to the listener, which stores the ratio in
 * DownloadStatus and broadcasts it. An interrupted run therefore leaves a ratio that a later
 * "continue" run can start from.
 */
package com.solnevik.main.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Binder;
import android.os.IBinder;

import cn.solnevik.bean.ZipPackage;
import cn.solnevik.db.NSDBService;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.PathConfigure;

import com.general.basis.Utility;
import com.general.timeestimate.EstimateTime;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.DownloadStatus;
import com.solnevik.main.ui.OnProgressListener;

import java.util.ArrayList;

public class DownloadService extends IntentService {

	private String mode;
	private EstimateRatio estime;
	private MyReceiver receive = new MyReceiver();
	/**
	 * True only while receive is registered, so onDestroy unregisters at most once; one-question
	 * runs never register.
	 */
	private boolean reg;
	/**
	 * Set by the stop broadcast. It is checked after the package loop so that a stopped run is
	 * reported as failed.
	 */
	private boolean stop;
	private long questionid;
	// 是否只下载一个试题页面
	private boolean onlyone;
	
	/**
	 * Set from the "continue" extra. Together with a saved ratio it makes startDownLoad prefill
	 * progress, and it skips the per-package database inserts.
	 */
	private boolean conti;

	private OnProgressListener onProgressListener = new OnProgressListener() {
		@Override
		public void preProgress(long size) {
			Intent intent = new Intent();
			intent.putExtra("action", "pre");
			intent.putExtra("pre", size);
			intent.putExtra("mode", mode);
			intent.setAction("android.intent.action.progress");
			sendBroadcast(intent);
		}

		@Override
		public void postProgress(long size, boolean ret) {
			Intent intent = new Intent();
			intent.putExtra("action", "post");
			intent.putExtra("post", size);
			intent.putExtra("mode", mode);
			intent.putExtra("ret", ret);
			// Single-question runs add the question serial, so receivers know which page to show.
			if (onlyone) {
				intent.putExtra("questionid", questionid);
				Utility.webLogI("结束服务，开始显示网页内容，id为" + questionid);
			}
			intent.setAction("android.intent.action.progress");
			sendBroadcast(intent);
		}

		@Override
		public void onProgress(float fscale) {
			Intent intent = new Intent();
			// Persisting every ratio lets a failed run keep its last scale, which the next
			// continued run reads as its starting ratio.
			DownloadStatus.getInstance(DownloadService.this).setRatio(fscale);
			intent.putExtra("action", "ratio");
			intent.putExtra("ratio", fscale);
			intent.putExtra("mode", mode);
			intent.setAction("android.intent.action.progress");
			sendBroadcast(intent);
		}

	};

	public DownloadService() {
		super("");
	}

	@Override
	public void onCreate() {
		reg = false;
		stop = false;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (reg) {
			unregisterReceiver(receive);
			reg = false;
		}
		DownloadStatus.getInstance(this).setLoading(false);
		super.onDestroy();
	}

	/**
	 * 开始下载数据
	 * 
	 * @param initratio 总的初始比率
	 * @param arr 需要下载的包
	 */
	public void startDownLoad(ArrayList<ZipPackage> arr, float initratio) {
		// A null or empty list finishes at once with a failed post and sets up no stages.
		if (arr == null || arr.size() == 0) {
			if (onProgressListener != null) {
				onProgressListener.postProgress(0, false);
			}
			return;
		}
		NetDownloadManagement.restart();
		stop = false;
		((SolneVikBaseApplication) this.getApplication()).setDownloading(true);
		// Treated as a fresh run unless a continue request carries a saved ratio strictly between
		// 0 and 1 (within 1e-07). A fresh run gives each package an equal weight of 10.
		if (!(Math.abs(initratio) >= 1e-07 && initratio < 1.0f && Math.abs(1.0f - initratio) >= 1e-07 && conti)) {
			int[] arrstage = new int[arr.size()];
			for (int i = 0; i < arr.size(); i++) {
				arrstage[i] = 10;
			}
			estime = new EstimateRatio();
			if (estime != null) {
				estime.setStage(arrstage);
				estime.nextStage();
			}
		} else {
			int[] arrstage = new int[arr.size() + 1];
			for (int i = 1; i < arr.size() + 1; i++) {
				arrstage[i] = 10;
			}
			// Prepends a stage whose weight equals the saved share of the total. With 3 packages
			// and a ratio of 0.25 it is 3*10*0.25/0.75 = 10, or 10 of 40 units, which is 0.25.
			// This branch advances the estimator twice, the fresh branch once.
			arrstage[0] = (int) (arr.size() * 10 * initratio / (1.0f - initratio));
			estime = new EstimateRatio();
			if (estime != null) {
				estime.setStage(arrstage);
				estime.nextStage(false);
				estime.nextStage(false);
			}
		}
		boolean ret = true;
		long size = 0;
		// All four flag arrays start false. Only complete is set below, for packages whose saved
		// file is available.
		Boolean[] condition = new Boolean[arr.size()];
		Boolean[] complete = new Boolean[arr.size()];
		Boolean[] rt = new Boolean[arr.size()];
		Boolean[] verify = new Boolean[arr.size()];
		int i = 0;
		for (; i < arr.size(); i++) {
			condition[i] = false;
			complete[i] = false;
			rt[i] = false;
			verify[i] = false;
		}
		if (arr != null && arr.size() > 0) {
			// 以一个完整试题结束时,进行下载前数据库处理
			if (!onlyone && !conti) { 
				// 跨页续点下载不在这里处理
				for (int j = 0; j < arr.size(); j++) {
					// Each package is recorded with a download state of 0 before any download
					// starts; only serial, url and size are copied.
					ZipPackage zip = new ZipPackage();
					zip.setSerial(arr.get(j).getSerial());
					zip.setUrl(arr.get(j).getUrl());
					zip.setSize(arr.get(j).getSize());
					zip.setDownload(0);
					NSDBService.getInstance(this).insertOneZip(zip);
				}
			}
			
			// Packages are processed in order. An unzip failure breaks the loop, so later packages
			// are not attempted and the failed package's size is not added.
			for (int j = 0; j < arr.size(); j++) {
				String saveFile = NetDownloadManagement.downPackage(arr.get(j),
						estime, this);
				// 文件下载是否完成
				if (Utility.isAvailable(saveFile)) {
					complete[j] = true;
				}

				ret = NetDownloadManagement.unzipToDatabase(saveFile,
						PathConfigure.getInstance(getApplicationContext())
								.getCachePath(), estime, this);
				if (!ret) {
					break;
				} else {
					// A package's url is marked finished only after its contents were unpacked
					// successfully.
					NetDownloadManagement.finishUrl(arr.get(j).getSerial(),
							this);
				}
				size += arr.get(j).getSize();
				if (estime != null) {
					estime.nextStage();
				}
			}
		}
		// 当被中断或生成文件不可用时，视为失败
		if (!stop && ret) {
			if (onProgressListener != null) {
				onProgressListener.postProgress(size, true);
			}
		} else {
			// On a stop or failure, the current estimator scale is saved so a continued run
			// resumes from it.
			DownloadStatus.getInstance(this).setRatio(estime.getScale());
			if (onProgressListener != null) {
				onProgressListener.postProgress(size, false);
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DownloadStatus.getInstance(this).setLoading(true);
		ArrayList<ZipPackage> arr = intent.getParcelableArrayListExtra("zip");
		mode = intent.getStringExtra("mode");
		// The ratio saved by an earlier run; startDownLoad uses it only when "continue" is set.
		float initratio = DownloadStatus.getInstance(this).getRatio();
		onlyone = intent.getBooleanExtra("one", false);
		conti = intent.getBooleanExtra("continue", false);
		
		if (arr != null) {
			Utility.logI("开始模式为" + mode + "的下载。待下载文件有" + arr.size() + "个");
		}
		// A one-question run with exactly one package remembers that package's serial and
		// registers no receiver. A one-question run with any other count does neither.
		if (onlyone && arr != null && arr.size() == 1) {
			questionid = arr.get(0).getSerial();
		} else if (!onlyone) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.stopservice");
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(receive, filter);
			reg = true;
		}
		startDownLoad(arr, initratio);
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo winfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo minfo = cm.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				State wstate = winfo == null ? null : winfo.getState();
				State mstate = minfo == null ? null : minfo.getState();
				// The switch broadcast is sent only when both network infos exist, Wi-Fi is not
				// connected and mobile is connected.
				if (null != wstate && null != mstate) {
					if (State.CONNECTED != wstate
							&& State.CONNECTED == mstate) {
						changeBroadcast();
					}
				}
			} else if (action.equals("android.intent.action.stopservice")) {
				// Marks the run as stopped, which makes startDownLoad report failure, and tells
				// NetDownloadManagement to stop.
				stop = true;
				NetDownloadManagement.stop();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}

	private void changeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.servicechange");
		sendBroadcast(intent);
	}

	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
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
