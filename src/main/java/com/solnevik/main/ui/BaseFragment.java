/*
 * Gives fragments a shared setup: onCreate reads the application context and the logged-in user id
 * once and builds one image-loading configuration. A handler forwards one message type to
 * HandleFinishedTest, and subclasses supply the refresh, list-update and UI-notify hooks. If
 * setUmName has set a name that Utility.isAvailable accepts, page start and end are reported
 * through UmengTools on resume and pause, so the name must be set before onResume.
 */
package com.solnevik.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMineItem;

import com.general.basis.Utility;
import com.solnevik.bean.LoginInfo;
import com.solnevik.contest.tools.UmengTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
	protected DisplayImageOptions options;
	private Context mContext;
	protected String userid;
	protected static final int PAGE_SIZE = 20;
	private String umString;
	public void setUmName(String strName){
		umString = strName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate and keeps the application context rather than the
		// activity, and LoginInfo gets the same context. getActivity must already be attached at
		// this point.
		mContext = getActivity().getApplicationContext();
		super.onCreate(savedInstanceState);
		userid = LoginInfo.getInstance(mContext).get_UserId(mContext);
		// Loading, empty-uri and failed loads all show the same placeholder. RGB_565 uses two
		// bytes per pixel instead of four, and a corner radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public abstract void setOnRefreshListener(IRefreshListener irl);

	public abstract void updateCourseLive(ArrayList<CourseLiveItem> array);

	public abstract void updateCourseMine(ArrayList<CourseMineItem> array);

	public abstract void notifyUI();

	public abstract void refreshComplete();

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The handler is made with the no-argument constructor, so it binds to the looper of the
	 * thread that builds the fragment. Message codes other than 50945 are dropped.
	 */
	public Handler supperHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// finished-test message carrying an AuditionInfo
			case 50945:
				AuditionInfo ai = (AuditionInfo) msg.obj;
				HandleFinishedTest(ai);
				break;
			}
		}
	};

	public abstract void HandleFinishedTest(AuditionInfo ai);
	@Override
	public void onResume() {
		super.onResume();
		if(Utility.isAvailable(umString)){
			UmengTools.onPageStart(umString);
			UmengTools.onResume(mContext);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(Utility.isAvailable(umString)){
			UmengTools.onPageEnd(umString);
			UmengTools.onPause(mContext);
		}
	}
}
