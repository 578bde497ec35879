/*
 * Drives phone-number registration: the user requests an SMS verification code, waits out a
 * 60-second resend countdown, then submits phone, password, code and a chosen region. The resend
 * click fetches both the region list and a new code. Network callbacks run off the screen's own
 * flow and report through m_handleRegister, which updates views, stores login data and schedules
 * the jump to the home page. The click handlers and the handler share state: mStrPhone, mStrVeri,
 * mTimeOut, mAreaCode and mNetWorkError. Registration can only pass its code check after a code
 * has been delivered and before resetTimer clears it.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.general.basis.Utility;
import com.solnevik.bean.LoginInfo;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.RegexTools;
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.widgets.HtmlDialogFragment;
import com.solnevik.widgets.SimProgressDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 快速注册主页
 */
public class NewRegisterActivity extends BasicActivity {

	private Button mBtnBack;
	private EditText mEditTextPhoneNum;
	private TextView mTvPhoneError;

	private EditText mEtVeri;
	private Button mBtnVeriAgain;
	private TextView mTvVerifyError;
	private TextView mTvGoToEmail;

	private EditText mEtPwd;
	private Button mBtnClear;
	private TextView mTvPwdError;

	private Button mBtnRegion;
	private Button mBtnInstReg;
	private TextView mTvAgreement;
	
	/**
	 * Resend countdown. startTimer replaces it, and resetTimer and onDestroy cancel it.
	 */
	private VerifyCounterTimer mTimer;
	/**
	 * Reset to -1 before each registration request, then filled from the "loginnum" key of the
	 * registration callback's data bundle.
	 */
	private int mLoginNum;
	private String mStrNotice;

	/**
	 * Starts as 1 in onCreate and is replaced by the "province" extra returned from
	 * ChooseRegionActivity. A negative value blocks registration.
	 */
	private int mAreaCode;// 当前选择的省份
	/**
	 * Maps area id to region name. callbackRegionCode rebuilds it, and the region button label is
	 * looked up here with mAreaCode.
	 */
	private HashMap<Integer, String> mMapCode2Province = new HashMap<Integer, String>();

	/**
	 * Parallel arrays: index i in both describes one region. They are handed to the region chooser
	 * as extras.
	 */
	private int[] mArrAreaId;
	private String[] mArrProvinceName;
	
	/**
	 * mStrPhone is captured when the resend button is clicked, and registration sends this stored
	 * number rather than the field's current text. mStrVeri holds the code delivered by the
	 * verification callback; it is "" at start and after resetTimer.
	 */
	private String mStrPhone,mStrVeri;

