/*
 * Shows the tracking page for one shipment in a WebView. onCreate reads the carrier and the
 * express number from the launching intent, initViews binds the views, and loadWebView then either
 * loads the query URL or shows an empty-state placeholder. The express number arrives as a hex
 * string of DES3 ciphertext and is decrypted before it is placed in the URL.
 */
package com.solnevik.main.ui.ztk_zhibo.Logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.decrypt.aes.DES3;

import cn.solnevik.net.URLConfigure;
import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentLinearLayout;

public class LogisticsDetailActivity extends Activity {
    private final static String TAG = "LogisticsDetailActivity";
    private WebView logistics_info;
    private PercentLinearLayout home_advertise_progress;
    private TextView tv_logistics_no;
    private TextView tv_logistics_no2;
    private ImageView iv_logistics_no;
    private String expressCorp;
    private String expressNo;
    private String string;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisticsdetail);

        Intent bIntent = getIntent();
        // These keys match the extras LogisticsActivity sets, and either value is null if the
        // extra is missing.
        expressCorp = bIntent.getStringExtra("ExpressCorp");
        expressNo = bIntent.getStringExtra("ExpressNo");
        Log.e("bbbbbbbbbbbbbbbbbbbbb",String.valueOf(expressCorp));
        Log.e("ccccccccccccccc",String.valueOf(expressNo));

        initViews();

        // initViews has to run first because loadWebView uses the view fields it assigns.
        loadWebView();

    }

    private void initViews() {
        ImageButton button_TitleBar_Back = (ImageButton)findViewById(R.id.button_TitleBar_Back);
        Button button_TitleBar_Operation = (Button)findViewById(R.id.button_TitleBar_Operation);
        TextView textView_TitleBar_Info = (TextView)findViewById(R.id.textView_TitleBar_Info);
        RelativeLayout layout_TitleBar = (RelativeLayout)findViewById(R.id.layout_TitleBar);
        textView_TitleBar_Info.setText("物流详情");
        button_TitleBar_Operation.setVisibility(View.GONE);

        button_TitleBar_Back.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        logistics_info = (WebView)findViewById(R.id.logistics_info);
        home_advertise_progress = findViewById(R.id.home_advertise_progress);
        tv_logistics_no = findViewById(R.id.tv_logistics_no);
        tv_logistics_no2 = findViewById(R.id.tv2_logistics_no);
        iv_logistics_no = findViewById(R.id.iv_logistics_no);
    }

    private void loadWebView() {
        // The progress layout is shown when a page starts loading and hidden when it finishes; URL
        // overriding is left to the default behaviour.
        logistics_info.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                home_advertise_progress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                home_advertise_progress.setVisibility(View.VISIBLE);
            }
        });
        // SINGLE_COLUMN asks the WebView to lay page content out in one column that fits the
        // view's width.
        logistics_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Both values must pass Utility.isAvailable, or the placeholder branch runs instead.
        if (Utility.isAvailable(expressCorp)&&Utility.isAvailable(expressNo)) {


            // hexStr2Bytes turns the hex text into bytes, and DES3.decryptMode decrypts them; new
            // String decodes the result with the platform's default charset.
            byte[] decryptMode = DES3.decryptMode(DES3.hexStr2Bytes(expressNo));
            string = new String(decryptMode);
            Log.e("string",string);

            // For example, carrier "abc" and decrypted number "123" give LOGIN_SERVER_URL +
            // "/nsapi/express/query/abc/123".
            logistics_info.loadUrl(URLConfigure.LOGIN_SERVER_URL+"/nsapi/express/query/"+expressCorp+"/"+string);
        }else {

            // With no usable carrier or number, both empty-state texts and the image are shown,
            // and the progress layout and the WebView are hidden.
            tv_logistics_no.setVisibility(View.VISIBLE);
            tv_logistics_no2.setVisibility(View.VISIBLE);
            iv_logistics_no.setVisibility(View.VISIBLE);
            home_advertise_progress.setVisibility(View.GONE);
            logistics_info.setVisibility(View.GONE);

        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        MobclickAgent.onPageStart("LogisticsDetailActivity");
        // Pairs with the onPageEnd and onPause calls in onPause, so MobclickAgent counts time on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPageEnd("LogisticsDetailActivity");
        MobclickAgent.onPause(this);
    }

}
