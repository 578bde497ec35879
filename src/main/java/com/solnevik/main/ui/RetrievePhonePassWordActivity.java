/*
 * Resets a phone account's password using an SMS-style verification code. onCreate asks for a code
 * as soon as a "phone" extra is present. getVerificationCallBack relays the reply to
 * m_handleReset, which stores the code in mStrVeri and starts a 50-second countdown on the resend
 * button, or resets on failure. The submit button checks the inputs in a fixed order and calls
 * RetrievePhonePasswordEncrypt, whose reply comes back through resetPhonePaw to the same handler.
 * timeOut and mStrVeri are shared by the timer, the handler and the submit check, and timerReset
 * clears both.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.RegexTools;
import com.solnevik.widgets.SimProgressDialog;

import java.util.Date;

/**
 * 找回手机号登录密码
 */
public class RetrievePhonePassWordActivity extends BasicActivity {

	private EditText mEtPaw; //新密码
	private EditText mEtConfirmPaw; //重复密码
	private EditText mEtVerCode; //验证码
	
	/**
	 * Null until a code arrives and set to "" by timerReset; with null the mismatch check is
	 * skipped, with "" any typed code is rejected until a new code is received.
	 */
	private String mStrVeri;  //验证码
	private Button mBtnVeriAgain; //重新发送手机验证码
	private Button mBtnOver; //完成
	
