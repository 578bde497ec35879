/*
 * Shows a course's detail page in a WebView. The course id from the intent and the logged-in
 * user's name and id are joined into a query string, DES3-encrypted, and sent as the p parameter
 * to the relay page. A progress overlay shows while each page loads and hides when it finishes,
 * and the title bar's back button closes the activity.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.decrypt.aes.DES3;
import cn.solnevik.net.URLConfigure;

import com.solnevik.bean.LoginInfo;

public class BuyActivity extends BasicActivity implements View.OnClickListener {
	private WebView wb_buy_lesson;
	private String rid;
	private String username, userid;
	private RelativeLayout buy_detail_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		this.setUmengStatistic(this.getClass().getSimpleName());
		Intent intent = getIntent();
		rid = intent.getStringExtra("NetClassId");
		username = LoginInfo.getInstance(getApplicationContext()).get_UserName(
				getApplicationContext());
		userid = LoginInfo.getInstance(getApplicationContext()).get_UserId(
				getApplicationContext());

		// initTitleBar must run before loadDetail, because it looks up the WebView and progress
		// views that loadDetail uses.
		initTitleBar();
		loadDetail();
	}

	private void initTitleBar() {

		ImageButton button_TitleBar_Back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		Button button_TitleBar_Operation = (Button) findViewById(R.id.button_TitleBar_Operation);
		TextView textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
		RelativeLayout layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		buy_detail_progress = (RelativeLayout) findViewById(R.id.buy_detail_progress);
		wb_buy_lesson = (WebView) findViewById(R.id.wb_buy_lesson);

		textView_TitleBar_Info.setText("课程详情");
		textView_TitleBar_Info.setTextColor(Color.WHITE);
		button_TitleBar_Operation.setVisibility(View.GONE);
		button_TitleBar_Back
				.setImageResource(R.drawable.titile_retrun_back);
		layout_TitleBar.setBackgroundColor(getResources().getColor(
				R.color.new_bc_green));

		button_TitleBar_Back.setOnClickListener(this);
		// JavaScript and file access are turned on for the loaded page, and built-in zoom adds the
		// WebView's own zoom handling.
		wb_buy_lesson.getSettings().setJavaScriptEnabled(true);
		wb_buy_lesson.getSettings().setAllowFileAccess(true);
		wb_buy_lesson.getSettings().setBuiltInZoomControls(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_TitleBar_Back:
			finish();
			break;
		}
	}

	private void loadDetail() {
		StringBuffer sb = new StringBuffer();
		// Values are added without URL encoding, giving for example username=a&rid=7&userid=3
		// before encryption.
		sb.append("username=").append(username).append("&rid=").append(rid)
				.append("&userid=").append(userid);
		// Setting a WebViewClient keeps link navigation inside this WebView, and its start and
		// finish callbacks show and hide the progress overlay for each page.
		wb_buy_lesson.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				buy_detail_progress.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				buy_detail_progress.setVisibility(View.VISIBLE);
			}

		});
		// SINGLE_COLUMN fits the content to the view width. The load below encrypts the bytes of
		// the query in the default charset, which is UTF-8 on Android.
		wb_buy_lesson.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// the user parameters are passed DES3-encrypted
		wb_buy_lesson.loadUrl(URLConfigure.API_URL + "h5/relay.php?p="
				+ DES3.encryptMode(sb.toString().getBytes()));
	}
}
