/*
 * Loads the server's estimate report page for one past paper into a WebView with JavaScript
 * enabled, sending URLConfigure's basic headers with the request. A load error replaces the page
 * with a local error URL, picked by whether a network is available. A progress bar follows the
 * load until it reaches 100.
 */
package com.solnevik.mock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.solnevik.net.URLConfigure;

import com.solnevik.basis.ConstValue;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;

/**
 * 估分报告: the server's estimate report page of one past paper (extra "pastpaperid", int):
 * the user's score, rank among the takers and score per knowledge point. Opened from the
 * estimate result screen.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ValuationReportWebActivity extends BasicActivity
{
	private WebView mWebView;
	private ProgressBar mProgress;
	private int mPastPaperId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valuation_report);
		setUmengStatistic(getClass().getSimpleName());

		// Without the extra the id is 0, and that 0 still goes into the query string.
		mPastPaperId = getIntent().getIntExtra("pastpaperid", 0);
		initTitleBar(R.string.screens_valuation_report_title, R.drawable.select_title_return);
		mWebView = (WebView) findViewById(R.id.web_valuation_report);
		mProgress = (ProgressBar) findViewById(R.id.progressBar_valuation_report);
		initWebLoad();
	}

	private void initWebLoad()
	{
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// URL_ERR_DAY is loaded when no network is available, URL_ERROR otherwise.
				if (!NetWorkHelper.isNetworkAvailable(ValuationReportWebActivity.this)) {
					view.loadUrl(ConstValue.URL_ERR_DAY);
				} else {
					view.loadUrl(ConstValue.URL_ERROR);
				}
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar hides at 100 and shows again if a later load reports less.
				mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				mProgress.setProgress(newProgress);
			}
		});
		// Headers passed to loadUrl go only with this request, not with pages the user opens later
		// from links.
		mWebView.loadUrl(URLConfigure.LOGIN_SERVER_URL + "/nsapi/page/estimate?pastpaperid=" + mPastPaperId,
				URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
	}
}
