/*
 * Collects a phone number for registration, checks it and passes it to the next sign-up screen.
 * onCreate inflates the layout, then initViews binds the widgets, then Listener attaches click
 * handlers to them. That order matters because Listener uses the fields initViews assigns. The
 * verification button rejects empty input, then badly formatted input, with a short toast for
 * each. A valid number is sent to NewRegisterActivity, while the email link opens
 * RegisterEmailActivity.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.general.basis.Utility;
import com.solnevik.contest.tools.RegexTools;

/**
 * 手机注册页面
 */
public class RegisterActivity extends BasicActivity {

    private EditText mEditTextPhoneNum;
    private TextView mTvGoToEmail; // 邮箱注册
    private Button mBtnGoToPhoneCode; // 获取验证码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitleBar(R.string.solnevik_regist, R.drawable.select_title_return);
        initViews();
        Listener();
	}
	
	/**
	 * 初始化UI控件
	 */
	private void initViews(){
	    mEditTextPhoneNum = (EditText) findViewById(R.id.edittext_tphone_num); // 手机号
        mTvGoToEmail = (TextView) findViewById(R.id.tv_goto_email);
        mBtnGoToPhoneCode = (Button) findViewById(R.id.btn_get_verification);
        // 邮箱注册
        if (mTvGoToEmail != null) {
            // setFlags replaces the paint's whole flag set with the underline flag rather than
            // adding to it.
            mTvGoToEmail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
	}
	
	/**
	 * 添加监听
	 */
	private void Listener(){
        // 获取验证码
        mBtnGoToPhoneCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strPhoneNum = mEditTextPhoneNum.getText().toString();
                // The empty check runs first, so RegexTools only ever sees non-empty text.
                if (!Utility.isAvailable(strPhoneNum)) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (!RegexTools.isMobileNO(strPhoneNum)) {
                        Toast.makeText(getApplicationContext(), "手机号不合法", Toast.LENGTH_SHORT).show();

                    } else {
                        gotoRegisterCellPhoneActivity(strPhoneNum);
                    }
                }
            }
        });
        
        mTvGoToEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, RegisterEmailActivity.class));
            }
        });
	}
	
	/**
	 * 跳转手机注册页面
	 * 
	 * @param strPhoneNum 手机号
	 */
    private void gotoRegisterCellPhoneActivity(String strPhoneNum) {
        // From the click handler the number has already passed both checks, so this guard only
        // matters for other callers.
        if (Utility.isAvailable(strPhoneNum)) {
            Intent intent = new Intent();
            intent.setClass(this, NewRegisterActivity.class);
            Bundle bundle = new Bundle();
            // The number travels under the key "phone", and the receiving screen must read that
            // same key.
            bundle.putString("phone", strPhoneNum);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
