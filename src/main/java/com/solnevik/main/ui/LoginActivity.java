/*
 * Runs the sign-in screen. On start it goes straight to HomepageActivity when LoginInfo holds a
 * saved user id; otherwise it checks the typed user name and password and sends them through
 * NetTaskManagement with callbackLogin_General. That callback copies the new session from
 * URLConfigure into LoginInfo, SpUtils and UniApplication, then posts a result code to
 * m_handlerLogin. The handler toasts, re-enables the buttons or schedules the move to the home
 * page. Focus, touch and text listeners keep each field's indicator images and error text in step,
 * and a four-page guide overlay is shown when FirstLogin reports it is due.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;
import com.solnevik.main.ui.utils.SpUtils;

import com.torvenex.dialogs.SimpleDialogFragment;
import com.torvenex.guide.HelpImageAdapter;
import com.torvenex.guide.ViewFlow;
import com.general.basis.Utility;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.FirstLogin;
import com.solnevik.bean.LoginInfo;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.RegexTools;
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.widgets.SimProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements HelpImageAdapter.HelpImageListener so that helpImageBtnOnClick can fade the guide
 * overlay out when its button is pressed.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BasicActivity implements HelpImageAdapter.HelpImageListener {
    /**
     * Each field has three indicator images, and the listeners and the login check show one while
     * hiding the other two: iv2 or iv4 while the field is unfocused, the green one while it is
     * focused or touched, and the red one after a failed check.
     */
    private ImageView iv2, iv4;
    /**
     * vHelp, viewflow, layoutLogin and animationPrevPage stay null unless helpView ran, so
     * showHelpView and helpImageBtnOnClick depend on it having run first.
     */
    private View vHelp;
    private ViewFlow viewflow;
    private RelativeLayout layoutLogin;
    private Button btnLogin, btnReg;
    private EditText etUsrName;
    private EditText etPwd;
    private TextView tvPwdBack;
    private ImageView iv_green;
    private ImageView iv_green2;
    private ImageView iv_red1;
    private ImageView iv_red2;
    private Button mBtnClear;
    private TextView user_error;
    private TextView password_error;

    private Animation animationPrevPage;
    /**
     * When true, the next failure message (46595) shows the failure toast. setData clears it for
     * server codes -5 to -8, and the handler sets it back to true after skipping that one toast.
     */
    private boolean errShow;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_login);
        // Runs before any view is looked up; it may start HomepageActivity, but onCreate still
        // goes on to build this screen.
        autoGotoHomepage();
        setUmengStatistic(getClass().getSimpleName());
        initLayoutParams();
        
        // Armed so the first failed login shows its toast.
        errShow = true;
        
        // helpView must run before showHelpView, because showHelpView posts to vHelp, which
        // helpView creates.
        if (FirstLogin.getInstance(getApplicationContext()).getFirstGuide()) {
            helpView();
            showHelpView();
        }
        etUsrName.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable edt) {
				// Typing any character clears the earlier empty-name error; emptying the field
				// again does not bring the message back.
				if(!edt.toString().equals("")){
					user_error.setText("");
				}
			}
		});
        etPwd.addTextChangedListener( new TextWatcher() {
        			@Override
        			public void onTextChanged(CharSequence s, int start, int before, int count) {
        				
        			}
        			@Override
        			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        				
        			}
        			@Override
        			public void afterTextChanged(Editable edt) {
        				if(!edt.toString().equals("")){
        					password_error.setText("");
        				}
        			}
        });
        // Returning false lets the EditText still handle the touch normally, so it gains focus and
        // the cursor; this listener only switches the indicator to green.
        etUsrName.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv2.setVisibility(View.GONE);
				iv_green.setVisibility(View.VISIBLE);
				iv_red1.setVisibility(View.GONE);
				return false;
			}
		});
        // Losing focus brings back iv2 and gaining it shows green and clears the user-name error;
        // the red image is hidden either way, so a failed-check mark lasts only until focus
        // changes.
        etUsrName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText text=(EditText) v;
				if(hasFocus==false){
					iv2.setVisibility(View.VISIBLE);
					iv_green.setVisibility(View.GONE);
					iv_red1.setVisibility(View.GONE);
				}else{
					iv2.setVisibility(View.GONE);
					iv_green.setVisibility(View.VISIBLE);
					iv_red1.setVisibility(View.GONE);
					user_error.setText("");
				}
			}
		});
        
        etPwd.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv4.setVisibility(View.GONE);
				iv_green2.setVisibility(View.VISIBLE);
				iv_red2.setVisibility(View.GONE);
				return false;
			}
		});
        // Unlike the user-name field, gaining focus here does not clear password_error; only
        // typing into the field does.
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText text=(EditText) v;
				if(hasFocus == false){
					iv4.setVisibility(View.VISIBLE);
					iv_green2.setVisibility(View.GONE);
					iv_red2.setVisibility(View.GONE);
				}else{
					iv4.setVisibility(View.GONE);
					iv_green2.setVisibility(View.VISIBLE);
					iv_red2.setVisibility(View.GONE);
				}
			}
		});
        
    }
    
    /**
     * A null, empty or "0" saved id means there is no stored session. Otherwise the saved id, key
     * and area id become URLConfigure's request parameters and the saved name its user info. Then
     * HomepageActivity is opened with any extras this activity was launched with.
     */
    private void autoGotoHomepage(){
    	String userid = LoginInfo.getInstance(getApplicationContext()).get_UserId(getApplicationContext());
    	Log.e("LOGIIN", userid);
    	Log.e("LOGINACTIVITY", userid);
        if(userid != null && !userid.equals("") && !userid.equals("0"))
        {
            URLConfigure.getInstance(getApplicationContext()).setParamsAfterRegister(
                    LoginInfo.getInstance(getApplicationContext()).get_UserId(getApplicationContext()),
                    LoginInfo.getInstance(getApplicationContext()).get_Key(getApplicationContext()),
                    LoginInfo.getInstance(getApplicationContext()).get_AreaId(getApplicationContext()));
            URLConfigure.getInstance(getApplicationContext()).setUserInfo(
                    LoginInfo.getInstance(getApplicationContext()).get_UserName(getApplicationContext()));
            
            
            Intent intent = new Intent(LoginActivity.this, HomepageActivity.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            
            startActivity(intent);
        }
    }
    
    /**
     * Posted one second after a successful login. The isFinishing check skips navigation if the
     * screen is closing by the time the delay ends.
     */
    private Runnable autoSkip = new Runnable() {

        @Override
        public void run() {
            if (!isFinishing())
                gotoHomePage();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler m_handlerLogin = new Handler() {
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                case 46594:
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.solnevik_dialog_loginsuccessfully),
                            Toast.LENGTH_SHORT).show();

                    // The 1000 ms delay lets the success toast appear before autoSkip opens the
                    // home page. The buttons stay disabled on this path.
                    postDelayed(autoSkip, 1000);
                    break;
                case 46595:
                    // When setData has flagged a server code as already explained, the toast is
                    // skipped once and errShow is re-armed for the next attempt.
                    if(errShow)
                        Toast.makeText(getApplicationContext(),
                                "登录失败", Toast.LENGTH_SHORT).show();
                    else
                        errShow = true;

                    // Re-enables the buttons that the login click disabled, so the user can try
                    // again.
                    if (btnLogin != null)
                        btnLogin.setClickable(true);
                    if (btnReg != null)
                        btnReg.setClickable(true);
                    break;
                case 15678725:
                    // The progress dialog is dismissed and the field cleared before the warning,
                    // which has a single confirm button, is built.
                    if (m_prodialog != null)
                        m_prodialog.dismiss();
                    m_prodialog = null;

                    setTheme(R.style.DefaultLightTheme);
                    SimpleDialogFragment.createBuilder(LoginActivity.this,
                            getSupportFragmentManager())
                            .setTitle(R.string.solnevik_warning_title)
                            .setMessage(R.string.solnevik_warning_nonetwork)
                            .setPositiveButtonText(R.string.solnevik_warning_gotit)
                            .setOnPositiveButtonListenter(null).show();
                    break;
                }
            }
        }
    };

    /**
     * Result callback handed to LoginEncrypt. It passes outcomes on to m_handlerLogin and the
     * inherited m_handler; only setFinished also reads the typed user name and writes session
     * stores.
     */
    private ICallBack callbackLogin_General = new ICallBack() {

        @Override
        public void setProgress(int arg0) {

        }

        @Override
        public void setData(Message data) {

            // These server result codes already explain the failure, so no extra toast
            if (data.obj != null && data.obj instanceof Integer) {
                if (((Integer) data.obj).intValue() == -5
                        || ((Integer) data.obj).intValue() == -6
                        || ((Integer) data.obj).intValue() == -7
                        || ((Integer) data.obj).intValue() == -8){
                    errShow = false;
                }
            }
        }

        @Override
        public void setError(String errinfo) {
            // Errors go to the inherited m_handler as message 15678723, with the text under the
            // key "errorinfo"; this method does not re-enable the login buttons itself.
            Message mssg = m_handler
                    .obtainMessage(15678723);
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", errinfo);
            mssg.setData(bundle);

            m_handler.sendMessage(mssg);
        }

        @Override
        public void setFinished(boolean isover) {

            // The progress dialog is dismissed on both success and failure.
            if (m_prodialog != null)
                m_prodialog.dismiss();
            m_prodialog = null;
            if (isover) {

                // A user name that RegexTools recognises as an email or a mobile number is not
                // stored as URLConfigure's user info; a plain account name such as "alice_01" is.
                if (!RegexTools.isEmail(etUsrName.getText().toString())
                        && !RegexTools.isMobileNO(etUsrName.getText().toString()))
                    URLConfigure.getInstance(getApplicationContext())
                            .setUserInfo(etUsrName.getText().toString());

                // Saves the session URLConfigure now holds into LoginInfo, which autoGotoHomepage
                // reads on a later launch to skip this screen.
                LoginInfo.getInstance(getApplicationContext()).set_UserId(
                        getApplicationContext(),
                        URLConfigure.getInstance(getApplicationContext())
                                .getUserID());
                LoginInfo.getInstance(getApplicationContext()).set_Key(
                        getApplicationContext(),
                        URLConfigure.getInstance(getApplicationContext())
                                .getUserKey());
                LoginInfo.getInstance(getApplicationContext()).set_UserName(
                        getApplicationContext(),
                        URLConfigure.getInstance(getApplicationContext())
                                .getUserName());
                LoginInfo.getInstance(getApplicationContext()).set_AreaId(
                        getApplicationContext(),
                        URLConfigure.getInstance(getApplicationContext())
                                .getAreaID());
                // the newer screens read the session from SpUtils
                SpUtils.setUid(URLConfigure.getInstance(getApplicationContext()).getUserID());
                SpUtils.setUname(URLConfigure.getInstance(getApplicationContext()).getUserName());
                SpUtils.setToken(URLConfigure.getInstance(getApplicationContext()).getUserKey());
                // Integer.parseInt throws NumberFormatException if the user id is null or not a
                // decimal integer; it would then leave setFinished before setLoginState and the
                // result message.
                UniApplication.userId = Integer.parseInt(URLConfigure.getInstance(getApplicationContext()).getUserID());
                SpUtils.setLoginState(true);
            }

            // true sends 46594 for the success path, false sends 46595 for the failure path.
            if (m_handlerLogin != null)
                m_handlerLogin
                        .sendEmptyMessage(isover ? 46594
                                : 46595);

        }

        @Override
        public void setParams(Bundle params) {
        }
    };

    /**
     * Looks up the views and wires the clear, register, login and forgot-password buttons; each of
     * these listeners is attached only if its view exists in the layout.
     */
    private void initLayoutParams() {
        mBtnClear = (Button) findViewById(R.id.bt_clear);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv_green = (ImageView) findViewById(R.id.iv_green);
        iv_red1 = (ImageView) findViewById(R.id.iv_red);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv_green2 = (ImageView) findViewById(R.id.iv_green2);
        iv_red2 = (ImageView) findViewById(R.id.iv_red2);
        user_error = (TextView) findViewById(R.id.user_error);
        password_error = (TextView) findViewById(R.id.password_error);
        etUsrName = (EditText) findViewById(R.id.editText_Login_Username);
        
        etPwd = (EditText) findViewById(R.id.editText_Login_Password);
        btnReg = (Button) findViewById(R.id.button_Login_InstantRegister);
        btnLogin = (Button) findViewById(R.id.button_Login_Login);
        
        if (mBtnClear != null)
        mBtnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears only the password field.
				etPwd.setText("");
			}
		});
        
        if (btnReg != null)
            btnReg.setOnClickListener(new  View.OnClickListener() {

                public void onClick(View arg0) {

                    // Registration opens only when a network is available; otherwise a toast
                    // explains why nothing happened.
                    if (NetWorkHelper.isNetworkAvailable(LoginActivity.this))
                        gotoRegister();
                    else
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.solnevik_nsnetwork),
                                Toast.LENGTH_SHORT).show();
                }
            });
        if (btnLogin != null)
            btnLogin.setOnClickListener(new  View.OnClickListener() {

                public void onClick(View arg0) {
                    
               
                   // The checks run in order and the first failure wins: empty name, empty
                   // password, a password length outside 6 to 16 as measured by
                   // Utility.getActualLength, then characters other than letters, digits and
                   // underscore. Each failure sets its field's message and shows only the red
                   // image.
                   if (etUsrName.getText().toString().equals("")){
                	   user_error.setVisibility(View.VISIBLE);
                       user_error.setText("请输入用户名");
                       iv2.setVisibility(View.GONE);
                       iv_green.setVisibility(View.GONE);
                       iv_red1.setVisibility(View.VISIBLE);
                   }else if (etPwd.getText().toString().equals("")) {
                	   password_error.setVisibility(View.VISIBLE);
                       password_error.setText("密码不能为空");
                       iv4.setVisibility(View.GONE);
                       iv_green2.setVisibility(View.GONE);
                       iv_red2.setVisibility(View.VISIBLE);
					} else if (Utility.getActualLength(etPwd.getText().toString()) < 6
							|| Utility.getActualLength(etPwd.getText().toString()) > 16) {
						password_error.setVisibility(View.VISIBLE);
						password_error.setText("密码长度应为6-16个字符");
						iv4.setVisibility(View.GONE);
						iv_green2.setVisibility(View.GONE);
						iv_red2.setVisibility(View.VISIBLE);
					} else if (!isFormatCorrect(etPwd.getText().toString())) {
						password_error.setVisibility(View.VISIBLE);
						password_error.setText("密码格式错误，请输入包括数字/英文/下划线组成的6-16位字符");
						iv4.setVisibility(View.GONE);
						iv_green2.setVisibility(View.GONE);
						iv_red2.setVisibility(View.VISIBLE);
					} else {
						// All checks have passed at this point, so both error labels are hidden.
						if (!etUsrName.getText().toString().equals("")){
							user_error.setVisibility(View.INVISIBLE);
						}
	                	if(!etPwd.getText().toString().equals("")){
	                		password_error.setVisibility(View.INVISIBLE);
	                	}
	                	if(Utility.getActualLength(etPwd
									.getText().toString()) >= 6
									&& Utility.getActualLength(etPwd
											.getText().toString()) <= 16){
	                		password_error.setVisibility(View.INVISIBLE);
						}
						if (isFormatCorrect(etPwd.getText().toString())) {
							password_error.setVisibility(View.INVISIBLE);
						}

                    // Both buttons are disabled while the request is pending, so a second tap
                    // cannot start another login. 46595 re-enables them; on success they stay
                    // disabled while the app moves on.
                    if (NetWorkHelper.isNetworkAvailable(LoginActivity.this)) {
                        m_prodialog = new SimProgressDialog(LoginActivity.this,
                                getResources().getString(
                                        R.string.solnevik_warning_logining));
                        m_prodialog.show();
                        if (btnLogin != null)
                            btnLogin.setClickable(false);
                        if (btnReg != null)
                            btnReg.setClickable(false);

                        // The typed user name is saved before the request is sent, whatever its
                        // outcome.
                        LoginInfo.getInstance(getApplicationContext())
                                .set_UserName(getApplicationContext(),
                                        etUsrName.getText().toString());
                        // The password itself is not kept on the device; this clears one stored earlier.
                        LoginInfo.getInstance(getApplicationContext())
                                .set_Password(getApplicationContext(), "");

                        // Sends the credentials; the outcome arrives through
                        // callbackLogin_General's setData, setError and setFinished.
                        NetTaskManagement.getInstance(getApplicationContext()).LoginEncrypt(
                                callbackLogin_General,
                                etUsrName.getText().toString(),
                                etPwd.getText().toString());
                    } else
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.solnevik_nsnetwork),
                                Toast.LENGTH_SHORT).show();
                }
                }
            });

        tvPwdBack = (TextView) findViewById(R.id.textView_Login_ForgotPassword);
        if (tvPwdBack != null) {
            // Underline the "forgot password" text
            tvPwdBack.getPaint().setFlags(
                    TextPaint.UNDERLINE_TEXT_FLAG);
            // Opens password retrieval without checking the network.
            tvPwdBack.setOnClickListener(new  View.OnClickListener() {

                public void onClick(View arg0) {

                    gotoRetrieve();
                }
            });
        }
    
}
	/**
	 * View.post delays showing the overlay until vHelp's message queue runs, and the guide always
	 * starts at its first page.
	 */
	public void showHelpView() {
		vHelp.post(new Runnable() {
			public void run() {
				viewflow.setSelection(0);
				vHelp.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Inflates the guide with four images and attaches it, hidden, to the homepager layout. The
	 * fade-out animation, when it ends while the overlay is visible, hides it and calls
	 * FirstLogin.setFirstGuide.
	 */
	private void helpView() {
		layoutLogin = (RelativeLayout) findViewById(R.id.homepager);
		vHelp = LayoutInflater.from(this).inflate(R.layout.helpviewflow, null,
				false);
		viewflow = (ViewFlow) vHelp.findViewById(R.id.viewflow);
		viewflow.setAdapter(new HelpImageAdapter(this, this, new int[] {
				R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,
				R.drawable.guide_4 }));
		animationPrevPage = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_left);
		animationPrevPage.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The visibility check means the hide-and-record step runs at most once each time
				// the overlay has been shown.
				if (vHelp != null && vHelp.getVisibility() == View.VISIBLE) {
					vHelp.setVisibility(View.GONE);
					FirstLogin.getInstance(getApplicationContext())
							.setFirstGuide();
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		layoutLogin.addView(vHelp);
		vHelp.setVisibility(View.GONE);
	}

    private void gotoRegister() {
        Intent intent = new Intent(this, NewRegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Called from autoSkip after a successful login; it also records the Umeng event "sign".
     */
    private void gotoHomePage() {
        Intent intent = new Intent(this, HomepageActivity.class);
        startActivity(intent);
        
        UmengTools.onEvent(this, "sign");
    }

    private void gotoRetrieve() {
        Intent intent = new Intent(this, NewRetrievePhonePassWordActivity.class);
        startActivity(intent);
    }

	/**
	 * Takes focus away from viewflow and starts the fade-out; the animation listener set in
	 * helpView finishes hiding the overlay.
	 */
	@Override
	public void helpImageBtnOnClick() {
		viewflow.setFocusable(false);
		viewflow.clearFocus();
		viewflow.startAnimation(animationPrevPage);
	}

	/**
	 * Matches the whole string against one or more letters, digits or underscores, so an empty
	 * string fails. For example, "pass_123" passes and "pass-123" fails. The login check calls it
	 * with the password text.
	 */
	public boolean isFormatCorrect(String username) {
		String str = "[a-zA-Z0-9_]+";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(username);
		return m.matches();
	}
	
	/**
	 * The back key finishes every unfinished activity in SolneVikBaseApplication.sActivitys,
	 * clears that list and ends the process with System.exit(0). Every key returns false without
	 * calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){									
				for (Activity activity : SolneVikBaseApplication.sActivitys) {
	                if (!activity.isFinishing()) {
	                    activity.finish();
	                }
	            }
	            SolneVikBaseApplication.sActivitys.clear();
	            System.exit(0);
	            finish();				
			return false;
			}
		}
		return false;
	}
}
