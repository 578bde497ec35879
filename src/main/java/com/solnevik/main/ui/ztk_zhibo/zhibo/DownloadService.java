/*
 * Downloads a list of zip packages on an IntentService worker thread, unpacks each into the cache
 * path through NetDownloadManagement, and reports progress as android.intent.action.progress
 * broadcasts. onHandleIntent reads the packages, mode and flags from the intent and the saved
 * ratio from DownloadStatus, registers MyReceiver only when the one flag is false, then runs
 * startDownLoad synchronously. EstimateRatio turns stage progress into ratio broadcasts, and
 * MyReceiver either stops the run or forwards a switch to mobile data as
 * android.intent.action.servicechange. onDestroy unregisters the receiver and clears the loading
 * flag.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import cn.solnevik.bean.DownloadStatus;
import cn.solnevik.bean.ZipPackage;
import cn.solnevik.db.NSDBService;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.PathConfigure;

import com.general.basis.Utility;
import com.general.timeestimate.EstimateTime;
import com.solnevik.main.ui.OnProgressListener;
import com.solnevik.main.ui.UniApplication;

import java.util.ArrayList;

public class DownloadService extends IntentService {

	/**
	 * Copied into every progress broadcast.
	 */
	private String mode; // the string of download mode
	private EstimateRatio estime;
	/**
	 * Set by the receiver and checked once the package loop ends.
	 */
	private boolean stop; // if the download will stop or not
	private MyReceiver receive = new MyReceiver(); // the receive of receiver
	/**
	 * Guards onDestroy so only a receiver that was registered gets unregistered.
	 */
	private boolean reg; // if the receiver will register
	/**
	 * From the "one" extra; skips the database inserts and adds questionid to the final broadcast.
	 */
	private boolean onlyone;
	/**
	 * Serial of the single package in one mode.
	 */
	private long questionid;
	/**
	 * From the "continue" extra; required for the resume stage layout and also skips the database
	 * inserts.
	 */
	private boolean conti; // if this is continue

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
		if (reg == true) {
			this.unregisterReceiver(receive);
			reg = false;
		}
		DownloadStatus.getInstance(this).setLoading(false);
		super.onDestroy();
	}

	public void startDownLoad(ArrayList<ZipPackage> arr, float initratio) {
		// Null or empty input only broadcasts a failed result with size 0.
		if (arr == null || arr.size() == 0) {
			// after download , success or false
			if (onProgressListener != null) {
				onProgressListener.postProgress(0, false);
			}
			return;
		}

		// Resets the stop state from any earlier run before work starts.
		NetDownloadManagement.restart();
		stop = false;
		((UniApplication) getApplication()).setDownloading(true);
		// distribute space
		if ((Math.abs(initratio) < 1e-07) || initratio >= 1
				|| Math.abs(1 - initratio) < 1e-07 || !conti) {
			// Fresh layout, used when the saved ratio is about 0, at or near 1, or the run is not
			// a continuation: one stage of weight 10 per package.
			int[] arrstage = new int[arr.size()];
			for (int i = 0; i < arr.size(); i++) {
				// just total downloads
				arrstage[i] = 10;
			}
			// start time estime
			estime = new EstimateRatio();
			if (estime != null) {
				estime.setStage(arrstage);
				estime.nextStage();
			}
		} else {
			// for continue download
			int[] arrstage = new int[arr.size() + 1];
			// Resume layout: stages 1..n weigh 10 each and stage 0 stands for the finished share;
			// with 3 packages and ratio 0.4, stage 0 = (int)(30 × 0.4 / 0.6) = 20, and 20 of the
			// total 50 is 0.4, so earlier progress keeps its place.
			for (int i = 1; i < arr.size() + 1; i++) {
				arrstage[i] = 10; // the basic value is ten
			}
			// the first stage stands for the part already downloaded
			arrstage[0] = (int) (arr.size() * 10 * initratio / (1 - initratio));

			// start time estime
			estime = new EstimateRatio();
			if (estime != null) {
				estime.setStage(arrstage);
				estime.nextStage(false);
				estime.nextStage(false);
			}
		}

		long size = 0;
		boolean ret = true;
		Boolean[] condition = new Boolean[arr.size()];
		Boolean[] complete = new Boolean[arr.size()];
		Boolean[] rt = new Boolean[arr.size()];
		Boolean[] verify = new Boolean[arr.size()];

		for (int i = 0; i < arr.size(); i++) {
			condition[i] = false;
			complete[i] = false;
			rt[i] = false;
			verify[i] = false;
		}

		if (arr != null && arr.size() > 0) {
			// store the url to db
			for (int i = 0; i < arr.size(); i++) {
				// Rows with download set to 0 are inserted only for a fresh multi-package run.
				if (onlyone || conti) {
					continue;
				}
				ZipPackage zip = new ZipPackage();
				zip.setSerial(arr.get(i).getSerial());
				zip.setUrl(arr.get(i).getUrl());
				zip.setSize(arr.get(i).getSize());
				zip.setDownload(0);
				NSDBService.getInstance(this).insertOneZip(zip);
			}
			for (int i = 0; i < arr.size(); i++) {

				String saveFile = NetDownloadManagement.downPackage(arr.get(i),
						estime, this);
				if (Utility.isAvailable(saveFile)) {
					// download success
					complete[i] = true;
				}

				// The unzip result decides the loop: false breaks out, so later packages are not
				// attempted.
				ret = NetDownloadManagement.unzipToDatabase(saveFile,
						PathConfigure.getInstance(this.getApplicationContext())
								.getCachePath(), estime, this);
				if (ret == false) {
					break;
				} else {
					// Only packages that unpacked count toward size; with sizes 100, 200 and 300
					// and a failure on the third, size ends at 300 and ret is false.
					NetDownloadManagement.finishUrl(arr.get(i).getSerial(),
							this);
					size += arr.get(i).getSize();
				}
				if (estime != null) {
					estime.nextStage();
				}
			}
		}

		// On stop or failure the current scale is saved to DownloadStatus, which onHandleIntent
		// reads as initratio for the next run.
		if (stop || ret == false) {
			// just end
			DownloadStatus.getInstance(this).setRatio(estime.getScale());

			if (onProgressListener != null) {
				onProgressListener.postProgress(size, false);
			}

		} else {
			// post progress
			if (onProgressListener != null) {
				onProgressListener.postProgress(size, true);
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Cleared again in onDestroy.
		DownloadStatus.getInstance(this).setLoading(true);
		ArrayList<ZipPackage> arr = intent
				.getParcelableArrayListExtra("zip");
		mode = intent.getStringExtra("mode");
		float initratio = DownloadStatus.getInstance(this).getRatio();
		onlyone = intent.getBooleanExtra("one", false);
		conti = intent.getBooleanExtra("continue", false);
		if (arr != null) {
			Utility.logI("开始模式为" + mode + "的下载。待下载文件有" + arr.size() + "个");
		}

		// In one mode with exactly one package, its serial is kept and no receiver is registered.
		if (onlyone && arr != null && arr.size() == 1) {
			questionid = arr.get(0).getSerial();
		} else if (!onlyone) {
			// register the receiver to accept data change notification
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.stopservice");
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			this.registerReceiver(receive, filter);
			reg = true;
		}
		startDownLoad(arr, initratio);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder that gives callers this service instance.
		return new DownloadBinder();
	}

	// inner class for download binding
	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	// receiver for network changes and stop requests
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// A broadcast is sent only when both states are known, Wi-Fi is not connected and
			// mobile data is connected.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// get all network status
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo gprsInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
				NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();

				if (wifi != null && gprs != null) {

					if (NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == gprs) {
						// if status if mobile
						changeBroadcast();
					}

				}
			} else if (action.equals("android.intent.action.stopservice")) {
				// Sets the flag and asks NetDownloadManagement to stop.
				stop = true;
				NetDownloadManagement.stop();
			}

		}

	}

	class EstimateRatio extends EstimateTime {

		@Override
		public void show(float ratio) {
			// Each estimated ratio is forwarded to onProgress, which broadcasts it.
			if (onProgressListener != null) {
				onProgressListener.onProgress(ratio);
			}
		}
	}

	private void changeBroadcast() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.servicechange");
		sendBroadcast(intent);
	}

	/**
	 * All three callbacks send the same action and differ by the "action" extra: pre, post or
	 * ratio.
	 */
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
			// The ratio is stored before broadcasting, so a stopped run can resume from the latest
			// value.
			DownloadStatus.getInstance(DownloadService.this).setRatio(fscale);
			intent.putExtra("action", "ratio");
			intent.putExtra("ratio", fscale);
			intent.putExtra("mode", mode);
			intent.setAction("android.intent.action.progress");
			sendBroadcast(intent);
		}

	};

}
