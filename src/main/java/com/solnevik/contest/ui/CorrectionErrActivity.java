/*
 * Collects an error report for one question, whose id comes from the launching intent: a
 * description of at most 160 characters plus optional contact text. onCreate sets up the title
 * bar, reads the id, binds the views and registers their day and night styles. Tapping send checks
 * the network, validates the input, shows a progress dialog and passes the report to
 * NetTaskManagement together with callbackSendCorrectionErr. The callback's setFinished turns the
 * outcome into a message code for m_handlerPostExecute, which dismisses the shared mSimProgress
 * dialog, shows a toast and, on success, closes the screen. The text watcher keeps the
 * remaining-character counter current while the user types.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

public class CorrectionErrActivity extends BasicActivity implements View.OnClickListener,TextWatcher{
	private RelativeLayout mLayoutTitle;
	private Button buttonRight;
	private ImageButton buttonLeft;
	private EditText mETUserInfo,mETDescribe;
	private Button mBtnSend;
	private RelativeLayout mReCorrection;
	private TextView  tvCounter,mTvDescribe,mTvInformation;
	private TextView tvTitleInfo;
	private RelativeLayout relayoutBg;
	private SimProgressDialog mSimProgress;
	/**
	 * Taken from the "questionID" extra and sent with the report. It is 0 when the intent lacks
	 * that extra.
	 */
	private int questionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correction_err);
		
		initTitleBar(R.string.correction_err, R.drawable.select_title_return);
		getIntentData();
		inintView();
		dayMode();
	}
	
	private void getIntentData(){
		Intent intent=getIntent();
		questionId=intent.getIntExtra("questionID", 0);
	}
	/**
	 * Only setFinished acts, and it reports through the handler instead of touching views.
	 * setError, setData, setParams and setProgress are empty, so the boolean from setFinished
	 * alone decides which toast appears.
	 */
	private ICallBack callbackSendCorrectionErr=new ICallBack() {
			
			@Override
			public void setProgress(int rate) {
				
			}
			
			@Override
			public void setParams(Bundle bundle) {
				
			}
			
			@Override
			public void setFinished(boolean booleanValue) {
				// 51713: feedback sent, 51714: sending failed
				m_handlerPostExecute.sendEmptyMessage(booleanValue?51713
						:51714);
			}
			
			@Override
			public void setError(String strError) {
				
			}
			
			@Override
			public void setData(Message msg) {
			
			}
			
			
		};
		
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute=new Handler(){
			public void handleMessage(Message msg) {
				if(!isFinishing())
				{
					if(mSimProgress!=null && mSimProgress.isShowing())
					{
						mSimProgress.dismiss();
						mSimProgress=null;
					}
					switch (msg.what) {
					case 51713:
						Toast.makeText(CorrectionErrActivity.this, "\u6210\u529f\u53cd\u9988", Toast.LENGTH_SHORT).show();
						// close the screen shortly after a successful send
						postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// isFinishing is checked again because the user may leave the
								// screen during the 1500 ms delay.
								if(!isFinishing())
								{
									finish();
								}
								
							}
						}, 1500);
						break;
					case 51714:
						Toast.makeText(CorrectionErrActivity.this, "\u53cd\u9988\u5931\u8d25,\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
			};
		};
	private void inintView() {
		mLayoutTitle=(RelativeLayout) findViewById(R.id.layout_TitleBar);
		buttonRight=(Button) findViewById(R.id.button_TitleBar_Operation);
		tvTitleInfo=(TextView) findViewById(R.id.textView_TitleBar_Info);
		buttonLeft=(ImageButton) findViewById(R.id.button_TitleBar_Back);
		
		mReCorrection=(RelativeLayout) findViewById(R.id.layout_re_correction);
		tvCounter=(TextView) findViewById(R.id.textView_editText_hit);
		// Before any typing, the counter shows the full 160-character allowance, which matches
		// MAX_TEXT_COUNT.
		tvCounter.setText(getResources().getString(R.string.correction_counter, "160"));
		mTvDescribe=(TextView) findViewById(R.id.textView_correction_question_describe);
		mTvInformation=(TextView) findViewById(R.id.textView_information);
		relayoutBg=(RelativeLayout) findViewById(R.id.layout_re_correction_describe_bg);
		// description box spans the screen width and a third of its height
		RelativeLayout.LayoutParams relayoutBgParams=(RelativeLayout.LayoutParams) relayoutBg.getLayoutParams();
		relayoutBgParams.width=(int) SolneVikBaseApplication.widthScreen;
		// For example, a screen height of 1920 gives a box 640 pixels tall.
		relayoutBgParams.height=(int) (SolneVikBaseApplication.heightScreen*1.0f/3);
		relayoutBg.setLayoutParams(relayoutBgParams);
		mETDescribe=(EditText) findViewById(R.id.editText_correction_describe);
		// This activity is registered as the watcher, so each edit reaches onTextChanged and
		// refreshes tvCounter.
		mETDescribe.addTextChangedListener(this);
		mETUserInfo=(EditText) findViewById(R.id.editText_input_user_info);
		mBtnSend=(Button) findViewById(R.id.button_correction_send); mBtnSend.setOnClickListener(this);
		
	}
	
	private void dayMode() {
		// Each view gets both a night resource and a day resource. changMode runs only after all
		// of them are registered.
		cleanMode();
		setNightModle(mReCorrection, R.color.mode_background);
		setNightModle(mTvDescribe, null);
		setNightModle(mTvInformation, null);
		setNightModle(mLayoutTitle, R.color.mode_background);
		setNightModle(buttonLeft, R.drawable.select_mode_title_return);
		setNightModle(buttonRight, null);
		setNightModle(tvTitleInfo, null);
		setNightModle(mBtnSend, R.drawable.select_mode_oval_big_btn);
		
		setNightModle(relayoutBg, R.drawable.mode_edittext_defaults);
		setNightModle(mETUserInfo, R.drawable.mode_edittext_defaults);
		setNightModle(mETDescribe, null);

		setDayModle(mReCorrection, R.drawable.public_shadow_background);
		setDayModle(mTvDescribe, null);
		setDayModle(mTvInformation, null);
		setDayModle(mLayoutTitle, R.color.new_default_background);
		setDayModle(mBtnSend, R.drawable.select_oval_big_btn);
		setDayModle(buttonLeft, R.drawable.select_title_return);
		setDayModle(buttonRight, null);
		setDayModle(tvTitleInfo, null);
		setDayModle(relayoutBg, R.drawable.while_edittext_defaults);
		setDayModle(mETUserInfo, R.drawable.while_edittext_defaults);
		setDayModle(mETDescribe, null);
		changMode();
		}
	
	private void sendErr() {
		String describe=mETDescribe.getText().toString();
		String userEmail=mETUserInfo.getText().toString();
		// Contact text that Utility.isAvailable rejects is sent as "", so the contact field is
		// optional and never blocks a send.
		if(!Utility.isAvailable(userEmail))
		{
			userEmail="";
		}
		if(!Utility.isAvailable(describe)){
			Toast.makeText(CorrectionErrActivity.this, "\u9519\u8bef\u63cf\u8ff0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}else if(mETDescribe.length()>160){
			Toast.makeText(CorrectionErrActivity.this, "\u8f93\u5165\u5b57\u6570\u8d85\u51fa\u9650\u5236", Toast.LENGTH_SHORT).show();
		}else {
			// The dialog is stored in a field so that m_handlerPostExecute can dismiss it when the
			// callback reports.
			mSimProgress = new SimProgressDialog(this, getResources().getString(R.string.dialog_loading));
			mSimProgress.show();
			NetTaskManagement.getInstance(CorrectionErrActivity.this.getApplicationContext()).SendCorrectionErr(callbackSendCorrectionErr, questionId,describe,userEmail);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.button_correction_send:
			// Without a network connection, CommonMethod.networkingErr is shown and no validation
			// or send happens.
			if(NetWorkHelper.isNetworkAvailable(CorrectionErrActivity.this))
			{
				sendErr();
			}else {
				CommonMethod.networkingErr(CorrectionErrActivity.this);
			}
			
			break;

		default:
			break;
		}
		
	}
	/**
	 * Used by onTextChanged to work out how many characters are left.
	 */
	int MAX_TEXT_COUNT = 160;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, 150 typed characters leave 10 and show grey text. At 160 the count is 0 and
		// the text turns red. Past the limit the count goes negative and stays red.
		int remain = MAX_TEXT_COUNT - mETDescribe.length();
		tvCounter.setText(getResources().getString(R.string.correction_counter, String.valueOf(remain)));
		// grey while characters remain, red once the limit is reached
		tvCounter.setTextColor(remain > 0 ? 0xff79797b : 0xffff0000);
		
	}


	@Override
	public void afterTextChanged(Editable s) {
	}
}
