/*
 * Shows one of five pages in a WebView, picked by the integer "name" intent extra, with a loading
 * overlay on top until the page finishes. onCreate binds the overlay first, then sets up the
 * WebView and its client, then chooses the title and the URL. The client's finish and error
 * callbacks feed initProgress. On success it hides the overlay; on error it toasts and closes the
 * screen two seconds later. Value 3 takes its address from the "url" extra, value 4 sends a token
 * header, and value 0 adds a share button to the title bar.
 */
package com.solnevik.main.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.decrypt.aes.AES;
import cn.solnevik.net.PathConfigure;
import cn.solnevik.net.URLConfigure;

import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.Share;

import java.util.HashMap;
import java.util.Map;

public class SupperActivityDesc extends BasicActivity{
	private WebView wv_supper_desc;
	/**
	 * Page selector read from the "name" extra, 0 when the extra is missing. Values 0 to 4 each
	 * load a page; any other value loads nothing and sets no title, so the loading overlay stays
	 * up.
	 */
	private int name;
    /**
     * Set only when name is 3 and stays null otherwise; it may also be null if the caller sent no
     * "url" extra.
     */
    private String url;
	private ProgressBar progressDaily;
	private TextView tvDateLoading,tvNetWorkErr;
	private Button btnTryAgain;
	private RelativeLayout relayoutProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supper_desc);
		// Runs before any load so the overlay fields are bound by the time the client callbacks
		// call initProgress.
		prepareForProgress();
		name = getIntent().getIntExtra("name", 0);
		if(name==3){
		    url = getIntent().getStringExtra("url");
		}
		wv_supper_desc = (WebView)findViewById(R.id.wv_supper_desc);
		wv_supper_desc.getSettings().setJavaScriptEnabled(true);
		wv_supper_desc.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_supper_desc.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Every link opens in this same WebView, and returning true tells the WebView the
				// app has handled the navigation.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error shows the error toast and schedules this screen to close.
				initProgress(true);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Once the page finishes, the whole overlay is hidden.
				initProgress(false);
				super.onPageFinished(view, url);
			}
			
		});
		if(name==0){
			initTitleBar(0, false, getResources().getString(R.string.solnevik_supper_activity_detail));
			Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
			// The share button appears only on this page.
			buttonRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.supper_share));
			
			buttonRight.setVisibility(View.VISIBLE);
			buttonRight.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {	
	    			// Shares a fixed image path, text, link and title from resources, with the
	    			// file name "supper_share.jpg"; the first argument is null and the last is 3.
	    			Share.getInstance(SupperActivityDesc.this.getApplicationContext()).showShare(null, PathConfigure.getInstance(SupperActivityDesc.this.getApplicationContext()).getSHAREIMAGE_PATH_SUPPERINFO(), getResources().getString(R.string.supper_lotto_share_text), 
	    	                	  getResources().getString(R.string.supper_lotto_share_url), "supper_share.jpg", 
	    	                	  getResources().getString(R.string.supper_lotto_share_title),3);	
	            }
	    	});
			// Remote description page on the login server. Callers that send no "name" land here.
			wv_supper_desc.loadUrl(URLConfigure.LOGIN_SERVER_URL + "/nsapi/zc/phone/zcsm.html");
		}else if(name==1){
			initTitleBar(0, false, getResources().getString(R.string.solnevik_supper_desc5));
			wv_supper_desc.loadUrl("file:///android_asset/android-supper_rule.html");
		}else if(name==2){
			initTitleBar(0, false, getResources().getString(R.string.solnevik_supper_desc8));
			wv_supper_desc.loadUrl("file:///android_asset/android-supper_rank.html");
		}else if(name==3){
            initTitleBar(0, false, getResources().getString(R.string.solnevik_supper_name));
            // A url that is null or not http/https is never loaded; the screen reports an error
            // and closes instead.
            if(isWebUrl(url)){
                wv_supper_desc.loadUrl(url);
            }else{
                initProgress(true);
            }
        }else if(name==4){
			initTitleBar(0, false, getResources().getString(R.string.supper_lotto_history));
			// The user id is turned into a string and passed through AES.enc. The result goes out
			// as a "token" request header with the lottery history page.
			String param = AES.enc(String.valueOf(userid));
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("token",param);
			wv_supper_desc.loadUrl(URLConfigure.URL_SUPER_LOTTOINFO, extraHeaders);
		}
	}
	private static boolean isWebUrl(String url) {
		if(url == null){
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	/**
	 * Binds the overlay views and puts them in the loading state: spinner and loading text
	 * visible, error text and retry button hidden.
	 */
	private void prepareForProgress() {
		tvDateLoading = (TextView) findViewById(R.id.tv_activity_data_loading);
		progressDaily = (ProgressBar) findViewById(R.id.progress_activity);
		tvNetWorkErr = (TextView) findViewById(R.id.tv_activity_network_err);
		btnTryAgain = (Button) findViewById(R.id.btn_activity_onclick_try_again);
		relayoutProgress = (RelativeLayout) findViewById(R.id.relayout_progress);
		
		relayoutProgress.setVisibility(RelativeLayout.VISIBLE);

		// The visibility changes run only when every overlay view was found in the layout.
		if((null != relayoutProgress) && (null != tvNetWorkErr) && 
				(null != btnTryAgain) && (null != progressDaily) && (null != tvDateLoading))  {
			relayoutProgress.setVisibility(RelativeLayout.VISIBLE);
			tvNetWorkErr.setVisibility(TextView.GONE);
			btnTryAgain.setVisibility(Button.GONE);
			progressDaily.setVisibility(ProgressBar.VISIBLE);
			tvDateLoading.setVisibility(TextView.VISIBLE);
	    }
	}
	
	/**
	 * 请求错误时进度条的状态
	 */
	private void initProgress(boolean requestDateErr) {
		// 处理返回请求错误的情况下
		if(requestDateErr){
			CommonMethod.toastServiceErr(this);
			// The activity finishes 2000 ms later, posted on m_handler, while the toast stays on
			// screen.
			m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SupperActivityDesc.this.finish();
				}
			}, 2000);
			if((null != relayoutProgress) && (null != tvNetWorkErr) && 
					(null != btnTryAgain) && (null != progressDaily) && (null != tvDateLoading))  {
				relayoutProgress.setVisibility(RelativeLayout.VISIBLE);
				// In the error state the overlay stays in place but turns transparent with every
				// child hidden, so the page area shows through until the screen closes.
				relayoutProgress.setBackgroundColor(Color.TRANSPARENT);
				tvNetWorkErr.setVisibility(TextView.GONE);
				btnTryAgain.setVisibility(Button.GONE);
				progressDaily.setVisibility(ProgressBar.GONE);
				tvDateLoading.setVisibility(TextView.GONE);
		    }
		}
		// 返回数据正常的情况下
		else{
			if((null != relayoutProgress) && (null != tvNetWorkErr) && 
					(null != btnTryAgain) && (null != progressDaily) && (null != tvDateLoading))  {
				// In the success state the whole overlay is removed from view.
				relayoutProgress.setVisibility(RelativeLayout.GONE);
				tvNetWorkErr.setVisibility(TextView.GONE);
				btnTryAgain.setVisibility(Button.GONE);
				progressDaily.setVisibility(ProgressBar.GONE);
				tvDateLoading.setVisibility(TextView.GONE);
		    }
		}
	}

}
