/*
 * Lets the user recover a password by entering a phone number or an email address. A phone number
 * is passed on to RetrievePhonePassWordActivity as the "phone" extra. An email starts a progress
 * dialog and, one second later, a RecallPassword request through netTask. callbackRetrieve keeps
 * the returned address in m_strEAddress and then posts a result code to m_handlerPostExecute. On
 * success, showPrompt replaces the input widgets with a message naming that address, so setData
 * must arrive before setFinished for anything to change.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.contest.tools.RegexTools;
import com.solnevik.widgets.SimProgressDialog;

public class RetrievePasswordActivity extends BasicActivity {
	
	private Button m_buttonSubmit;
	private TextView m_textViewPrompt;
	private TextView m_textViewInput;
	private EditText m_editTextUserName;
	
	private String m_strEAddress;
	/**
	 * Set on every submit click and read later by netTask, so the delayed request sends the text
	 * that was in the field at click time.
	 */
	String m_strUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepassword);
		setUmengStatistic(getClass().getSimpleName());
		initListView();
		
		initTitleBar(R.string.solnevik_titlebar_retrievepassword, R.drawable.select_title_return);
	}
	
	private void initListView() {
		m_buttonSubmit = (Button)findViewById(R.id.button_Retrieve_Submit);
		m_buttonSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_strUserName = m_editTextUserName.getText().toString();
				// Empty input and input that fits neither the mobile nor the email pattern both
				// end in the same toast asking for a phone number or email.
				if (!Utility.isAvailable(m_strUserName)) {
					Toast.makeText(getApplicationContext(), "请输入手机号/邮箱", Toast.LENGTH_SHORT).show();
				} else if (RegexTools.isMobileNO(m_strUserName)) {//手机号
					Intent intent= new Intent();
					intent.setClass(RetrievePasswordActivity.this, RetrievePhonePassWordActivity.class);
					intent.putExtra("phone", m_strUserName);
					startActivity(intent);
				} else if (RegexTools.isEmail(m_strUserName)) {//邮箱
					m_prodialog = new SimProgressDialog(RetrievePasswordActivity.this, getResources().getString(R.string.solnevik_warning_recalling));
					m_prodialog.show();
					// netTask runs on the handler's thread after 1000 ms while the dialog is
					// showing.
					m_handlerPostExecute.postDelayed(netTask, 1000);	
				} else {
					Toast.makeText(getApplicationContext(), "请输入手机号/邮箱", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		m_textViewPrompt = (TextView)findViewById(R.id.textView_Retrieve_Prompt);
		// The prompt stays hidden until a successful email recall fills it in.
		if (m_textViewPrompt != null) {
			m_textViewPrompt.setVisibility(View.GONE);
		}
		
		m_textViewInput = (TextView)findViewById(R.id.textView_Retrieve_InputUserName);
		
		m_editTextUserName = (EditText)findViewById(R.id.editText_Retrieve_UserName);
	}
	
	private void showPrompt() {
		// Acts only when the callback delivered an address; a success code without data leaves the
		// form unchanged.
		if (Utility.isAvailable(m_strEAddress)) {
			//successfully
			if (m_textViewInput != null) {
				m_textViewInput.setVisibility(View.GONE);
			}
			
			if (m_editTextUserName != null) {
				m_editTextUserName.setVisibility(View.GONE);
			}
			
			if (m_buttonSubmit != null) {
				m_buttonSubmit.setVisibility(View.GONE);
			}
			
			if (m_textViewPrompt != null) {
				m_textViewPrompt.setText(getResources().getString(R.string.solnevik_prompt,m_strEAddress));
				m_textViewPrompt.setVisibility(View.VISIBLE);
			}
			
			
		} 
	}
	
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler() {
		public void handleMessage(Message msg) {
    		// Once the activity is finishing, late results are dropped so a closing screen is not
    		// updated.
    		if (!isFinishing()) {
    			switch (msg.what) {
    			case 0xB401://successfully
    				showPrompt();
    				break;
    			case 0xB402://请求失败
    				Toast.makeText(getApplicationContext(), "找回密码失败", Toast.LENGTH_SHORT).show();
    				break;
    			}
			}
		}
	};
	
	private Runnable netTask = new Runnable() 
	{
	    @Override
        public void run() 
	    {
    		NetTaskManagement.getInstance(getApplicationContext()).RecallPassword(callbackRetrieve, m_strUserName);
	    }
	};
	
	private ICallBack callbackRetrieve = new ICallBack() {

		@Override
		public void setProgress(int arg0) {
		}
		
		@Override
		public void setError(String arg0) {
			// Errors go to the base class handler m_handler, with the message text under the
			// "errorinfo" key.
			Message mssg = m_handler.obtainMessage(15678723);			
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", arg0);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}
		
		@Override
		public void setData(Message arg0) {
			// The returned obj is cast to String; showPrompt reads it once setFinished posts the
			// success code.
			m_strEAddress = (String)arg0.obj;		
		}
		
		@Override
		public void setFinished(boolean isover) {
			if(m_prodialog != null)
			{
				m_prodialog.dismiss();
			}
			// Cleared so the next email submit builds a new dialog.
			m_prodialog = null;
			if (null != m_handlerPostExecute) {
				// true posts 0xB401, which runs showPrompt; false posts 0xB402, which shows a
				// failure toast.
				m_handlerPostExecute.sendEmptyMessage(isover?0xB401:0xB402);
			}	
		}

		@Override
		public void setParams(Bundle arg0) {			
		}
	};

}
