/*
 * Runs a password-reset screen that verifies a phone number with an SMS code before a new password
 * is sent. Tapping the get-code button checks the network and the number, then asks
 * NetTaskManagement for a code. Tapping submit validates the code, password and countdown state,
 * then sends phone, password and code for the reset. Both network callbacks turn their results
 * into numbered messages for m_handleReset, which updates the screen. The handler shares mStrVeri,
 * phone, timeOut and mTimer with the click listeners, and VerifyCounterTimer drives a 60-second
 * resend countdown that ends in timerReset.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.RegexTools;
import com.solnevik.widgets.SimProgressDialog;

import java.util.Date;

public class NewRetrievePhonePassWordActivity extends BasicActivity {
	private EditText mEtPhone;
	private Button mBtnVeriAgain;
	private EditText mEtVerCode;
	private EditText mEtPaw;
	private Button mBtnOver;
	private Button mBtnBack;
	private TextView mTvPhoneError;
	private TextView mTvVerifyError;
	private TextView mTvPwdError;
	private Button mBtnClear;
	private TextView tvtv;
	/**
	 * Filled from a 48134 message. It is null until the first code arrives, and then submit skips
	 * the match check. After timerReset it is "", so any typed code fails the match until a new
	 * code is fetched.
	 */
	private String mStrVeri;// 验证码
	/**
	 * Set from the phone field on each get-code tap that passes the network check, before the
	 * number is validated. Submit sends this value, not the field's current text.
	 */
	private String phone;
	private VerifyCounterTimer mTimer;
	/**
	 * Set to false when a countdown starts and to true by timerReset. Submit refuses to send while
	 * it is true.
	 */
	private boolean timeOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_retrieve_phone_password);

		setUmengStatistic(this.getClass().getSimpleName());
		initViews();
		Listener();

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mEtPhone = (EditText) findViewById(R.id.tphone_num);
		mBtnVeriAgain = (Button) findViewById(R.id.button_retrieve_VerifyAgain);
		mEtVerCode = (EditText) findViewById(R.id.editText_retrieve_VerifyCode);
		mEtPaw = (EditText) findViewById(R.id.editText_Register_Password);
		mBtnOver = (Button) findViewById(R.id.button_retrieve_submit);
		mBtnBack = (Button) findViewById(R.id.bt_back);
		mTvPhoneError = (TextView) findViewById(R.id.phone_error);
		mTvVerifyError = (TextView) findViewById(R.id.verify_error);
		mTvPwdError = (TextView) findViewById(R.id.password_error);
		mBtnClear = (Button) findViewById(R.id.bt_clear);

		tvtv = (TextView) findViewById(R.id.tvtv);

		// 手机号输入变化背景
		if (mEtPhone != null) {
			// Returning false lets the touch continue to the EditText's own handling, so focus and
			// cursor still work; only the background changes here.
			mEtPhone.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 设置输入框点击 状态
					mEtPhone.setBackgroundResource(R.drawable.edit_bg2);

					return false;
				}
			});
		}
		if (mEtPhone != null) {
			// edit_bg2 marks the focused field and edit_bg4 the unfocused one. The red edit_bg3
			// set by validation stays until the next touch or focus change.
			mEtPhone.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						mEtPhone.setBackgroundResource(R.drawable.edit_bg4);
					} else {
						mEtPhone.setBackgroundResource(R.drawable.edit_bg2);
					}
				}
			});
		}
		if (mEtPhone != null)
			mEtPhone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable edt) {
					// The error label clears only once text is non-empty. Deleting back to empty
					// leaves the label as it is.
					if (!edt.toString().equals("")) {
						mTvPhoneError.setText("");
					}
				}
			});

		// 验证码输入框变化：：：：

		if (mEtVerCode != null) {
			mEtVerCode.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 设置输入框点击 状态
					mEtVerCode.setBackgroundResource(R.drawable.edit_bg2);

					return false;
				}
			});
		}
		if (mEtVerCode != null) {
			mEtVerCode.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						mEtVerCode.setBackgroundResource(R.drawable.edit_bg4);
					} else {
						mEtVerCode.setBackgroundResource(R.drawable.edit_bg2);
					}
				}
			});
		}
		// Same clearing rule as the phone field, applied to the code's error label.
		if (mEtVerCode != null)
			mEtVerCode.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable edt) {
					if (!edt.toString().equals("")) {
						mTvVerifyError.setText("");
					}
				}
			});

		// 密码输入框变化

		if (mEtPaw != null) {
			mEtPaw.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 设置输入框点击 状态
					mEtPaw.setBackgroundResource(R.drawable.edit_bg2);

					return false;
				}
			});
		}
		if (mEtPaw != null) {
			mEtPaw.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						mEtPaw.setBackgroundResource(R.drawable.edit_bg4);
					} else {
						mEtPaw.setBackgroundResource(R.drawable.edit_bg2);
					}
				}
			});
		}
		// Same clearing rule, applied to the password's error label.
		if (mEtPaw != null)
			mEtPaw.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable edt) {
					if (!edt.toString().equals("")) {
						mTvPwdError.setText("");
					}
				}
			});

	}

	private void Listener() {
		if (mBtnClear != null) {
			mBtnClear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Empties only the password field; the phone and code fields keep their text.
					mEtPaw.setText("");
				}
			});
		}

		if (mBtnBack != null) {
			mBtnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					onBackPressed();

				}
			});
		}

		if (mBtnVeriAgain != null) {
			mBtnVeriAgain.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!NetWorkHelper.isNetworkAvailable(NewRetrievePhonePassWordActivity.this)) {
						CommonMethod
								.networkingErr(NewRetrievePhonePassWordActivity.this);
						return;
					}
					// Captured before validation, so even a rejected number replaces the
					// previously stored one.
					phone = mEtPhone.getText().toString();
					if (!Utility.isAvailable(phone)) {
						mTvPhoneError.setVisibility(View.VISIBLE);
						mTvPhoneError.setText("请输入手机号");// 手机号为空时显示
						// 红色背景

						mEtPhone.setBackgroundResource(R.drawable.edit_bg3);

						return;
					} else {
						// 正则表达式判断手机号
						if (!RegexTools.isMobileNO(phone)) {
							mTvPhoneError.setVisibility(View.VISIBLE);
							mTvPhoneError.setText("请输入正确手机号");// 手机号格式不对时显示
							// 红色背景
							mEtPhone.setBackgroundResource(R.drawable.edit_bg3);
							return;
						}
					}
					// The button stays clickable while the request runs. Only a 48134 message
					// disables it through timerState; a 48135 message restores the resend label.
					getVerification(phone);
				}
			});
		}

		// 完成按钮
		mBtnOver.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order: empty code, wrong code, empty password, length,
				// format, expired code, then network. The first failure shows its message, turns
				// the field red and stops the submit.
				String paw = mEtPaw.getText().toString();
				String captcha = mEtVerCode.getText().toString();
				if (!Utility.isAvailable(captcha)) {
					mTvVerifyError.setVisibility(View.VISIBLE);
					mTvVerifyError.setText("请填写验证码"); // 验证码为空时
					// 输入框变成红色背景
					mEtVerCode.setBackgroundResource(R.drawable.edit_bg3);
					return;
				}
				// A mismatch also calls timerReset, which clears the typed code, sets mStrVeri to
				// "" and timeOut to true, so the user must fetch a new code.
				if (Utility.isAvailable(captcha) && (mStrVeri != null)
						&& !captcha.equals(mStrVeri)) {
					mTvVerifyError.setVisibility(View.VISIBLE);
					mTvVerifyError.setText("验证码错误"); // 验证码与所发验证码不同时

					// 输入框变成红色背景
					mEtVerCode.setBackgroundResource(R.drawable.edit_bg3);
					timerReset();
					return;
				}

				if (!Utility.isAvailable(paw)) {
					mTvPwdError.setVisibility(View.VISIBLE);
					mTvPwdError.setText("请输入密码"); // 密码为空时红色背景
					mEtPaw.setBackgroundResource(R.drawable.edit_bg3);

					return;
				} else {
					// 空的话不在比较长度了：：：
					if (Utility.getActualLength(paw) < 6
							|| Utility.getActualLength(paw) > 16) {
						mTvPwdError.setVisibility(View.VISIBLE);
						mTvPwdError.setText("密码长度应为6-16个字符");
						mEtPaw.setBackgroundResource(R.drawable.edit_bg3);
						return;
					} else if (!RegexTools.isFormatCorrect(paw)) {
						mTvPwdError.setVisibility(View.VISIBLE);
						mTvPwdError
								.setText("密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符");
						mEtPaw.setBackgroundResource(R.drawable.edit_bg3);
						return;
					}
				}

				// The expiry check comes after the field checks, so a badly filled form reports
				// its field errors before reporting the expired code.
				if (timeOut) {
					mTvVerifyError.setVisibility(View.VISIBLE);
					mTvVerifyError.setText("验证码已过期，请重新获取");// 验证码过期：：
					mEtVerCode.setBackgroundResource(R.drawable.edit_bg3);
					return;
				}

				if (!NetWorkHelper.isNetworkAvailable(getApplicationContext())) {
					CommonMethod
							.networkingErr(NewRetrievePhonePassWordActivity.this.getApplicationContext());
					return;
				}
				// The dialog stays in m_prodialog until m_handleReset dismisses it and sets it to
				// null, on both the 48132 and the 48133 path.
				m_prodialog = new SimProgressDialog(
						NewRetrievePhonePassWordActivity.this, getResources()
								.getString(
										R.string.solnevik_warning_Retrieve_loading));
				m_prodialog.show();

				// Sends the number captured on the last get-code tap, with the typed password and
				// code. The result comes back through resetPhonePaw.
				NetTaskManagement
						.getInstance(getApplicationContext())
						.RetrievePhonePasswordEncrypt(resetPhonePaw, phone,
								paw, captcha);
			}
		});
	}

	/**
	 * 用户登录密码修改结果
	 */
	private ICallBack resetPhonePaw = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setFinished(boolean isover) {

		}

		@Override
		public void setError(String msg) {
			// Failure text is wrapped as a 48133 message and success data as a 48132 message. Both
			// are handled on the thread that owns m_handleReset, not the callback's thread.
			Message mess = new Message();
			mess.what = 48133;
			mess.obj = msg;
			m_handleReset.sendMessage(mess);
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 48132;
			msg.obj = data.obj;
			m_handleReset.sendMessage(msg);
		}

		@Override
		public void setParams(Bundle bundle) {

		}
	};

	/**
	 * 
	 * 更新UI
	 */

	@SuppressLint("HandlerLeak")
	private Handler m_handleReset = new Handler() {
		public void handleMessage(Message msg) {
			// Drops every result once the activity is finishing, so no toast, countdown or
			// navigation starts on a closing screen.
			if (isFinishing()) {// 页面关闭
				return;
			}
			switch (msg.what) {
			case 48132: // 密码修改结果
				// The payload must be an Integer. Zero or more counts as success and a negative
				// value as failure.
				int code = (Integer) msg.obj;
				if (code >= 0) {
					Toast.makeText(NewRetrievePhonePassWordActivity.this,
							"修改成功", Toast.LENGTH_SHORT).show();
					// After 1000 ms this opens LoginActivity with CLEAR_TOP. It checks isFinishing
					// again because the screen may close during the delay.
					postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!isFinishing()) {
								Intent intent = new Intent(
										NewRetrievePhonePassWordActivity.this,
										LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						}
					}, 1 * 1000);
				} else {
					Toast.makeText(NewRetrievePhonePassWordActivity.this,
							"修改失败，请稍候重试", Toast.LENGTH_SHORT).show();
				}
				if (null != m_prodialog && m_prodialog.isShowing()) {
					m_prodialog.dismiss();
				}
				m_prodialog = null;
				break;
			case 48133: // 密码修改失败
				String str = (String) msg.obj;

				// When the text is null or empty, there is no toast and no timerReset, but the
				// dialog below is still dismissed.
				if (Utility.isAvailable(str)) {
					Toast.makeText(NewRetrievePhonePassWordActivity.this,
							str, Toast.LENGTH_SHORT).show();
					timerReset();
				}
				if (null != m_prodialog && m_prodialog.isShowing()) {
					m_prodialog.dismiss();
				}
				m_prodialog = null;
				break;

			case 48134: // 验证码获取成功
				// The code is stored only when the payload is a String, but the countdown starts
				// either way.
				if (msg.obj instanceof String) {
					mStrVeri = (String) msg.obj;
				}
				timerState();
				break;

			case 48135: // 验证码获取失败
				timerReset();
				Toast.makeText(NewRetrievePhonePassWordActivity.this,
						"获取失败，请稍候重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 点击获取验证码之后的时间提示
	 */
	private void timerState() {
		// 开始倒计时
		timeOut = false;
		// Shows 60s and blocks clicks at once, before the first tick arrives.
		mBtnVeriAgain.setText("60s");
		mBtnVeriAgain.setBackgroundResource(R.drawable.yanzhengmahui);
		mBtnVeriAgain.setClickable(false);

		// Cancelling the old countdown first means only one timer drives the button.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new VerifyCounterTimer();
		mTimer.start();
	}

	/**
	 * 倒计时结束之后，清理相关
	 */
	private void timerReset() {
		// 重置验证码获取状态
		if (mBtnVeriAgain != null) {
			mBtnVeriAgain.setText(getResources().getString(
					R.string.solnevik_register_resend));
			mBtnVeriAgain.setBackgroundResource(R.drawable.yanzhengma2);
			mBtnVeriAgain.setClickable(true);
			timeOut = true;
		}

		// Set to "" rather than null, so the match check in submit rejects every typed code until
		// a new fetch.
		mStrVeri = "";

		if (mEtVerCode != null) {
			mEtVerCode.setText("");
		}

		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	// / *************************************** 接口获取验证码

	ICallBack getVerificationCallBack = new ICallBack() {

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setFinished(boolean isover) {
			// A false finish is treated as failure and sent as a 48135 message with no text; the
			// handler shows its own fixed toast.
			if (!isover) {
				Message mess = new Message();
				mess.what = 48135;
				m_handleReset.sendMessage(mess);
			}
		}

		@Override
		public void setError(String msg) {
			Message mess = new Message();
			mess.what = 48135;
			mess.obj = msg;
			m_handleReset.sendMessage(mess);
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 48134;
			msg.obj = data.obj;
			m_handleReset.sendMessage(msg);
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	/**
	 * 网络获取验证码
	 *
	 * @param phone
	 */
	private void getVerification(String phone) {
		// 发送验证码
		NetTaskManagement.getInstance(getApplicationContext())
				.Getverification(getVerificationCallBack, phone);
	}

	class VerifyCounterTimer extends AdvancedCountdownTimer {
		public VerifyCounterTimer() {
			// The countdown lasts 60000 ms with ticks every 1000 ms, and its end time is 60 s
			// after construction.
			super(60000, 1000, new Date().getTime() + 60000, false);
		}

		@Override
		public void onFinish() {
			// Calling timerReset here sets timeOut, so submit refuses a code whose countdown has
			// run out.
			timerReset();
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			if (mBtnVeriAgain != null) {
				// Integer division truncates. For example, 45999 ms left shows "45s".
				mBtnVeriAgain.setText(""
						+ millisUntilFinished / 1000 + "s");
				mBtnVeriAgain.setClickable(false);
			}
		}
	}
}
