/*
 * Collects an email, password and target-exam region, checks them locally, and submits an email
 * registration through NetTaskManagement. On success it opens the homepage. onCreate requests
 * region codes; callbackRegionCode fills the id and name arrays and the code-to-province map, then
 * posts 48129 so m_handleRegister labels the region button. The register button checks its fields
 * in a fixed order and, only when all pass, shows a progress dialog, disables itself and sends the
 * request. callbackRegisterEmail reports the outcome to the same handler as 48130 or 48131; on
 * success the handler stores the login values and schedules autoSkip one second later. A region
 * chosen in ChooseRegionActivity comes back through onActivityResult, which updates mAreaCode and
 * the button label.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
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
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.RegexTools;
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.widgets.HtmlDialogFragment;
import com.solnevik.widgets.SimProgressDialog;

import java.util.HashMap;

//Activity for register by email
@SuppressLint("HandlerLeak")
public class RegisterEmailActivity extends BasicActivity {

	private EditText mEtEmailAddress; // 邮箱
	private EditText mEtPwd; // 密码框
	private TextView mTvEmailError; // 邮箱验证信息
	private TextView mTvPwdError; // 密码验证信息
	private Button mBtnClear; // 清空邮箱按钮
	private Button mBtnBack; // 返回
	private TextView mTvGoPhone; // 调转到手机注册
	private Button mBtnRegion; // 地域选择按钮
	private Button mBtnInstReg; // 立即开通按钮
	private TextView mTvAgreement; // 隐私声明
	/**
	 * Parallel to mArrProvinceName: index i of both arrays describes the same region, and both are
	 * set together from one region-code response.
	 */
	private int[] mArrAreaId; // 区域码数组
	private String[] mArrProvinceName; // 对应的省份名称数组
	/**
	 * Filled only when the two arrays have equal length; while it is empty, the region button
	 * keeps its prompt text.
	 */
	private HashMap<Integer, String> mMapCode2Province; // 区域码与省份对应的hashmap
	/**
	 * Set to 1 in onCreate and replaced by the "province" value from the region chooser; a
	 * negative value blocks registration.
	 */
	private int mAreaCode; //  区域码
	/**
	 * Reset to -1 before each request and overwritten from the response's "loginnum" key when
	 * present.
	 */
	private int mLoginNum; // 登录序号
	private String mStrNotice = "";  //通知内容
	/**
	 * Starts true; setData clears it for result codes -5 to -8, so the next failure message skips
	 * the toast and sets it back to true.
	 */
	private boolean mNetWorkError; // 网络错误
	/**
	 * Posted on m_handleRegister, so onDestroy can remove this exact Runnable if the activity
	 * closes before the one-second delay ends.
	 */
	private Runnable autoSkip = new Runnable() {
		public void run() {
			gotoHomepage();
		}
	};

	//显示GUI的Handler
	@SuppressLint("HandlerLeak")
	private Handler m_handleRegister = new Handler() {
		public void handleMessage(Message msg) {
			// Messages can arrive after the user has left; skipping them while finishing avoids
			// updating views or opening the homepage from a closing activity.
			if(!isFinishing())
			{
				switch(msg.what)
				{
				//动态加载省份区域码
				case 48129:
					// With the map holding {1 -> name} and mAreaCode 1, the button shows that
					// name; a code missing from the map makes get return null.
					if(mMapCode2Province != null && mMapCode2Province.size() > 0 && mAreaCode >= 0 && mBtnRegion != null) //根据数据填充GUI
					{
						String strProvince = mMapCode2Province.get(mAreaCode);
						mBtnRegion.setText(strProvince);
					}
					else
					{
						if(mBtnRegion != null)
						{
							mBtnRegion.setText("选择目标考试");
						}
					}
					break;
				//注册失败
				case 48131:
					// A true flag means no -5 to -8 code was seen, so the generic failure toast
					// shows; otherwise the toast is skipped once and the flag is re-armed.
					if(mNetWorkError){ //网络错误
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.solnevik_warning_registerfail),
								Toast.LENGTH_SHORT).show();
					}
					else {
						mNetWorkError = true;
					}

					// Re-enabled here because the click handler disables it before sending; on
					// success it stays disabled.
					if (mBtnInstReg != null){ //设为可点击
						mBtnInstReg.setClickable(true);
					}

					break;
				//注册成功
				case 48130:
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.solnevik_dialog_registersuccessfully),
							Toast.LENGTH_SHORT).show();

					// Copies the user id, name, area id and key that URLConfigure holds after the
					// request into LoginInfo, then posts autoSkip with a 1000 ms delay.
					LoginInfo.getInstance(getApplicationContext()).set_UserId(getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext()).getUserID());
					LoginInfo.getInstance(getApplicationContext()).set_UserName(getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext()).getUserName());
					LoginInfo.getInstance(getApplicationContext()).set_AreaId(getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext()).getAreaID());
					LoginInfo.getInstance(getApplicationContext()).set_Key(getApplicationContext(),
							URLConfigure.getInstance(getApplicationContext()).getUserKey());

					//延时跳转至主页
					postDelayed(autoSkip, 1000);
					break;
				}
			}
		};
	};

	//邮箱注册回调
	private cn.solnevik.net.ICallBack callbackRegisterEmail = new ICallBack() {
		@Override
		public void setParams(Bundle params) {

		}

		@Override
		public void setProgress(int persent) {

		}

		@Override
		public void setError(String info) {

			// Errors go to m_handler as code 15678723, with the text under "errorinfo".
			Message msg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", info);
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}

		@Override
		public void setData(Message obj) {
			// An Integer payload is a result code; anything else is read as a bundle response.
			if(obj.obj != null && obj.obj instanceof Integer)
			{
				if((Integer)obj.obj == -5 || (Integer)obj.obj == -6 || (Integer)obj.obj == -7 || (Integer)obj.obj == -8){
					mNetWorkError = false;
				}
			}
			else
			{
				// Keys missing from the bundle leave the earlier values; mLoginNum stays -1 in
				// that case.
				Bundle data = obj.getData();
				if (data != null) {
					if (data.containsKey("loginnum")) {
						mLoginNum = data.getInt("loginnum");
					}

					if (data.containsKey("notice")) {
						mStrNotice = data.getString("notice");
					}
				}
			}
		}

		@Override
		public void setFinished(boolean issuccess) {
			// The dialog is dismissed and cleared before the outcome is posted, so a later attempt
			// builds a fresh one.
			if (m_prodialog != null) {
				m_prodialog.dismiss();
			}
			m_prodialog = null;

			//根据结果跳转至相应的页面
			if (m_handleRegister != null) {
				if (issuccess) {
					m_handleRegister.sendEmptyMessage(48130);
				}
				else {
					m_handleRegister.sendEmptyMessage(48131);
				}
			}
		}
	};

	//区域码回调
	private cn.solnevik.net.ICallBack callbackRegionCode = new ICallBack() {

		@Override
		public void setData(Message obj) {
			// Cleared first so entries from an earlier response do not survive a new one.
			if(mMapCode2Province != null) mMapCode2Province.clear(); //清除旧数据
			Bundle b = obj.getData();
			if (b != null) {
				mArrProvinceName = b.getStringArray("areaname"); //填充名称数组
				mArrAreaId = b.getIntArray("areaid"); //填充ID数组
			}
			//防错
			if (mMapCode2Province != null && mArrProvinceName != null && mArrAreaId != null
					&& mArrProvinceName.length == mArrAreaId.length) {
				// Arrays are zipped by index: ids {1, 2} with names {A, B} give 1 -> A and 2 -> B.
				// When the lengths differ, the map stays empty and no 48129 is sent from here.
				for(int i = 0; i < mArrAreaId.length; i++) {
					mMapCode2Province.put(mArrAreaId[i], mArrProvinceName[i]);
				}
				if(m_handleRegister != null) m_handleRegister.sendEmptyMessage(48129);
			}
		}

		@Override
		public void setError(String info) {
			Message msg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", info);
			msg.setData(bundle);
			m_handler.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean issuccess) {
			if (!issuccess) {
				// After a failed request, it calls NetDatedManagement.trigger for the region-code
				// URL and still posts 48129, so the button shows its prompt text.
				NetDatedManagement.trigger(URLConfigure.URL_REGIONCODE);
				if(m_handleRegister != null) m_handleRegister.sendEmptyMessage(48129);
			}
		}

		@Override
		public void setProgress(int persent) {
		}

		@Override
		public void setParams(Bundle params) {
		}

	};

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_register_email);
		setUmengStatistic(getClass().getSimpleName());

		//初始化Fields
		mNetWorkError = true;
		// Set before the region request, so callbackRegionCode always finds a map to fill.
		mMapCode2Province = new HashMap<Integer, String>();
		mAreaCode = 1;
		mLoginNum = -1;

		//获取区域数据
		NetTaskManagement.getInstance(getApplicationContext()).RegionCode(callbackRegionCode);

		//添加listener
		initLayoutParams();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending autoSkip, so a destroyed activity never launches the homepage.
		m_handleRegister.removeCallbacks(autoSkip);
		super.onDestroy();
	}

	private void initLayoutParams() {
		mEtEmailAddress = (EditText) this.findViewById(R.id.editText_Register_EmailAddress);
		mEtPwd = (EditText) this.findViewById(R.id.editText_Register_Password);
		mBtnClear = (Button) this.findViewById(R.id.bt_clear);
		mBtnRegion = (Button) findViewById(R.id.button_Register_ChooseTargetExam);
		mBtnInstReg = (Button)findViewById(R.id.button_Register_InstantRegister);
		mTvGoPhone = (TextView)findViewById(R.id.goto_phone);
		mBtnBack = (Button) findViewById(R.id.bt_back);
		mTvEmailError = (TextView) this.findViewById(R.id.phone_error);
		mTvPwdError = (TextView) this.findViewById(R.id.verify_error);

		if (mEtEmailAddress != null) {
			mEtEmailAddress.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mEtEmailAddress.setBackgroundResource(R.drawable.edit_bg2);
					// Returning false lets the EditText still handle the touch, so focus and
					// cursor placement work normally.
					return false;
				}
			});
		}

		if (mEtEmailAddress != null) {
			mEtEmailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						mEtEmailAddress.setBackgroundResource(R.drawable.edit_bg4);
					}
					else{
						mEtEmailAddress.setBackgroundResource(R.drawable.edit_bg2);
					}
				}
			});
		}

		if (mEtEmailAddress != null) {
			mEtEmailAddress.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable edt) {
					// The error text is cleared only when the field is non-empty; erasing the
					// field keeps any earlier message.
					if (!edt.toString().equals("")) {
						mTvEmailError.setText("");
					}
				}
			});
		}

		if (mEtPwd != null) {
			mEtPwd.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mEtPwd.setBackgroundResource(R.drawable.edit_bg2);
					return false;
				}
			});
		}

		if (mEtPwd != null) {
			mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						mEtPwd.setBackgroundResource(R.drawable.edit_bg4);
					}
					else{
						mEtPwd.setBackgroundResource(R.drawable.edit_bg2);
					}
				}
			});
		}


		if (mEtPwd != null) {
			mEtPwd.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable edt) {
					if (!edt.toString().equals("")) {
						mTvPwdError.setText("");
					}
				}
			});
		}

		if (mBtnBack != null){
			mBtnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		if (mBtnClear != null) {
			mBtnClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears only the email field; the password and its error text are left as
					// they are.
					mEtEmailAddress.setText("");
				}
			});
		}

		if (mTvGoPhone != null) {
			mTvGoPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RegisterEmailActivity.this,NewRegisterActivity.class);
					startActivity(intent);
				}
			});
		}

		if (mBtnRegion != null) {
			mBtnRegion.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignores rapid repeat taps, so the chooser does not open twice.
					if (Utility.isFastDoubleClick()) {
						return;
					}
					if (NetWorkHelper.isNetworkAvailable(RegisterEmailActivity.this)) {
						gotoRegionSelected();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.solnevik_nsnetwork),
										Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		//注册按钮
		if (mBtnInstReg != null) {
			mBtnInstReg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utility.isFastDoubleClick()) {
						return;
					}

					// Checks stop at the first failure: email format, email length 6–24, password
					// present, password length 6–16, password format, then region. For example, a
					// valid email with a 5-character password ends at the password-length branch.
					if (!RegexTools.isEmail(mEtEmailAddress.getText().toString())) {
						mTvEmailError.setVisibility(View.VISIBLE);
						mTvEmailError.setText("E-mail地址无效");
						mEtEmailAddress.setBackgroundResource(R.drawable.edit_bg3);
					}

					else if (Utility.getActualLength(mEtEmailAddress.getText().toString()) < 6
							|| (Utility.getActualLength(mEtEmailAddress.getText().toString()) > 24)) {
						mTvEmailError.setVisibility(View.VISIBLE);
						mTvEmailError.setText("邮箱长度应为6-24个字符");
						mEtEmailAddress
								.setBackgroundResource(R.drawable.edit_bg3);

					} else if (mEtPwd.getText().toString().length() == 0) {
						Toast.makeText(getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();
					    mTvPwdError.setVisibility(View.VISIBLE);
						mTvPwdError.setText("请填写密码");
						mEtPwd.setBackgroundResource(R.drawable.edit_bg3);
					}
					else if(Utility.getActualLength(mEtPwd.getText().toString()) < 6
							|| Utility.getActualLength(mEtPwd.getText().toString()) > 16) //密码长度错误
					{
						mTvPwdError.setVisibility(View.VISIBLE);
						mTvPwdError.setText("密码长度应为6-16个字符");
						mEtPwd.setBackgroundResource(R.drawable.edit_bg3);
					}
					else if(!RegexTools.isFormatCorrect(mEtPwd.getText().toString())) //密码格式错误
					{
						mTvPwdError.setVisibility(View.VISIBLE);
						mTvPwdError.setText("密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符");
						mEtPwd.setBackgroundResource(R.drawable.edit_bg3);
					}
					else if(mAreaCode<0) //地域未选择
					{
						// mAreaCode starts at 1, so this branch runs only after the chooser
						// returned a negative province.
						Toast.makeText(getApplicationContext(), "请您选择目标考试", Toast.LENGTH_SHORT).show();
					}
					else{
						m_prodialog = new SimProgressDialog(
								RegisterEmailActivity.this,
								getResources().getString(
										R.string.solnevik_warning_registering));
						m_prodialog.show();

						if (mBtnInstReg != null){ //设置按钮为不可点
							// Blocks repeat submissions while the request runs; a 48131 message
							// makes it clickable again.
							mBtnInstReg.setClickable(false);
						};

						// Cleared so a value from an earlier attempt cannot remain when the
						// response has no "loginnum".
						mLoginNum = -1; //设置登录序号

						NetTaskManagement.getInstance(getApplicationContext()).RegisterForEmailEncrypt(callbackRegisterEmail,  //注册邮箱用户
								mEtEmailAddress.getText().toString(),
								mEtPwd.getText().toString(),
								mAreaCode);
					}
				}

			});
		}

		mTvAgreement = (TextView)findViewById(R.id.textView_Register_Agreement);
		if (mTvAgreement != null) {
			mTvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mTvAgreement.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The theme is switched before the privacy dialog is built.
					setTheme(R.style.DefaultLightTheme);
					HtmlDialogFragment.SetHtmlView(RegisterEmailActivity.this, "隐私声明", "android-privacy.html");
				}
			});
		}
	}

	private void gotoRegionSelected() { 			//区域选择
		//传区域数据启动地域选择Activity
		Intent intent = new Intent(RegisterEmailActivity.this, ChooseRegionActivity.class);
		Bundle bundle = new Bundle();
		// The arrays are passed only once loaded; otherwise the chooser receives just the current
		// code and type id 1.
		bundle.putInt("areachoosed", mAreaCode);
		bundle.putInt("typeid", 1);
		if(mArrProvinceName != null && mArrProvinceName.length > 0){
			bundle.putStringArray("areaname", mArrProvinceName);
			bundle.putIntArray("areaid", mArrAreaId);
		}

		intent.putExtras(bundle);
		// onActivityResult ignores this request code and switches only on the result code.
		startActivityForResult(intent, 0);

	}

	//跳转至主页
	private void gotoHomepage(){
		Intent intent = new Intent(RegisterEmailActivity.this, HomepageActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing HomepageActivity in the
		// task; this activity is not finished explicitly.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		// The "register" event is logged only on this success path.
		UmengTools.onEvent(RegisterEmailActivity.this, "register");

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 0:
			break;
		// -1 equals Activity.RESULT_OK; the extras are read only then.
		case -1:
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Bundle.getInt returns 0 for a missing key, so mAreaCode becomes 0. The label
				// changes only when the map is loaded; otherwise the code is stored but the button
				// text stays as it was.
				mAreaCode = bundle.getInt("province");
				if (mBtnRegion != null && mMapCode2Province != null && mMapCode2Province.size() > 0
						&& mAreaCode >= 0) {
					mBtnRegion.setText(mMapCode2Province.get(mAreaCode));
				}
			}
			break;
		case 1:
			break;
		case 2:
			break;
		}
	}
}
