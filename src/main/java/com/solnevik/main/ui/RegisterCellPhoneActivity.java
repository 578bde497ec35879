/*
 * Runs the phone-number registration screen, reached with the phone number in the "phone" extra.
 * On create it loads the region list and requests a verification code for that number. Network
 * results come back through three ICallBack objects, which forward them as message codes to
 * m_handleRegister, so UI updates happen in one handleMessage switch. The register button checks
 * the form locally and then sends phone, password, code and region together. A 50-second
 * VerifyCounterTimer keeps resending blocked, and resetTimer marks the code expired and clears it,
 * so the user must request a new one.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.widgets.HtmlDialogFragment;
import com.solnevik.widgets.SimProgressDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak") public class RegisterCellPhoneActivity extends BasicActivity {

    /**
     * Password, password-confirmation and verification-code inputs, bound in initLayoutParams;
     * callbacks and handler cases null-check them before use.
     */
    private EditText mEtPwd,mEtPwdConf, mEtVeri;
    private Button mBtnVeriAgain, mBtnRegion, mBtnInstReg;
    private TextView mTvAgreement;
    /**
     * Parallel arrays from the region response: entry i of the names belongs to entry i of the
     * ids. setData only builds the map when their lengths match.
     */
    private String[] mArrProvinceName;
    private int[] mArrAreaId;
    /**
     * Starts true. The register callback sets it false for result codes -5 to -8, and a later
     * failure message then skips the generic failure toast once and sets it back to true.
     */
    private boolean mNetWorkError;
    /**
     * -1 means "not chosen / not received"; registration is refused while mAreaCode is negative.
     */
    private int mAreaCode, mLoginNum;
    /**
     * Maps area id to display name so the region button can show the chosen name; rebuilt on every
     * region-list response.
     */
    private HashMap<Integer, String> mMapCode2Province;
    /**
     * mStrVeri holds the code delivered by the verification callback; "" until one arrives and
     * again after resetTimer.
     */
    private String mStrNotice = "", mStrPhone, mStrVeri;

    private VerifyCounterTimer mTimer;
    /**
     * Set false by startTimer and true by resetTimer; registration is refused while it is true.
     */
    private boolean mTimeOut ;

    @SuppressLint("UseSparseArrays") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_cellphone);
        initTitleBar(R.string.solnevik_regist_cellphone, R.drawable.select_title_return);
        setUmengStatistic(getClass().getSimpleName());

        // Sentinel start values; mAreaCode -1 keeps registration blocked until a region is picked
        // in ChooseRegionActivity.
        mNetWorkError = true;
        mMapCode2Province = new HashMap<>();
        mAreaCode = -1;
        mLoginNum = -1;
        mStrVeri = "";

        mStrPhone = getIntent().getStringExtra("phone");

        // Views are bound before the network requests start, so the handler cases that follow can
        // reach the buttons and inputs.
        initLayoutParams();
        initGetData(mStrPhone);
    }

    private void initLayoutParams() {

        mEtPwd = (EditText) findViewById(R.id.editText_Register_Password);
        mEtVeri = (EditText) findViewById(R.id.editText_Register_VerifyCode);
        mBtnRegion = (Button) findViewById(R.id.button_Register_ChooseTargetExam);
        mEtPwdConf = (EditText) findViewById(R.id.editText_Register_ConfirmPassword);
        mTvAgreement = (TextView) findViewById(R.id.textView_Register_Agreement);
        mBtnVeriAgain = (Button) findViewById(R.id.button_Register_VerifyAgain);
        mBtnInstReg = (Button) findViewById(R.id.button_Register_InstantRegister);

        if (mBtnVeriAgain != null) {
            // Shown at start because initGetData requests a code right away; the timer or
            // resetTimer replaces this text later.
            mBtnVeriAgain.setText("发送中..");
            mBtnVeriAgain.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(NetWorkHelper.isNetworkAvailable(RegisterCellPhoneActivity.this)){
                        // Resending only happens for a non-empty phone number. The button stays
                        // unclickable while the countdown runs, so this mostly fires after
                        // resetTimer.
                        if(Utility.isAvailable(mStrPhone)){
                            getVerification(mStrPhone);
                            mBtnVeriAgain.setText("发送中..");
                        }
                    }else{
                        CommonMethod.networkingErr(RegisterCellPhoneActivity.this);
                    }
                }
            });
        }

        if (mBtnRegion != null) {
            mBtnRegion.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Utility.isFastDoubleClick guards against opening the region screen twice
                    // from quick taps.
                    if(!Utility.isFastDoubleClick()) {

                        if (NetWorkHelper.isNetworkAvailable(RegisterCellPhoneActivity.this)) {
                            gotoRegionSelected();
                        } else {
                            Toast.makeText(RegisterCellPhoneActivity.this, getResources().getString(R.string.solnevik_nsnetwork),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }

        if (mBtnInstReg != null) {
            mBtnInstReg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                    // Checks run in a fixed order and stop at the first failure: code present,
                    // code matches, passwords filled, passwords equal, length 6-16, allowed
                    // characters, region chosen, code not expired.
                    if(!Utility.isFastDoubleClick()) {

                        if(!Utility.isAvailable(mEtVeri.getText().toString())){

                            Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                        }
                        else if(Utility.isAvailable(mEtVeri.getText().toString()) && null!=mStrVeri && !mEtVeri.getText().toString().equals(mStrVeri)){

                            // A non-empty entry that differs from mStrVeri lands here. Before any
                            // code arrives mStrVeri is "", so entering "1234" fails. resetTimer
                            // then clears the field and sets mTimeOut, forcing a new request.
                            Toast.makeText(getApplicationContext(), "验证码输入有误，请重新获取", Toast.LENGTH_SHORT).show();
                            resetTimer();
                        }
                        else if (mEtPwdConf.getText().toString().equals("") || mEtPwd.getText().toString().equals("")) {

                            Toast.makeText(getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();

                        } else if (!mEtPwd.getText().toString().equals(mEtPwdConf.getText().toString())) {

                            Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();

                        } else if (Utility.getActualLength(mEtPwd.getText().toString()) < 6 || Utility.getActualLength(mEtPwd.getText().toString()) > 16) {

                            // Length comes from Utility.getActualLength and must lie in 6..16
                            // inclusive; 5 or 17 is rejected.
                            Toast.makeText(getApplicationContext(), "密码长度应为6-16个字符", Toast.LENGTH_SHORT).show();

                        }
                        else if(!isFormatCorrect(mEtPwd.getText().toString())){

                            Toast.makeText(getApplicationContext(), "密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符", Toast.LENGTH_SHORT).show();
                        }
                        else if (mAreaCode < 0) {

                            // mAreaCode is only set in onActivityResult, so -1 means the region
                            // screen never returned a result.
                            Toast.makeText(getApplicationContext(), "请您选择目标考试", Toast.LENGTH_SHORT).show();
                        }
                        else if(mTimeOut){

                            Toast.makeText(RegisterCellPhoneActivity.this, "验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The dialog is dismissed and cleared in
                            // callbackRegisterCellPhone.setFinished.
                            m_prodialog = new SimProgressDialog(RegisterCellPhoneActivity.this, getResources().getString(R.string.solnevik_warning_registering));
                            m_prodialog.show();
                            // Cleared so the value from a previous attempt is not mistaken for
                            // this attempt's; setData fills it if the response carries "loginnum".
                            mLoginNum = -1;
                            if (mBtnInstReg != null) {
                                // Kept unclickable until the failure case in m_handleRegister
                                // makes it clickable again, which blocks duplicate submissions
                                // while a request is in flight.
                                mBtnInstReg.setClickable(false);
                            }
                            NetTaskManagement.getInstance(getApplicationContext()).RegisterForPhoneEncrypt(callbackRegisterCellPhone, mStrPhone,
                                    mEtPwd.getText().toString(), mEtVeri.getText().toString(), mAreaCode);
                        }

                    }
                }
            });
        }

        if (mTvAgreement != null) {
            mTvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvAgreement.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Theme is switched before the dialog is built so it picks up
                    // DefaultLightTheme styling.
                    setTheme(R.style.DefaultLightTheme);
                    HtmlDialogFragment.SetHtmlView(RegisterCellPhoneActivity.this, "隐私声明","android-privacy.html");
                }
            });
        }
    }

    /**
     * Its result arrives in getVerificationCallBack, which turns success, error and failure into
     * messages 47876, 47877 and 47878.
     */
    private void getVerification(String mStrPhone) {

        NetTaskManagement.getInstance(getApplicationContext()).Getverification(getVerificationCallBack,mStrPhone);
    }

    /**
     * Called on each successful code delivery. The button reads "50s" at once, before the first
     * tick, and any running countdown is cancelled first so only one timer updates the button.
     */
    private void startTimer() {

        mTimeOut=false;
        mBtnVeriAgain.setText("50s");
        mBtnVeriAgain.setClickable(false);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new VerifyCounterTimer();
        mTimer.start();
    }

    /**
     * Shared by expiry, mismatch and every failed request: it makes resending possible again,
     * discards the stored code, marks it expired and empties the input. mStrVeri and mTimeOut are
     * only reset when the resend button exists.
     */
    private void resetTimer() {
        if (mBtnVeriAgain != null) {

            mBtnVeriAgain.setText(getResources().getString(R.string.solnevik_register_resend));
            mBtnVeriAgain.setClickable(true);
            mStrVeri="";
            mTimeOut = true;
        }
        if (mEtVeri!=null) {

            mEtVeri.setText("");
        }
        // Cancelling keeps the old countdown from rewriting the button after it reads "resend".
        if (mTimer != null) {

            mTimer.cancel();
        }

    }

    /**
     * Does nothing when the phone extra is missing or empty. Otherwise both requests run in
     * parallel and their results are handled independently.
     */
    private void initGetData(String mStrPhone) {

        if(Utility.isAvailable(mStrPhone)){

            NetTaskManagement.getInstance(getApplicationContext()).RegionCode(callbackRegionCode);

            getVerification(mStrPhone);
        }
    }

    /**
     * Passes the current choice (-1 if none) and typeid 1. The loaded lists are passed only when
     * non-empty. The result comes back in onActivityResult, which switches on the result code
     * only.
     */
    private void gotoRegionSelected() {
        Intent intentArea = new Intent(this, ChooseRegionActivity.class);
        Bundle bundleArea = new Bundle();
        bundleArea.putInt("areachoosed", mAreaCode);
        bundleArea.putInt("typeid", 1);
        if (mArrProvinceName != null && mArrProvinceName.length > 0) {
            bundleArea.putStringArray("areaname", mArrProvinceName);
            bundleArea.putIntArray("areaid", mArrAreaId);
        }
        intentArea.putExtras(bundleArea);
        startActivityForResult(intentArea, 0);
    }

    private void gotoHomepage() {
        Intent intentMainScreen = new Intent(this, HomepageActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing HomepageActivity instance in the task come to
        // the front and finishes the activities above it.
        intentMainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentMainScreen);

        UmengTools.onEvent(RegisterCellPhoneActivity.this, "register");
    }

    /**
     * Cancels the countdown and the delayed jump to the home page, so neither runs after this
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        m_handleRegister.removeCallbacks(autoSkip);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case RESULT_OK:
                // Assumes data is non-null whenever the result is RESULT_OK.
                Bundle bundleCode = data.getExtras();
                if (bundleCode != null) {
                    // Bundle.getInt returns 0 when "province" is absent.
                    mAreaCode = bundleCode.getInt("province");
                    // The name is shown only once the region map is loaded; otherwise case 47873
                    // updates the label when the list arrives.
                    if (mBtnRegion != null && mMapCode2Province != null && mMapCode2Province.size() > 0 && mAreaCode >= 0) {
                        mBtnRegion.setText(mMapCode2Province.get(mAreaCode));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Built during activity construction on the main thread, so each case updates views on the UI
     * thread. Messages that arrive after finish() has been called are dropped by the isFinishing
     * check.
     */
    @SuppressLint("HandlerLeak") private Handler m_handleRegister = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    // registration succeeded
                    case 47874: {
                        Log.e("·注册成功---并登陆首页","dfsd");
                        Toast.makeText(RegisterCellPhoneActivity.this, getResources().getString(R.string.solnevik_dialog_registersuccessfully), Toast.LENGTH_SHORT).show();
                        // Copies the account data held by URLConfigure after the request into
                        // LoginInfo so the user is logged in.
                        LoginInfo.getInstance(getApplicationContext()).set_UserId(getApplicationContext(), URLConfigure.getInstance(getApplicationContext()).getUserID());
                        LoginInfo.getInstance(getApplicationContext()).set_UserName(getApplicationContext(),URLConfigure.getInstance(getApplicationContext()).getUserName());
                        LoginInfo.getInstance(getApplicationContext()).set_AreaId(getApplicationContext(),URLConfigure.getInstance(getApplicationContext()).getAreaID());
                        LoginInfo.getInstance(getApplicationContext()).set_Key(getApplicationContext(),URLConfigure.getInstance(getApplicationContext()).getUserKey());
                        // Runs through this same handler, which lets onDestroy remove autoSkip;
                        // the one-second delay leaves the success toast visible before leaving.
                        postDelayed(autoSkip,1000);
                        break;
                    }
                    // registration failed
                    case 47875:
                        // Any failed registration forces a new verification code.
                        resetTimer();
                        if (mNetWorkError) {
                            Toast.makeText(RegisterCellPhoneActivity.this, getResources().getString(R.string.solnevik_warning_registerfail),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The failure toast was skipped for this attempt, and the flag is
                            // re-armed so the next failure shows the toast.
                            mNetWorkError = true;
                        }
                        if (mBtnInstReg != null) {
                            mBtnInstReg.setClickable(true);
                        }
                        break;

                    // region list loaded
                    case 47873:
                        // Either shows the name for the already chosen id or falls back to the
                        // default label, for example after a failed region request.
                        if (mMapCode2Province != null && mMapCode2Province.size() > 0 && mAreaCode >= 0 && mBtnRegion != null) {
                            String strProvince = mMapCode2Province.get(mAreaCode);
                            mBtnRegion.setText(strProvince);
                        } else {
                            if (mBtnRegion != null) {
                                mBtnRegion.setText("选择目标考试");
                            }
                        }
                        break;
                    case 47876:
                        // The code is stored only when it comes as a String, but the countdown
                        // starts in either case.
                        if (msg.obj instanceof String) {
                            mStrVeri = (String) msg.obj;
                            Log.e("手机获取验证码----1", "mStrVeri received");
                            Toast.makeText(RegisterCellPhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        }

                        startTimer();
                        break;
                    case 47877:
                        // Carries the error text from getVerificationCallBack.setError; an empty
                        // text is ignored and the countdown keeps running.
                        String minfo = (String) msg.obj;
                        if(Utility.isAvailable(minfo)){
                            Toast.makeText(RegisterCellPhoneActivity.this, minfo, Toast.LENGTH_SHORT).show();
                            resetTimer();
                        }
                        break;
                    case 47878:
                        // Sent when the code request ends unsuccessfully; the user can request
                        // again right away.
                        resetTimer();
                        Toast.makeText(RegisterCellPhoneActivity.this, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            }
        }
    };

    private Runnable autoSkip = new Runnable() {

        @Override
        public void run() {
            gotoHomepage();
        }
    };


    /**
     * Receives the registration result. setFinished decides between cases 47874 and 47875, and
     * setData may first adjust mNetWorkError, mLoginNum and mStrNotice.
     */
    private ICallBack callbackRegisterCellPhone = new ICallBack() {

        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setError(String error) {

            // Errors are forwarded to m_handler with message code 15678723 and the text under
            // "errorinfo", not to m_handleRegister.
            Message mssg = m_handler.obtainMessage(15678723);
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", error);
            mssg.setData(bundle);
            m_handler.sendMessage(mssg);
        }

        @Override
        public void setFinished(boolean isover) {

            if (null != m_prodialog) {

                m_prodialog.dismiss();
            }

            // Cleared so a later registration attempt creates a new dialog.
            m_prodialog = null;

            if (m_handleRegister != null) {

                m_handleRegister.sendEmptyMessage(isover ? 47874 : 47875);
            }

        }

        @Override
        public void setData(Message data) {

            // An Integer payload is a result code; otherwise the extras bundle may carry
            // "loginnum" and "notice".
            if (data.obj != null) {

                if (data.obj instanceof Integer) {

                    // For codes -5, -6, -7 and -8 the generic failure toast is skipped; any other
                    // integer leaves the flag unchanged.
                    if (((Integer) data.obj).intValue() == -5
                            || ((Integer) data.obj).intValue() == -6
                            || ((Integer) data.obj).intValue() == -7
                            || ((Integer) data.obj).intValue() == -8) {

                        mNetWorkError = false;
                    }

                }
            } else {

                if (data.getData() != null) {

                    if (data.getData().containsKey("loginnum")) {

                        mLoginNum = data.getData().getInt("loginnum");
                    }

                    if (data.getData().containsKey("notice")) {

                        mStrNotice = data.getData().getString("notice");
                    }

                }

            }
        }

        @Override
        public void setParams(Bundle bundle) {

        }
    };

    /**
     * setFinished only reports failure; a delivered code arrives through setData.
     */
    ICallBack getVerificationCallBack=new ICallBack() {
        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setFinished(boolean isover) {

            if(!isover){
                Message mess=new Message();
                mess.what=47878;
                m_handleRegister.sendMessage(mess);
            }

        }

        @Override
        public void setError(String error) {

            Message mess=new Message();
            mess.what=47877;
            mess.obj=error;
            m_handleRegister.sendMessage(mess);
        }

        @Override
        public void setData(Message data) {

            // Forwards the payload unchanged; case 47876 checks whether it is a String.
            Message msg=new Message();
            msg.what=47876;
            msg.obj=data.obj;
            m_handleRegister.sendMessage(msg);
        }

        @Override
        public void setParams(Bundle bundle) {

        }
    };

    /**
     * Receives the region list for the region button and the ChooseRegionActivity screen.
     */
    private ICallBack callbackRegionCode = new ICallBack() {

        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setError(String error) {

            Message mssg = m_handler.obtainMessage(15678723);
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", error);
            mssg.setData(bundle);
            m_handler.sendMessage(mssg);
        }

        @Override
        public void setFinished(boolean isover) {

            // On failure the label still gets updated through 47873, which falls back to the
            // default text because the map is empty.
            if (!isover) {

                NetDatedManagement.trigger(URLConfigure.URL_REGIONCODE);
                if (m_handleRegister != null) {
                    m_handleRegister.sendEmptyMessage(47873);
                }
            }
        }

        @Override
        public void setData(Message data) {

            // Cleared first so a bad response leaves an empty map instead of stale entries.
            if (mMapCode2Province != null) {

                mMapCode2Province.clear();
            }

            Bundle bundle = data.getData();
            if (bundle != null) {

                mArrProvinceName = bundle.getStringArray("areaname");
                mArrAreaId = bundle.getIntArray("areaid");
            }

            // Returns without posting 47873 when either array is missing or their lengths differ,
            // e.g. 5 names but 4 ids.
            if (mMapCode2Province == null || mArrProvinceName == null || mArrAreaId == null || mArrProvinceName.length != mArrAreaId.length) {

                return;
            }
            // Duplicate ids keep the name that appears last in the arrays.
            for (int i = 0; i < mArrAreaId.length; i++) {

                mMapCode2Province.put(mArrAreaId[i], mArrProvinceName[i]);
            }

            if (m_handleRegister != null) {

                m_handleRegister.sendEmptyMessage(47873);
            }
        }

        @Override
        public void setParams(Bundle bundle) {

        }
    };
    /**
     * Used for the password: letters, digits and underscores only, with at least one character.
     * "abc_123" passes and "abc-123" fails.
     */
    public boolean isFormatCorrect(String username){
        String regex="[a-zA-Z0-9_]+";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(username);
        return matcher.matches();
    }
    /**
     * Inner class, so each tick and the finish act on this activity's button and state.
     */
    class VerifyCounterTimer extends AdvancedCountdownTimer {

        public VerifyCounterTimer() {
            // 50 second countdown, ticking once per second
            super(50000L, 1000L, new Date().getTime() + 50000L, false);
        }
        @Override
        public void onFinish() {
            // After the 50 seconds the code is treated as expired and resending becomes possible
            // again.
            resetTimer();
        }
        @Override
        public void onTick(long millisUntilFinished, int percentComplete) {
            if (mBtnVeriAgain != null) {
                // Integer division gives whole seconds, so 49500 ms remaining reads "49s".
                mBtnVeriAgain.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                mBtnVeriAgain.setClickable(false);
            }
        }
    }
}
