/*
 * Displays an advertisement's detail page in a WebView under a green title bar. onCreate reads the
 * AdvertiseInfo extra. initTitle binds the views and enables JavaScript, file access and zoom.
 * initData then styles the bar, and loadAdvertise installs a WebViewClient and loads the ad's
 * detail path. The client sends course-detail links to MessageBuyActivity and loads other links in
 * place. It shows the progress overlay while a page loads and swaps to an error page when loading
 * fails.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.bean.AdvertiseInfo;

import com.solnevik.basis.ConstValue;
import com.solnevik.contest.tools.NetWorkHelper;

/**
 * 广告详情界面
 *
 */
public class AdvertiseActivity extends BasicActivity implements View.OnClickListener  {

	private ImageButton button_TitleBar_Back;
	private TextView textView_TitleBar_Info;
	private Button button_TitleBar_Operation;
	private RelativeLayout layout_TitleBar;

	/**
	 * 广告详情页面
	 */
	private RelativeLayout home_advertise_progress;// 加载网页过程中的progressbar
	private WebView wv_advertise_detail;// 广告图片详情

	private AdvertiseInfo advertiseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_advertise_detail);
		setUmengStatistic(getClass().getSimpleName());

		Intent intentInfo = getIntent();
		// The launching intent must carry extras with an "advertiseInfo" entry; without extras,
		// getExtras returns null and this line throws.
		advertiseInfo = (AdvertiseInfo) intentInfo.getExtras().get(
				"advertiseInfo");

		initTitle();
		// initTitle must run first, because initData and loadAdvertise use the views it binds.
		initData();
	}

	private void initData() {
		layout_TitleBar.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		button_TitleBar_Back.setImageResource(R.drawable.titile_retrun_back);
		button_TitleBar_Back.setOnClickListener(this);
		textView_TitleBar_Info.setText("通知");
		textView_TitleBar_Info.setTextColor(Color.WHITE);
		// The operation button is hidden. Back is the only view wired to onClick, which simply
		// finishes the activity.
		button_TitleBar_Operation.setVisibility(View.GONE);
		loadAdvertise();
	}

	private void loadAdvertise() {
		wv_advertise_detail.setWebViewClient(new WebViewClient() {
			
			@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("广告URL", url);
				// URLs containing this detail prefix open MessageBuyActivity instead of loading in
				// the WebView.
				if (url.contains("http://v.x.example/h5/detail.php?rid")) {
					String subString = url;
					// 获取课程的RID号
					String rid = subString.substring(37);
					Intent intent = new Intent(AdvertiseActivity.this, MessageBuyActivity.class);
					intent.putExtra("RID", rid);
					Log.e("URL地址", url);
					Log.e("RID地址", rid);
					AdvertiseActivity.this.startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true for every URL keeps all navigation under this client, including
				// the in-place loads.
				return true;
    			
    		}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				home_advertise_progress.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				home_advertise_progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Loads the offline error page when no network is available; otherwise loads the
				// generic error page.
				if (!NetWorkHelper.isNetworkAvailable(AdvertiseActivity.this)) {
					view.loadUrl(ConstValue.URL_ERR_DAY);
				} else {
					view.loadUrl(ConstValue.URL_ERROR);
				}
			}
		});
		wv_advertise_detail.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_advertise_detail.loadUrl(advertiseInfo.getDetailpath());
	}

	private void initTitle() {
		button_TitleBar_Back = (ImageButton) this
				.findViewById(R.id.button_TitleBar_Back);
		textView_TitleBar_Info = (TextView) this
				.findViewById(R.id.textView_TitleBar_Info);
		button_TitleBar_Operation = (Button) this
				.findViewById(R.id.button_TitleBar_Operation);
		layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);

		/**
		 * 广告展示界面
		 */
		home_advertise_progress = (RelativeLayout) this
				.findViewById(R.id.home_advertise_progress);
		wv_advertise_detail = (WebView) this
				.findViewById(R.id.wv_advertise_detail);

		wv_advertise_detail.getSettings().setJavaScriptEnabled(true);
		wv_advertise_detail.getSettings().setAllowFileAccess(true);
		wv_advertise_detail.getSettings().setBuiltInZoomControls(true);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