	/**
	 * False while a countdown runs. resetTimer sets it true, and registration then asks for a new
	 * code.
	 */
	private boolean mTimeOut;
	/**
	 * True means the generic failure toast is shown. The registration callback clears it for
	 * result codes -5 to -8, and the failure branch then skips the toast once and restores true.
	 */
	private boolean mNetWorkError;// 注册时，网络中断或者服务器错误通知

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_register);
		initViews();
		Listener();
		setUmengStatistic(this.getClass().getSimpleName());
		// These defaults are set after the listeners are attached; the listeners only read them on
		// later user events.
		mNetWorkError = true;
		mAreaCode = 1;
		mLoginNum = -1;
		mStrNotice = "";
		mStrVeri = "";
	}

	@Override
	protected void onDestroy() {
		// Cancelling the countdown and removing the pending autoSkip stop either from acting after
		// the screen is torn down. Other queued messages are ignored by the handler's isFinishing
		// check.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (m_handleRegister != null) {
			m_handleRegister.removeCallbacks(autoSkip);
		}
		super.onDestroy();
	}

	/**
	 * Every view lookup is null-checked before use. Each input field gets three listeners: touch
	 * and focus swap the edit_bg2/edit_bg4 backgrounds, and a text watcher clears the field's
	 * error text. Validation failures mark a field with edit_bg3.
	 */
	private void initViews() {

		mBtnBack = (Button) findViewById(R.id.bt_back);
		mEditTextPhoneNum = (EditText) findViewById(R.id.tphone_num);
		mTvPhoneError = (TextView) findViewById(R.id.phone_error);
		mEtVeri = (EditText) findViewById(R.id.Register_VerifyCode);
		mBtnVeriAgain = (Button) findViewById(R.id.Register_VerifyAgain);
		mTvVerifyError = (TextView) findViewById(R.id.verify_error);
		mTvGoToEmail = (TextView) findViewById(R.id.goto_email);
		mEtPwd = (EditText) findViewById(R.id.Register_Password);
		mBtnClear = (Button) findViewById(R.id.bt_clear);
		mTvPwdError = (TextView) findViewById(R.id.password_error);

		mBtnRegion = (Button) findViewById(R.id.Register_ChooseTargetExam);
		mBtnInstReg = (Button) findViewById(R.id.Register_InstantRegister);
		mTvAgreement = (TextView) findViewById(R.id.Register_Agreement);
		
		// 返回
		if (mBtnBack != null) {
			mBtnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		// 手机号
		if (mEditTextPhoneNum != null) {
			mEditTextPhoneNum.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the EditText still handle the touch itself, placing the
					// cursor and opening the keyboard.
					mEditTextPhoneNum.setBackgroundResource(R.drawable.edit_bg2);
					return false;
				}
			});
		}
		if (mEditTextPhoneNum != null) {
			mEditTextPhoneNum.setOnFocusChangeListener(new OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						mEditTextPhoneNum.setBackgroundResource(R.drawable.edit_bg4); 
					} else {
						mEditTextPhoneNum.setBackgroundResource(R.drawable.edit_bg2); 
					}
				}
			});
		}
		if (mEditTextPhoneNum != null) {
			mEditTextPhoneNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					// The error text is cleared only when the text is non-empty; erasing the field
					// to empty leaves any message in place.
					if(!arg0.toString().equals("")) {
						mTvPhoneError.setText("");
					}
				}
			});
		}

		// 验证码
		if (mEtVeri != null) {
			mEtVeri.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mEtVeri.setBackgroundResource(R.drawable.edit_bg2);
					return false;
				}
			});
		}
		if (mEtVeri != null) {
			mEtVeri.setOnFocusChangeListener(new OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						mEtVeri.setBackgroundResource(R.drawable.edit_bg4); 
					} else {
						mEtVeri.setBackgroundResource(R.drawable.edit_bg2); 
					}
				}
			});
		}
		if (mEtVeri != null) {
			mEtVeri.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					if(!arg0.toString().equals("")) {
						mTvVerifyError.setText("");
					}
				}
			});
		}
		
		// 密码
		if (mEtPwd != null) {
			mEtPwd.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mEtPwd.setBackgroundResource(R.drawable.edit_bg2);
					return false;
				}
			});
		}
		if (mEtPwd != null) {
			mEtPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						mEtPwd.setBackgroundResource(R.drawable.edit_bg4); 
					} else {
						mEtPwd.setBackgroundResource(R.drawable.edit_bg2); 
					}
				}
			});
		}
		if (mEtPwd != null) {
			mEtPwd.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					if(!arg0.toString().equals("")) {
						mTvPwdError.setText("");
					}
				}
			});
		}
		
		// 重新获取
		if (mBtnVeriAgain != null) {
			mBtnVeriAgain.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("aaaaaaaaaaaaaa", "bbbbbbbbbbbbbbb");
					// With no network, only the shared networking error is shown. Otherwise the
					// phone must be non-empty and pass RegexTools.isMobileNO before any request is
					// sent.
					if (NetWorkHelper.isNetworkAvailable(NewRegisterActivity.this)) {
						// Stored here because the registration request later reads mStrPhone, not
						// the field.
						mStrPhone = mEditTextPhoneNum.getText().toString();
						if (!Utility.isAvailable(mStrPhone)) {
							mTvPhoneError.setVisibility(View.VISIBLE);
							mTvPhoneError.setText("手机号不能为空");
							mEditTextPhoneNum.setBackgroundResource(R.drawable.edit_bg3);
						} else if (!RegexTools.isMobileNO(mStrPhone)) {
							mTvPhoneError.setVisibility(View.VISIBLE);
							mTvPhoneError.setText("请输入正确手机号");
							mEditTextPhoneNum.setBackgroundResource(R.drawable.edit_bg3);
						} else {
							//注册验证
							initGetData(mStrPhone);
						}
					} else {
						CommonMethod.networkingErr(NewRegisterActivity.this);
					}
				}
			});
		}
		// 清除密码
		if (mBtnClear != null) {
			mBtnClear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mEtPwd.setText("");
				}
			});
		}
		
		// 选择考区
		if (mBtnRegion != null) {
			mBtnRegion.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isFastDoubleClick gates the click so rapid repeats do not open the chooser
					// twice.
					if (!Utility.isFastDoubleClick()) {
						if (NetWorkHelper.isNetworkAvailable(NewRegisterActivity.this)) {
							gotoRegionSelected();
						} else {
							Toast.makeText(NewRegisterActivity.this,
									getResources().getString(R.string.solnevik_nsnetwork), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		// 注册
		if (mBtnInstReg != null) {
			mBtnInstReg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checks run in a fixed order and only the first failure is reported: code
					// present, code matches mStrVeri, password present, length 6–16 by
					// getActualLength, allowed characters, region chosen, countdown not expired.
					// Example: a typed "1234" against a delivered "5678" shows 验证码输入错误 and calls
					// resetTimer.
					if (!Utility.isFastDoubleClick()) {
						if (!Utility.isAvailable(mEtVeri.getText().toString())) {
							mTvVerifyError.setVisibility(View.VISIBLE);
							mTvVerifyError.setText("请填写验证码");
							mEtVeri.setBackgroundResource(R.drawable.edit_bg3);
						} else if (Utility.isAvailable(mEtVeri.getText().toString())) {
							if (mStrVeri != null && !mEtVeri.getText().toString().equals(mStrVeri)) {
								mTvVerifyError.setVisibility(View.VISIBLE);
								mTvVerifyError.setText("验证码输入错误");
								mEtVeri.setBackgroundResource(R.drawable.edit_bg3);
								// A wrong code also clears the delivered code and marks it
								// expired, so a fresh code must be requested before any later
								// attempt can pass.
								resetTimer();
							} else if (mEtPwd.getText().toString().equals("")) {
								mTvPwdError.setVisibility(View.VISIBLE);
								mTvPwdError.setText("请输入密码");
								mEtPwd.setBackgroundResource(R.drawable.edit_bg3);
							} else if (Utility.getActualLength(mEtPwd.getText()
									.toString()) < 6
									|| Utility.getActualLength(mEtPwd.getText()
											.toString()) > 16) {
								mTvPwdError.setVisibility(View.VISIBLE);
								mTvPwdError.setText("密码长度应为6-16个字符");
								mEtPwd.setBackgroundResource(R.drawable.edit_bg3);
							} else if (!isFormatCorrect(mEtPwd.getText()
									.toString())) {
								mTvPwdError.setVisibility(View.VISIBLE);
								mTvPwdError.setText("密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符");
								mEtPwd.setBackgroundResource(R.drawable.edit_bg3);
							} else if (mAreaCode < 0) {
								Toast.makeText(getApplicationContext(),
										"请您选择目标考试", Toast.LENGTH_SHORT).show();
							} else if (mTimeOut) {
								mTvPwdError.setVisibility(View.VISIBLE);
								mTvPwdError.setText("验证码已过期，请重新获取");
								mEtPwd.setBackgroundResource(R.drawable.edit_bg3);
							} else {
								m_prodialog = new SimProgressDialog(
										NewRegisterActivity.this,
										getResources()
												.getString(
														R.string.solnevik_warning_registering));
								m_prodialog.show();// 显示进度条
								// The button stays unclickable until the failure branch of
								// m_handleRegister re-enables it. After success it stays disabled
								// while the screen moves on.
								mLoginNum = -1;
								if (mBtnInstReg != null) {
									mBtnInstReg.setClickable(false);
								}
								// 注册
								NetTaskManagement.getInstance(getApplicationContext())
										.RegisterForPhoneEncrypt(callbackRegisterCellPhone, mStrPhone, mEtPwd.getText().toString(), mEtVeri.getText().toString(), mAreaCode);
							}
						}
					}
				}
			});
		}
		
		if (mTvAgreement != null) {
			mTvAgreement.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The theme is switched before HtmlDialogFragment shows the privacy page.
					setTheme(R.style.DefaultLightTheme);
					HtmlDialogFragment.SetHtmlView(
							NewRegisterActivity.this, "隐私声明",
							"android-privacy.html");
				}
			});
		}

	}

	private void Listener() {
		// Opens the email-based registration screen instead of this phone flow.
		mTvGoToEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewRegisterActivity.this, RegisterEmailActivity.class));
			}
		});
	}

	/** 注册图形界面自动跳转 */
	private Runnable autoSkip = new Runnable() {

		@Override
		public void run() {
			// Posted one second after a successful registration so the success toast is visible
			// first.
			gotoHomepage();
		}
	};

	private void getVerification(String mStrPhone) {
		NetTaskManagement.getInstance(getApplicationContext()).Getverification(getVerificationCallBack, mStrPhone);
	}

	/**
	 * Shows "60s", greys and disables the resend button, and cancels any running countdown first,
	 * so only one countdown drives the button at a time.
	 */
	private void startTimer() {
		mTimeOut = false;
		mBtnVeriAgain.setText("60s");
		mBtnVeriAgain.setBackgroundResource(R.drawable.yanzhengmahui);
		mBtnVeriAgain.setClickable(false);
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new VerifyCounterTimer();
		mTimer.start();
	}

	private void resetTimer() {

		// Restores the resend label and background and makes the button clickable again. It also
		// discards the delivered code and marks it expired; those two steps run only when the
		// button exists.
		if (mBtnVeriAgain != null) {
			mBtnVeriAgain.setText(getResources().getString(
					R.string.solnevik_register_resend));
			mBtnVeriAgain.setBackgroundResource(R.drawable.yanzhengma2);
			mBtnVeriAgain.setClickable(true);
			mStrVeri = "";
			mTimeOut = true;
		}

		if (mEtVeri != null) {
			mEtVeri.setText("");
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/* 初始化网络数据 */
	private void initGetData(String mStrPhone) {
		// Each code request also refetches the region list, so the region label refreshes as a
		// side effect of pressing resend.
		if (Utility.isAvailable(mStrPhone)) {
			NetTaskManagement.getInstance(getApplicationContext()).RegionCode(callbackRegionCode);
			getVerification(mStrPhone);
		}
	}

	/**
	 * Built as a field, so it runs on the main thread that creates the activity; the network
	 * callbacks post here to touch views. Nothing is handled once the activity is finishing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handleRegister = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				String strProvince = "";
				switch (msg.what) {
				case 47874:// 注册成功
					Log.e("·注册成功---并登陆首页", "dfsd");
					Toast.makeText(
							NewRegisterActivity.this,

							getResources().getString(
									R.string.solnevik_dialog_registersuccessfully),
							Toast.LENGTH_SHORT).show();
					// Copies the user id, name, area id and key that URLConfigure holds after
					// registration into LoginInfo.
					LoginInfo.getInstance(getApplicationContext()).set_UserId(
							getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext())
									.getUserID());// 保存用户ID
					LoginInfo.getInstance(getApplicationContext()).set_UserName(
							getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext())
									.getUserName());// 保存用户名称
					LoginInfo.getInstance(getApplicationContext()).set_AreaId(
							getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext())
									.getAreaID());
					LoginInfo.getInstance(getApplicationContext()).set_Key(
							getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext())
									.getUserKey());// 加密key
					
					// Uses this handler's postDelayed, so the removeCallbacks call in onDestroy
					// can cancel it.
					postDelayed(autoSkip, 1000);// 注册成功自动跳转
					break;
				case 47875:// 注册失败，网络中断、服务器错误
					resetTimer();
					// When the callback already flagged a -5 to -8 result, the toast is skipped
					// and the flag is reset for the next attempt.
					if (mNetWorkError) {
						Toast.makeText(
								NewRegisterActivity.this,
								getResources().getString(
										R.string.solnevik_warning_registerfail),
								Toast.LENGTH_SHORT).show();
					} else {
						mNetWorkError = true;// 注册失败原因已提示
					}
					if (mBtnInstReg != null) {
						mBtnInstReg.setClickable(true);
					}
					break;
				case 47873:
					// Example: with the default mAreaCode 1 and a list containing id 1, the button
					// shows that region's name. An empty map falls back to 选择目标考试.
					if (mMapCode2Province != null
							&& mMapCode2Province.size() > 0 && mAreaCode >= 0
							&& mBtnRegion != null) {
						strProvince = mMapCode2Province.get(mAreaCode);
						mBtnRegion.setText(strProvince);
					} else if (mBtnRegion != null) {
						mBtnRegion.setText("选择目标考试");
					}
					break;
				case 47876:// 输入用户密码注册前获取验证码
					
					// The code is stored only when it arrives as a String, but the countdown
					// starts either way.
					if (msg.obj instanceof String) {
						mStrVeri = (String) msg.obj;

						Toast.makeText(NewRegisterActivity.this,
								"验证码发送成功", Toast.LENGTH_SHORT).show();
					}
					startTimer();
					break;

				case 47877:
					String info = (String) msg.obj;
					// An empty error string leaves the countdown running and shows nothing.
					if (Utility.isAvailable(info)) {
						Toast.makeText(NewRegisterActivity.this, info, Toast.LENGTH_SHORT)
								.show();
						resetTimer();
					}
					break;
				case 47878:// 获取验证码失败
					resetTimer();
					Toast.makeText(NewRegisterActivity.this,
									"获取失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		}
	};

	/** 注册回调 */
	private ICallBack callbackRegisterCellPhone = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setData(Message data) {// 网络中断或服务器错误把该变量置为false
			// setData delivers either an Integer result code or a bundle carrying "loginnum" and
			// "notice", never both branches.
			if (data.obj != null && data.obj instanceof Integer) {
				if ((Integer) data.obj == -5 || (Integer) data.obj == -6
						|| (Integer) data.obj == -7 || (Integer) data.obj == -8) {
					mNetWorkError = false;
				}
			} else if (data.getData() != null) {
				if (data.getData().containsKey("loginnum")) {
					mLoginNum = data.getData().getInt("loginnum");
				}
				if (data.getData().containsKey("notice")) {
					mStrNotice = data.getData().getString("notice");
				}
			}
		}

		@Override
		public void setError(String msg)
		{
			// Errors go to m_handler as a message whose bundle holds the text under "errorinfo".
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// The dialog is nulled after dismissal so a later call does not dismiss it again.
			// isover then chooses the success (47874) or failure (47875) branch.
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			if (m_handleRegister != null) {// 失败或成功口令
				m_handleRegister
						.sendEmptyMessage(isover ? 47874
								: 47875);// 失败或成功口令
			}
		}

		@Override
		public void setParams(Bundle bundle) {

		}

	};


	ICallBack getVerificationCallBack = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setFinished(boolean isover) {
			// Only failure is reported here; a successful code arrives through setData as message
			// 47876.
			if (!isover) {
				Message mess = new Message();
				mess.what = 47878;
				m_handleRegister.sendMessage(mess);
			}
		}

		@Override
		public void setError(String msg) {
			Message mess = new Message();
			mess.what = 47877;
			mess.obj = msg;
			m_handleRegister.sendMessage(mess);
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 47876;
			msg.obj = data.obj;
			m_handleRegister.sendMessage(msg);
		}

		@Override
		public void setParams(Bundle bundle) {

		}

	};

	/** 省份 */
	private ICallBack callbackRegionCode = new ICallBack() {

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			if (mMapCode2Province != null) {
				// The map is emptied before parsing, so a failed parse leaves no stale entries. If
				// the bundle is null, the arrays keep their previous values and are reused.
				mMapCode2Province.clear();
			}

			Bundle bundle = data.getData();
			if (bundle != null) {
				mArrProvinceName = bundle.getStringArray("areaname");
				mArrAreaId = bundle.getIntArray("areaid");
			}
			if (mMapCode2Province != null && mArrProvinceName != null
					&& mArrAreaId != null
					&& mArrProvinceName.length == mArrAreaId.length) {
				for (int i = 0; i < mArrAreaId.length; i++) {
					mMapCode2Province.put(mArrAreaId[i], mArrProvinceName[i]);
				}
				/** 刷新地区 */
				if (m_handleRegister != null) {
					m_handleRegister.sendEmptyMessage(47873);
				}
			}
		}

		@Override
		public void setError(String msg) {
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				// On failure it calls NetDatedManagement.trigger with the region URL and still
				// refreshes the label, which then falls back to the default text if the map is
				// empty.
				NetDatedManagement.trigger(URLConfigure.URL_REGIONCODE);
				if (m_handleRegister != null) {
					m_handleRegister.sendEmptyMessage(47873);// 省份设置
				}
			}
		}

		@Override
		public void setParams(Bundle bundle) {

		}
	};

	/** 选择地区 */
	private void gotoRegionSelected() {
		// Passes the current choice and typeid 1. The region arrays are added only when names were
		// loaded, and the chosen id comes back in onActivityResult.
		Intent intent = new Intent(this, ChooseRegionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("areachoosed", mAreaCode);
		bundle.putInt("typeid", 1);
		if (mArrProvinceName != null && mArrProvinceName.length > 0) {
			bundle.putStringArray("areaname", mArrProvinceName);
			bundle.putIntArray("areaid", mArrAreaId);
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 立即注册/首页
	 */
	private void gotoHomepage() {
		Intent intent = new Intent(this, HomepageActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing HomepageActivity instead of
		// stacking a new one on top of them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		UmengTools.onEvent(this, "register");// 友盟统计
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code. A bundle without "province" sets
		// mAreaCode to 0, because getInt defaults to 0.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mAreaCode = bundle.getInt("province");
				if (mBtnRegion != null && mMapCode2Province != null
						&& mMapCode2Province.size() > 0 && mAreaCode >= 0) {
					mBtnRegion.setText(mMapCode2Province.get(mAreaCode));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 密码只能是数字、大小写字母和下划线组成
	 */
	public boolean isFormatCorrect(String username) {
		// Example: "abc_12" matches and "abc-12" does not. Because of the "+", an empty string
		// also fails, though empty passwords are rejected earlier.
		String regex = "[a-zA-Z0-9_]+";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(username);
		return matcher.matches();
	}

	/**
	 * Counts 60 000 ms in 1 000 ms ticks, ending at the current time plus 60 s. On finish it calls
	 * resetTimer, which re-enables resend and expires the delivered code.
	 */
	class VerifyCounterTimer extends AdvancedCountdownTimer {

		public VerifyCounterTimer() {
			super(60000, 1000, new Date().getTime() + 60000, false);
		}

		@Override
		public void onFinish() {
			resetTimer();
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			if (mBtnVeriAgain != null) {
				// Example: 45 000 ms left gives "45s". The button is disabled again on every tick.
				mBtnVeriAgain.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("s").toString());
				mBtnVeriAgain.setClickable(false);
			}
		}
	}

}
