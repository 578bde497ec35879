/*
 * Shows a recommendation page in a WebView with a progress bar and hands every link the page
 * follows to an outside app. The WebView stays hidden until a page finishes. Load errors swap in
 * one of two error pages, depending on whether a network is available. Script in the page can
 * reload the original address through the object registered as err.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.solnevik.net.URLConfigure;

import com.solnevik.basis.ConstValue;
import com.solnevik.contest.tools.NetWorkHelper;

@SuppressLint("SetJavaScriptEnabled")
public class RecommendAPPActivity extends BasicActivity {
	private WebView webView;
	private ProgressBar progress;
	
	Context mContext=this;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_recommend_app);
		this.setUmengStatistic(getClass().getSimpleName());
		initTitleBar(R.string.apprecommend, R.drawable.select_title_return);
		
		webView = (WebView)findViewById(R.id.webview_Recommend_App);
		progress = (ProgressBar)findViewById(R.id.progressBar_Recommend_APP);

		initWebLoad();
		webChromeClient();
	}
	
	@SuppressLint("JavascriptInterface") 
	private void initWebLoad(){
		if(webView!=null){
			webView.getSettings().setJavaScriptEnabled(true);
		}
		webView.loadUrl(URLConfigure.APPRECOMMEND_URL);
		
		// Script calls err.webErr() to load the recommendation address again.
		webView.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			public void webErr() {
				webView.loadUrl(URLConfigure.APPRECOMMEND_URL);
        	}
        }, "err");   
		
		// Hidden until onPageFinished below makes it visible, which also happens for error pages.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link goes to the system as a view intent, and returning true keeps the
				// WebView on the current page even when no app can open the link.
				Intent intentdata = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intentdata);
				} catch (ActivityNotFoundException e) {
					// No installed app can open this link, so it is ignored.
				}
				return true;
			}
			
			/**
			 * web网络加载错误提示页面
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if(!NetWorkHelper.isNetworkAvailable(RecommendAPPActivity.this))
				{
					view.loadUrl(ConstValue.URL_ERR_DAY);
				}else{
					view.loadUrl(ConstValue.URL_ERROR);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
			}
		});
	}
	private void webChromeClient(){
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Shown on each progress step and hidden at 100, so a new load brings the bar
				// back.
				progress.setVisibility(View.VISIBLE);
				progress.setProgress(newProgress);
				progress.postInvalidate();
				if(newProgress==100){
					progress.setVisibility(View.GONE);
				}
			}
		});
	}
}
