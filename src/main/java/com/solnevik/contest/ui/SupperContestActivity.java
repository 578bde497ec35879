/*
 * Requests a new paper over the network as soon as the activity opens. Once the result arrives, it
 * either opens ContestActivity with the paper or shows a creation-failed dialog. Callbacks from
 * NetTaskManagement are forwarded as messages to supperHandler, which does the toasts, the dialog
 * and the navigation. Code 15678723 carries an error text, and 15678726 carries the paper, or no
 * paper on failure.
 */
package com.solnevik.contest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solnevik.bean.Paper;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

/**
 * 超级等级
 * 
 */
public class SupperContestActivity extends BasicActivity{
	/**
	 * Read from the "examNum" extra with default 0 and forwarded to ContestActivity as
	 * "supperposition".
	 */
	private int examNum;//超级等级考试次数
	
	Handler supperHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 15678723:
			{
				String strError = msg.getData().getString("errorinfo");
				// When isAvailable rejects the error text, a generic message is shown instead.
				if (!Utility.isAvailable(strError)) {
					Toast.makeText(getApplicationContext(), "出现未知错误", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), msg.getData().getString("errorinfo"), Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case 15678726:
			{
				boolean bIsFail = false;
				// A paper also fails when it has no question array or holds at most
				// ConstValue.QUESTION_NUM questions. The null test comes first, so length is only
				// read on a non-null array.
				if (msg.obj != null
						&& ((msg.obj instanceof Paper && ((Paper) msg.obj).getQuestion() == null) || (msg.obj instanceof Paper && ((Paper) msg.obj).getQuestion().length <= ConstValue.QUESTION_NUM))) {
					bIsFail = true;
				}
				if (msg.obj == null || bIsFail) {
					setTheme(R.style.DefaultLightTheme);
					SimpleDialogFragment.createBuilder(SupperContestActivity.this, getSupportFragmentManager())
							.setTitle(R.string.solnevik_dailytraining_hint)
							.setMessage(R.string.solnevik_dialog_createpaperfail_noconnection)
							.setPositiveButtonText(R.string.solnevik_dailytraining_know)
							.setOnPositiveButtonListenter(null)
							.show();
				} else {
					Intent intent = new Intent(SupperContestActivity.this, ContestActivity.class);
					intent.putExtra("paper", (Paper) msg.obj);
					intent.putExtra("supperposition", examNum);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// finish removes this loading screen, so going back does not return to it.
					finish();
				}
			}
			break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		examNum = getIntent().getIntExtra("examNum", 0);
		createPaper();
	}
	
	private void createPaper(){
		m_progress = new SimProgressDialog(this, this.getResources().getString(R.string.solnevik_warning_creating));
		m_progress.show();
		// The request starts one second after the progress dialog is shown.
		m_handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				NetTaskManagement.getInstance(
						getApplicationContext()).QuestionAudition(
						callbackQuestion);
			}
		}, 1000);
	}
	
	private ICallBack callbackQuestion = new ICallBack() {

		@Override
		public void setProgress(int nPos) {

		}

		@Override
		public void setParams(Bundle bundle) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 15678726;
			// Only obj is forwarded; the handler decides from it whether the paper is usable.
			msg.obj = data.obj;
			supperHandler.sendMessage(msg);
		}

		@Override
		public void setError(String strError) {
			Message msg = supperHandler.obtainMessage(15678723);
			Bundle b = new Bundle();
			b.putString("errorinfo", strError);
			msg.setData(b);
			supperHandler.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean bIsOver) {
			// Dismisses and clears the dialog. When bIsOver is false, it sends the paper code with
			// no obj, which the handler treats as a failure and answers with the dialog.
			if (m_progress != null) {
				m_progress.dismiss();
			}
			m_progress = null;
			if (!bIsOver) {
				Message msg = new Message();
				msg.what = 15678726;
				supperHandler.sendMessage(msg);
			}
		}

	};
}
