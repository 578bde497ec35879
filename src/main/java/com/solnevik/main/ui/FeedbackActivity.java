/*
 * Sends the trimmed feedback text and waits for the reply. onClick refuses empty text, disables
 * the send button and shows a progress dialog, then callbackFeedback undoes both when the request
 * ends. The callback's setError stores the server's message in mError and setFinished reads it, so
 * the two share that field, and it is reset before each send.
 */
package com.solnevik.main.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.widgets.SimProgressDialog;

/**
 * 意见反馈: the user types feedback and sends it (NetTaskManagement.Feedback). Opened from the
 * settings list. A sent text closes the screen with a thank-you toast; an empty one is refused.
 */
public class FeedbackActivity extends BasicActivity implements View.OnClickListener
{
	private EditText mETContent;
	private Button mBtnSend;
	private SimProgressDialog mSimProgress;
	/**
	 * Error text of the current request; null until setError reports one.
	 */
	private String mError;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setUmengStatistic(getClass().getSimpleName());

		initTitleBar(R.string.screens_feedback_title, R.drawable.select_title_return);
		mETContent = (EditText) findViewById(R.id.editText_feedback_content);
		mBtnSend = (Button) findViewById(R.id.button_feedback_send);
		mBtnSend.setOnClickListener(this);
	}

	private ICallBack callbackFeedback = new ICallBack() {

		@Override
		public void setParams(Bundle bundle) {
		}

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setError(String error) {
			mError = error;
		}

		@Override
		public void setData(Message msg) {
		}

		// NetTaskManagement calls back on the main thread.
		@Override
		public void setFinished(boolean isover) {
			// Once the screen is closing, no dialog, button or toast is touched.
			if (isFinishing())
				return;
			if (mSimProgress != null) {
				mSimProgress.dismiss();
				mSimProgress = null;
			}
			mBtnSend.setEnabled(true);
			if (isover) {
				Toast.makeText(FeedbackActivity.this, R.string.screens_feedback_success, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Without a reported error a fixed failure text is shown; the button is already
				// enabled again, so the user can resend.
				Toast.makeText(FeedbackActivity.this, Utility.isAvailable(mError) ? mError : "反馈失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		if (v.getId() != R.id.button_feedback_send)
			return;
		String content = mETContent.getText().toString().trim();
		// Text of only spaces trims to length 0 and is refused like empty text.
		if (content.length() == 0) {
			Toast.makeText(this, R.string.screens_feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled until setFinished, so one tap sends one request.
		mBtnSend.setEnabled(false);
		mError = null;
		mSimProgress = new SimProgressDialog(this, getResources().getString(R.string.dialog_loading));
		mSimProgress.show();
		NetTaskManagement.getInstance(getApplicationContext()).Feedback(callbackFeedback, content);
	}
}
