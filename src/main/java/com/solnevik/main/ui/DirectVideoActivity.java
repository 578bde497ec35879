/*
 * Plays a video by loading the page at the "videoUrl" extra into a WebView with JavaScript
 * enabled. An accelerometer listener wrapping a ChangeOrientationHandler is registered in onResume
 * and removed in onPause, so orientation tracking runs only while the activity is in front. The
 * WebViewClient shows a progress dialog when a page starts and dismisses and drops it when one
 * finishes. Because shouldOverrideUrlLoading returns true, link navigations inside the page are
 * not loaded. Load errors replace the page with one of two ConstValue error URLs, chosen by
 * network availability.
 */
package com.solnevik.main.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnevik.basis.ConstValue;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.lessonvideo.ChangeOrientationHandler;
import com.solnevik.lessonvideo.OrientationSensorListener;
import com.solnevik.widgets.SimProgressDialog;

//当视频做为网页的一部分时用这个类
//实现视频转屏播放效果
public class DirectVideoActivity extends Activity {
	 private WebView wv_direct;
	 private Handler handler;
	 private SensorManager sm;
	 private Sensor sensor;
	 private String videoUrl;
	 private OrientationSensorListener listener;//方向监听器
	 private SimProgressDialog m_progress;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directvideo);
        wv_direct=(WebView) findViewById(R.id.wv_direct);
        handler=new ChangeOrientationHandler(this);//实例化类ChangeOrientationHandler
        sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);//方向传感器
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//获取方向值
		listener = new OrientationSensorListener(handler);//实例化方向监听器
        videoUrl=getIntent().getStringExtra("videoUrl");//获取要播放的视频地址
        // Shown by onPageStarted; after the first onPageFinished it is null, so later loads show
        // no dialog.
        m_progress = new SimProgressDialog(this, this.getResources().getString(R.string.solnevik_course_center_progress));//显示加载时的样式
        WebSettings ws=wv_direct.getSettings();
        ws.setDefaultTextEncodingName("utf-8");
        ws.setJavaScriptEnabled(true);
		wv_direct.setWebChromeClient(new WebChromeClient()//web页面加载进展监听
		{
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback)//进入到视频播放界面时
			{
			}
			@Override
			public void onHideCustomView()//退出视频播放界面时
			{
				
			}
		});
		wv_direct.setWebViewClient(new WebViewClient()//web页面加载结果监听
        {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Returning true cancels the navigation, so links in the page do not open.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				if (DirectVideoActivity.this.m_progress != null)
				{
					DirectVideoActivity.this.m_progress.dismiss();
				}
				DirectVideoActivity.this.m_progress = null;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				if (m_progress != null)
				{
					m_progress.show();
				}
			}
			
	    	@Override
	    	public void onReceivedError(WebView view, int errorCode,
	    			String description, String failingUrl) {
	    		// With no network, URL_ERR_DAY is loaded; otherwise URL_ERROR.
	    		if(!NetWorkHelper.isNetworkAvailable(DirectVideoActivity.this))
	    			view.loadUrl(ConstValue.URL_ERR_DAY);
	    		else
	    			view.loadUrl(ConstValue.URL_ERROR);
	    	}
     });
        wv_direct.setClickable(false);
        wv_direct.setAddStatesFromChildren(false);
	}
	@Override
	protected void onResume() {
		// Registered here and unregistered in onPause, so sensor events arrive only while the
		// activity is resumed.
		sm.registerListener(listener, sensor,
				SensorManager.SENSOR_DELAY_UI);//注册方向监听器
		super.onResume();
		// The page is reloaded on every resume, so coming back from a pause starts it again;
		// without a URL nothing loads.
		if(videoUrl!=null)
		{
			wv_direct.onResume();
			wv_direct.loadUrl(videoUrl);
		}

	}
	@Override
	protected void onPause() {
		sm.unregisterListener(listener);
		if(videoUrl!=null) wv_direct.onPause();
		super.onPause();
		
	}
	@Override
	protected void onDestroy() {
		// Dismissed before teardown so the dialog does not outlive the activity's window.
		if (m_progress != null) m_progress.dismiss();
		super.onDestroy();
		// Loading is stopped before destroy() releases the WebView.
		wv_direct.stopLoading();
		wv_direct.destroy();
	}
}
