/*
 * Shows one message's detail page in a WebView, building its URL from the msgid and usetype extras
 * and sending the basic headers from URLConfigure. Link taps inside the page are intercepted:
 * course-detail links open MessageBuyActivity with an rid cut from the URL, and other links go to
 * an external app through ACTION_VIEW. When loading fails, an offline page or a general error page
 * is loaded, depending on network availability. A page script can call err.webErr() to reload the
 * detail. A progress bar follows loading and hides at 100.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.solnevik.net.URLConfigure;

import com.solnevik.basis.ConstValue;
import com.solnevik.contest.tools.NetWorkHelper;

@SuppressLint("SetJavaScriptEnabled")
public class MessageDetailActivity extends BasicActivity
{
	private long mMsgID;
	private int mUseType;
	private WebView mWebView;
	private ProgressBar progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		// 统计Activity
		setUmengStatistic(this.getClass().getSimpleName());
		
		Intent intent = getIntent();
		// Both extras default to 0 when missing.
		mMsgID = intent.getLongExtra("msgid", 0);
		mUseType = intent.getIntExtra("usetype", 0);
		
		initTitleBar(R.string.solnevik_titlebar_infomationdetail, R.drawable.select_title_return);
		// initViews must come before initWebLoad and webChromeClient, because both of them use
		// mWebView.
		initViews();
		initWebLoad();
		webChromeClient();
	}

	private void initViews()
	{
		mWebView = (WebView)findViewById(R.id.web_messagedetail);
		progress = (ProgressBar) findViewById(R.id.progressBar_MessageDetaily);
	}

	@SuppressLint("JavascriptInterface")
	private void initWebLoad()
	{
		if(mWebView != null)
		{
			mWebView.getSettings().setJavaScriptEnabled(true);
		}
		mWebView.loadUrl(URLConfigure.URL_MESSAGE_DETAIL + mMsgID + "&usetype=" + mUseType, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
		String str = URLConfigure.URL_MESSAGE_DETAIL + mMsgID + "&usetype=" + mUseType;
		// Exposed to page scripts under the name "err"; its reload URL leaves out the usetype
		// parameter.
		mWebView.addJavascriptInterface(new Object() {
			
			public void webErr() {// 由网页脚本调用，重新加载消息详情
				mWebView.loadUrl(URLConfigure.URL_MESSAGE_DETAIL + mMsgID ,URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
				final String url = URLConfigure.URL_MESSAGE_DETAIL + mMsgID;
				Log.e("URL地址2", url);
			}
			
		}, "err");
		
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The matched prefix is 36 characters, so substring(37) also skips the "=" and
				// keeps the text after "rid=". For example, "...detail.php?rid=42" gives "42" when
				// the URL begins with that prefix.
				if(url.contains("http://vod.example/h5/detail.php?rid")){
					String str = url;
					String rid = str.substring(37);
					Intent intent = new Intent(MessageDetailActivity.this, MessageBuyActivity.class);
					intent.putExtra("RID", rid);
					Log.e("URL地址", url);
					Log.e("RID地址", rid);
					startActivity(intent);
				}else{
					// A link with no app to handle it throws ActivityNotFoundException, which is
					// caught so the tap does nothing.
					Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));   
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No installed app can open this link, so it is ignored.
					}
				}
				// Returning true stops the WebView from navigating to any tapped link, so every
				// link is handled by one of the branches above.
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// With no network the offline page is loaded; otherwise the general error page is
				// loaded.
				if (!NetWorkHelper.isNetworkAvailable(MessageDetailActivity.this)) {// 没网的情况
					view.loadUrl(ConstValue.URL_ERR_DAY);
				} else {
					view.loadUrl(ConstValue.URL_ERROR);
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
	private void webChromeClient()
	{
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				// The bar is made visible on every update, so a load that starts after an earlier
				// one reached 100 shows it again.
				progress.setVisibility(View.VISIBLE);
				progress.setProgress(newProgress);
				progress.postInvalidate();
				if(newProgress == 100)
				{
					progress.setVisibility(View.GONE);
				}
			}
		});
	}
}