	private String phone; //手机号
	/**
	 * Set false by timerState and true by timerReset, only when the resend button exists; submit
	 * refuses while it is true.
	 */
	private boolean timeOut;  //验证码是否过期
	private VerifyCounterTimer mTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_phone_password);
		setUmengStatistic(getClass().getSimpleName());
		initTitleBar(R.string.password_reset, R.drawable.select_title_return);
		// Without the extra, phone stays null and no code is requested here.
		if(getIntent().getStringExtra("phone") != null ){
			phone = getIntent().getStringExtra("phone");
			getVerification(phone);
		}
		initViews();
		Listener();
	}

	private void initViews() {
		mBtnVeriAgain = (Button)findViewById(R.id.button_retrieve_VerifyAgain);
		mEtVerCode = (EditText)findViewById(R.id.editText_retrieve_VerifyCode);
		mEtPaw = (EditText)findViewById(R.id.editText_Register_Password);
		mEtConfirmPaw = (EditText)findViewById(R.id.editText_retrieve_ConfirmPassword);
		mBtnOver = (Button)findViewById(R.id.button_retrieve_submit);
	}
	
	private void Listener() {
		if(mBtnVeriAgain != null){
			// Shows "sending" until the first reply turns it into a countdown or a resend label.
			mBtnVeriAgain.setText("发送中..");
			mBtnVeriAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The countdown makes the button unclickable, so a resend is only possible
					// after timerReset.
					if(NetWorkHelper.isNetworkAvailable(RetrievePhonePassWordActivity.this)){
						getVerification(phone);
						mBtnVeriAgain.setText("发送中..");
					}
					else {
						CommonMethod.networkingErr(RetrievePhonePassWordActivity.this);
					}
				}
			});
		}
		mBtnOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String confirmpad = mEtConfirmPaw.getText().toString();
				String paw = mEtPaw.getText().toString();
				String captcha =mEtVerCode.getText().toString();

				// Checks run in order and stop at the first failure: code present, code matching,
				// both passwords present, passwords equal, length 6 to 16, format accepted, code
				// not expired, network up.
				if (!Utility.isAvailable(captcha)) {
					Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
				}
				else if (Utility.isAvailable(captcha) && mStrVeri != null && !captcha.equals(mStrVeri)) {
					Toast.makeText(getApplicationContext(), "验证码输入有误，请重新获取", Toast.LENGTH_SHORT).show();
					timerReset();
				}
				else if (!Utility.isAvailable(confirmpad) || !Utility.isAvailable(paw)) {
					Toast.makeText(getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();
				} 

				else if (!confirmpad.equals(paw)) {
					Toast.makeText(getApplicationContext(), "密码信息不同，请重新填写", Toast.LENGTH_SHORT).show();
				}
				
				else if (Utility.getActualLength(paw)<6 || Utility.getActualLength(paw)>16) {
					Toast.makeText(getApplicationContext(), "密码长度应为6-16个字符", Toast.LENGTH_SHORT).show();
				} else if (!RegexTools.isFormatCorrect(paw)) {
					Toast.makeText(getApplicationContext(), "密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符", Toast.LENGTH_SHORT).show();
				} 
				else if (timeOut) {
					Toast.makeText(getApplicationContext(), "验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
				}
				else  if (NetWorkHelper.isNetworkAvailable(getApplicationContext())) {
					m_prodialog = new SimProgressDialog(RetrievePhonePassWordActivity.this, getResources().getString(R.string.solnevik_warning_Retrieve_loading));
					m_prodialog.show();
					// The dialog is closed only when resetPhonePaw delivers data or an error,
					// because its setFinished does nothing.
					NetTaskManagement.getInstance(getApplicationContext()).RetrievePhonePasswordEncrypt(resetPhonePaw, phone, paw, captcha);
					
				}else {
					CommonMethod.networkingErr(getApplicationContext());
				}
			}
		});
	}
	//设置倒数开始
	private void timerState() {
		timeOut = false;
		// Matches the 50000 ms length of VerifyCounterTimer until the first tick updates it.
		mBtnVeriAgain.setText("50s");
		mBtnVeriAgain.setClickable(false);
		// Cancelling the old timer keeps one countdown writing to the button after a resend.
		if(mTimer != null)
			mTimer.cancel();
		mTimer = new VerifyCounterTimer();
        mTimer.start();
	}
	
	//时间倒数结束
	private void timerReset(){
		if(mBtnVeriAgain != null){
			mBtnVeriAgain.setText(getResources().getString(R.string.solnevik_register_resend));
			mBtnVeriAgain.setClickable(true);
			timeOut = true;
		}
		// An empty string rather than null, so the mismatch check in submit rejects codes until a
		// new one is received.
		mStrVeri = "";
		if(mEtVerCode != null)
			mEtVerCode.setText("");
		
		if(mTimer != null)
			mTimer.cancel();
	}
	
	@Override
	protected void onDestroy() {
		if(mTimer != null)
			mTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * 倒计时器
	 */
	class VerifyCounterTimer extends AdvancedCountdownTimer {
        public VerifyCounterTimer() {
        	// Runs 50000 ms with 1000 ms ticks, ending 50 seconds from the current time.
        	super(50000, 1000, new Date().getTime() + 50000, false);
        }
        @Override
        public void onFinish() {
        	// timerReset already cancels mTimer, which is this timer when it runs to the end.
        	timerReset();
        	cancel();
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
        	if(mBtnVeriAgain != null){
        		// Integer division truncates, so 37500 ms remaining shows "37s" and 999 ms shows
        		// "0s".
        		mBtnVeriAgain.setText((millisUntilFinished / 1000) + "s");
        		mBtnVeriAgain.setClickable(false);
        	}
        }
    }

	/**
	 * 生成验证码请求
	 * 
	 * @param phone
	 */
	private void getVerification(String phone) {
		NetTaskManagement.getInstance(getApplicationContext()).Getverification(
				getVerificationCallBack, phone);
	}
	
	ICallBack getVerificationCallBack = new ICallBack() {
		
		@Override
		public void setProgress(int arg0) {
			
		}
		
		@Override
		public void setParams(Bundle arg0) {
			
		}
		
		@Override
		public void setFinished(boolean arg0) {
			// Only a false result reports failure; a success is handled through setData.
			if(!arg0){
				Message mess = new Message();
				mess.what = 0xBC07;
				m_handleReset.sendMessage(mess);
			}
		}
		
		@Override
		public void setError(String arg0) {
			Message mess = new Message();
			mess.what = 0xBC07;
			mess.obj = arg0;
			m_handleReset.sendMessage(mess);
		}
		
		@Override
		public void setData(Message arg0) {
			// Relayed through m_handleReset, which is created on the activity's main thread, so
			// the timer and button updates run there.
			Message msg = new Message();
            msg.what = 0xBC06;
            msg.obj = arg0.obj;
            m_handleReset.sendMessage(msg);
		}
	};

	/**重置密码反馈*/
	private ICallBack resetPhonePaw = new ICallBack() {
		
		@Override
		public void setProgress(int arg0) {
			
		}
		
		@Override
		public void setParams(Bundle arg0) {
			
		}
		
		@Override
		public void setFinished(boolean arg0) {
			
		}
		
		@Override
		public void setError(String arg0) {
			Message mess = new Message();
			mess.what = 0xBC05;
			mess.obj = arg0;
			m_handleReset.sendMessage(mess);
		}
		
		@Override
		public void setData(Message arg0) {
			Message msg = new Message();
            msg.what = 0xBC04;
            msg.obj = arg0.obj;
            m_handleReset.sendMessage(msg);
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler m_handleReset = new Handler() {
		public void handleMessage(Message msg) {
			 if( !isFinishing()){
				switch (msg.what) {  
	            case 0xBC04:
	            	// obj must be an Integer; zero or above counts as success, a negative value as
	            	// failure.
	            	int code = (Integer)msg.obj;
	            	if(code >= 0){
	            		Toast.makeText(RetrievePhonePassWordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
	            		// After one second, and only if still open, it starts LoginActivity with
	            		// FLAG_ACTIVITY_CLEAR_TOP, so an existing login screen in the task is
	            		// reused and the screens above it are removed.
	            		postDelayed(new Runnable() {
							public void run() {
								if(!isFinishing()){
									Intent intent = new Intent(RetrievePhonePassWordActivity.this,LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
								}
						}, 1000);
	            	} else {
	            		Toast.makeText(RetrievePhonePassWordActivity.this, "修改失败，请稍候重试", Toast.LENGTH_SHORT).show();
	            	}
	            	if(m_prodialog != null && m_prodialog.isShowing()){
	            		m_prodialog.dismiss();
	            	}
	            	m_prodialog = null;
	            	
	            	break;
	            	
	            case 0xBC05://error
	                String str = (String)msg.obj;
	            	// An empty error text closes the dialog without a toast and leaves the
	            	// countdown running.
	            	if(Utility.isAvailable(str)){
	            		Toast.makeText(RetrievePhonePassWordActivity.this, str, Toast.LENGTH_SHORT).show();
	            		timerReset();
	            	}
	            	if(m_prodialog != null && m_prodialog.isShowing()){
	            		m_prodialog.dismiss();
	            	}
	            	m_prodialog = null;
	            	break;
	            case 0xBC06:
	            	// A non-String obj leaves mStrVeri unchanged, but the countdown still starts.
	            	if(msg.obj instanceof String){
	            		mStrVeri = (String)msg.obj;
	            		
	            	}
	            	timerState();
	            	break;
	            case 0xBC07:
	            	// A failed code request makes the resend button usable at once and marks the
	            	// code as expired.
	            	timerReset();
            		Toast.makeText(RetrievePhonePassWordActivity.this, "获取失败，请稍候重试", Toast.LENGTH_SHORT).show();
            		break;
	            	
				}
			}
		}
	};





}
