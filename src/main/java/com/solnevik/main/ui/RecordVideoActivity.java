/*
 * Shows a live-session web page, passed as the webUrl extra, in a WebView while an accelerometer
 * listener feeds a ChangeOrientationHandler. The listener is registered in onCreate and onResume
 * and removed in onPause. onPause also reloads the page and pauses WebView timers until onResume
 * resumes them. A progress dialog covers loading until the first page finishes and is then
 * discarded. onDestroy dismisses the dialog and destroys the WebView.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class RecordVideoActivity extends Activity {

	private OrientationSensorListener listener;
	private Handler handler;
	private SensorManager sm;
	private Sensor sensor;
	private WebView wv_record;
	private SimProgressDialog m_progress;
	
	//在线直播信息
		private String webUrl;
		private String joinPassword;
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_record);

			// Accelerometer readings reach this handler through OrientationSensorListener, and the
			// handler is given this activity.
			handler = new ChangeOrientationHandler(this);
			// 获取系统服务（SENSOR_SERVICE)返回一个SensorManager 对象
			 sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			// 获取传感器类型为加速度的Sensor对象
			 sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			listener = new OrientationSensorListener(handler);
			//为SensorManager注册一个Listener，
			sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
			Intent intent = getIntent();
			webUrl = intent.getStringExtra("webUrl");
			joinPassword = intent.getStringExtra("joinPassword");
			
			wv_record = (WebView) findViewById(R.id.wv_record);
			initWeb();
			// Created after loadUrl but still in time, because page callbacks run on the main
			// thread only after onCreate returns.
			m_progress = new SimProgressDialog(this,getResources().getString(R.string.solnevik_course_center_progress));
			
			
		}
		@SuppressLint("SetJavaScriptEnabled")
		private void initWeb(){
			WebSettings ws = wv_record.getSettings();
			ws.setDefaultTextEncodingName("utf-8");
			ws.setJavaScriptEnabled(true);
			wv_record.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {
				}

				@Override
				public void onHideCustomView() {
				}
			});
			wv_record.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops every link click from loading anything, both here and
					// in any other app.
					return true;
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (m_progress != null)
						m_progress.dismiss();
					// Nulled after the first finished page, so later onPageStarted calls show no
					// dialog.
					m_progress = null;
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if (m_progress != null)
						m_progress.show();
				}
				
				/**
				 * web网络加载错误提示页面
				 */
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// With no network one error page is loaded, otherwise the other; the failing
					// URL is not retried.
					if(!NetWorkHelper.isNetworkAvailable(RecordVideoActivity.this))
					{
						view.loadUrl(ConstValue.URL_ERR_DAY);
					}else{
						view.loadUrl(ConstValue.URL_ERROR);
					}
				}
			});
			wv_record.loadUrl(webUrl);
			// 设置WebView不可点击
            wv_record.setClickable(false);
            wv_record.setAddStatesFromChildren(false);
			
		}
		
		@Override
		protected void onResume() {
			sm.registerListener(listener, sensor,
					SensorManager.SENSOR_DELAY_UI);

			super.onResume();
			wv_record.resumeTimers();
		}

		@Override
		protected void onPause() {
			sm.unregisterListener(listener);
			// Reloading restarts the page, and pauseTimers affects every WebView in the process
			// until resumeTimers in onResume.
			wv_record.reload();
			wv_record.pauseTimers();
			super.onPause();
		}
	
		@Override
		protected void onDestroy() {
			if (m_progress != null) {
				m_progress.dismiss();
				m_progress = null;
			}
			super.onDestroy();
			wv_record.stopLoading();
			// After destroy, wv_record must not be used again.
			wv_record.destroy();
		}

}
