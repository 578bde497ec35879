/*
 * Shows a course detail page in a WebView. onCreate reads the RID extra and the logged-in user's
 * name and id. initTitleBar then finds the views and sets up the title bar and web settings.
 * loadDetail joins username, rid and userid into a query string, encrypts it with DES3, and loads
 * the relay page with the result as the p parameter. A progress overlay is visible from each page
 * start until that page finishes.
 */
package com.solnevik.main.ui;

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

import cn.solnevik.net.URLConfigure;
import cn.solnevik.decrypt.aes.DES3;

import com.solnevik.bean.LoginInfo;

public class MessageBuyActivity extends BasicActivity implements View.OnClickListener{
	//TitleBar
	private TextView tv_title;
	private Button but_right;
	private ImageButton ib_left;
	private RelativeLayout rl_title;
	
	
	private WebView wb_buy_lesson;
	private RelativeLayout buy_detail_progress;
	private String rid;
	private String userid;
	private String username;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		// 统计Activity
		setUmengStatistic(this.getClass().getSimpleName());
		// Supplied by MessageDetailActivity when a course link is tapped; if it is absent the
		// value is null and is appended as the text "null".
		rid = getIntent().getStringExtra("RID");
		username = LoginInfo.getInstance(getApplicationContext())
				.get_UserName(getApplicationContext());
		userid = LoginInfo.getInstance(getApplicationContext()).get_UserId(getApplicationContext());
		// initTitleBar must run before loadDetail, which uses the WebView and progress layout it
		// looks up.
		initTitleBar();
		loadDetail();
	}
	/**
	 * 适配标题栏
	 */
	private void initTitleBar() {
		ib_left = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		but_right = (Button) findViewById(R.id.button_TitleBar_Operation);
		tv_title = (TextView) findViewById(R.id.textView_TitleBar_Info);
		rl_title = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		buy_detail_progress = (RelativeLayout) findViewById(R.id.buy_detail_progress);
		wb_buy_lesson = (WebView) findViewById(R.id.wb_buy_lesson);
		
		tv_title.setText("课程详情");
		tv_title.setTextColor(Color.WHITE);
		but_right.setVisibility(View.GONE);
		ib_left.setImageResource(R.drawable.titile_retrun_back);
		rl_title.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		ib_left.setOnClickListener(this);
		wb_buy_lesson.getSettings().setJavaScriptEnabled(true);
		//允许访问文件资源 
		wb_buy_lesson.getSettings().setAllowFileAccess(true); 
		//启用内置缩放控件
		wb_buy_lesson.getSettings().setBuiltInZoomControls(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is registered with this listener, since the right button is hidden.
		case R.id.button_TitleBar_Back:
			finish();
			break;
		default:
			break;
		}
		
	}
	private void loadDetail() {
		// Example: username "a", rid "7" and userid "9" produce "username=a&rid=7&userid=9". The
		// values are appended exactly as they are.
		StringBuffer buffer = new StringBuffer();
		buffer.append("username=").append(username).append("&rid=").append(rid)
				.append("&userid=").append(userid);
		// The client is set before loadUrl so that the first page's start and finish events reach
		// the overlay.
		wb_buy_lesson.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView webview, String url) {
				super.onPageFinished(webview, url);
				buy_detail_progress.setVisibility(View.INVISIBLE);
			}
			/** 网页开始加载的时候调用 */
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				buy_detail_progress.setVisibility(View.VISIBLE);
			}
		});
		wb_buy_lesson.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// getBytes uses the platform default charset, and the encrypted result is appended to the
		// URL as the p value.
		wb_buy_lesson.loadUrl(URLConfigure.API_URL + "h5/relay.php?p=" + DES3.encryptMode(buffer.toString().getBytes()));
	}
}
