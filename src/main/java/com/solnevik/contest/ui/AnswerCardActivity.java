/*
 * Shows an answer-sheet grid for a quiz, lets the user jump back to a question, and submits the
 * whole paper. onCreate reads the launching extras into one of two modes: athletic mode builds a
 * position-to-status map from the passed arrays, and the other mode records which answer indices
 * are filled in. initLayoutParams then picks the grid adapter and hides the submit button in
 * athletic or mock mode. Submitting runs through tryToAssign and assign, then a NetTaskManagement
 * call chosen by exam type and one of two ICallBack objects. The callback posts to
 * m_handlerPostExecute, which calls a gotoResult overload that either returns results through
 * setResult or opens the report screen.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.solnevik.bean.Answer;
import cn.solnevik.bean.Statistics;
import cn.solnevik.bean.SupperResult;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.activity.SuperLeagueReportActivity;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.AnswerQuestionSituation;
import com.solnevik.bean.ExamInfo;
import com.solnevik.contest.adapter.AnswerCardAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerCardActivity extends BasicActivity implements View.OnClickListener {

	private GridView m_gridView;
	private Button m_buttonCommitOrCheckResult;
	/**
	 * Holds the indices into m_arrAnswer whose answer string is non-empty; tryToAssign compares
	 * its size with m_arrAnswer's size to tell whether every question was answered.
	 */
	private HashSet<Integer> m_hashMap;
	private ArrayList<AnswerQuestionSituation> m_arrAnswer;
	/**
	 * m_lPaperID and m_lStartTime are read from extras only outside athletic mode and default to
	 * 0L when absent, so in athletic mode the grid click returns a paper id of 0.
	 */
	private long m_lPaperID;
	private long m_lStartTime;
	public boolean m_bAthletic = false; // 对抗赛
	public boolean m_bMock = false; // 模拟考试

	/**
	 * Its length sets the athletic grid's cell count, and it must hold at least as many entries as
	 * m_arrIDs, since onCreate indexes it by their positions.
	 */
	private int[] m_arrStatus; // 状态标记(对抗赛)
	private SparseIntArray m_intStatus; // 题目位置对应的状态(对抗赛)
	private int[] m_arrIDs; // 问题ID组(对抗赛)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_card);
		setUmengStatistic(this.getClass().getSimpleName());
		initTitleBar(R.string.solnevik_AnswerCard, R.drawable.select_title_return);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the activity takes the same non-athletic path as the else branch below,
		// with both flags left false.
		if (bundle != null) {
			m_bAthletic = bundle.getBoolean("athletic");
			m_bMock = bundle.getBoolean("ismock");
			supperposition = bundle.getInt("supperposition");
			if (m_bAthletic) {
				m_arrStatus = bundle.getIntArray("status");
				m_arrIDs = bundle.getIntArray("id");
				// Only the length of m_arrIDs is used here; each position i maps to
				// m_arrStatus[i], so ids [31, 47] with statuses [1, 0] give position 0 to 1 and
				// position 1 to 0.
				if (m_arrIDs != null && m_arrIDs.length > 0) {
					m_intStatus = new SparseIntArray();
					for (int i = 0; i < m_arrIDs.length; i++) {
						m_intStatus.put(i, m_arrStatus[i]);
					}
				}
			} else {
				m_hashMap = new HashSet<Integer>();
				m_arrAnswer = getIntent().getParcelableArrayListExtra("answer");
				if (m_arrAnswer != null) {
					for (int i = 0; i < m_arrAnswer.size(); i++) {
						// An index counts as answered only when its answer is non-null and
						// non-empty, e.g. answers "A", "", null, "B/D" mark indices 0 and 3.
						if (m_arrAnswer.get(i).get_Answer() != null && m_arrAnswer.get(i).get_Answer().length() > 0)
							m_hashMap.add(i);
					}
				}
				m_lPaperID = getIntent().getLongExtra("paperid", 0L);
				m_lStartTime = getIntent().getLongExtra("starttime", 0L);
			}
		} else {
			m_hashMap = new HashSet<Integer>();
			m_arrAnswer = getIntent().getParcelableArrayListExtra("answer");
			if (m_arrAnswer != null) {
				for (int i = 0; i < m_arrAnswer.size(); i++) {
					if (m_arrAnswer.get(i).get_Answer() != null && m_arrAnswer.get(i).get_Answer().length() > 0)
						m_hashMap.add(i);
				}
			}
			m_lPaperID = getIntent().getLongExtra("paperid", 0L);
			m_lStartTime = getIntent().getLongExtra("starttime", 0L);
		}
		initLayoutParams();
	}

	private void initLayoutParams() {
		m_buttonCommitOrCheckResult = (Button) findViewById(R.id.button_CommitAndCheckResult);
		m_buttonCommitOrCheckResult.setOnClickListener(this);
		m_gridView = (GridView) findViewById(R.id.gridView_AnswerCard);
		if (m_bAthletic) {
			// Athletic mode only reviews answers, so the submit button is removed and the grid is
			// sized by the status array.
			m_buttonCommitOrCheckResult.setVisibility(View.GONE);
			// adapter
			AnswerCardAdapter adapter = new AnswerCardAdapter(this, m_intStatus, m_arrStatus.length);
			m_gridView.setAdapter(adapter);
		} else {
			if (m_bMock)
				m_buttonCommitOrCheckResult.setVisibility(View.GONE);
			// adapter
			AnswerCardAdapter adapter = new AnswerCardAdapter(this, m_hashMap, ExamInfo.getInstance(this)
					.getQuestionNumber());
			m_gridView.setAdapter(adapter);
		}
		// event
		m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				if (m_bAthletic) { // 对抗赛界面跳转
					Intent intent = new Intent(AnswerCardActivity.this, AnswerResolveActivity.class);
					intent.putExtra("position", positon);
					intent.putExtra("paperid", m_lPaperID);
					int nTempResult = 2;
					setResult(nTempResult, intent);
					finish();
				} else {
					Intent intent = new Intent(AnswerCardActivity.this, ContestActivity.class);
					intent.putExtra("position", positon);
					int nTempResult = 4;
					setResult(nTempResult, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (Utility.isFastDoubleClick())
			return;
		switch (v.getId()) {
		case R.id.button_CommitAndCheckResult:
			tryToAssign();
			break;
		default:
			break;
		}

	}

	/**
	 * Result callback for every exam type except superleague; each outcome becomes a message for
	 * m_handlerPostExecute, or for m_handler on error, so the handling runs on those handlers'
	 * thread.
	 */
	private ICallBack callbackHandExam = new ICallBack() {
		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 41729;
			msg.obj = data.obj;
			// 加载当前服务器数据
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean bSigned) {
			// An unsigned finish sends 41729 with no obj, which m_handlerPostExecute treats as a
			// failed response: it dismisses the progress dialog and closes the screen.
			if (!bSigned) {
				Message msg = new Message();
				msg.what = 41729;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setError(String strError) {
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", strError);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	/***
	 * 对抗赛
	 */

	private ICallBack callbackHandAudition = new ICallBack() {
		// Holds the request parameters given through setParams; setData needs their data JSON to
		// reorder answers, so if setParams has not run the result is forwarded untouched.
		Bundle bundle = null;

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 41730;
			msg.obj = data.obj;
			// Anything other than a SupperResult, or a missing request bundle, is forwarded as is;
			// the handler then closes the screen unless obj is a SupperResult.
			if (msg.obj == null || !(msg.obj instanceof SupperResult) || bundle == null) {
				m_handlerPostExecute.sendMessage(msg);
			} else {
				// paperid stays 0 if parsing fails before it is read; a failure after that point
				// keeps the parsed id but may leave the answers in their original keying.
				long paperid = 0L;
				try {
					JSONObject json = new JSONObject(bundle.getString("data"));
					paperid = Long.valueOf(json.getString("paperid"));
					JSONArray arrOAnswer = json.getJSONArray("answerlist");
					SparseArray<Object> arrAnswer = ((SupperResult) msg.obj).getAnswer();
					SparseArray<Object> newAnswer = new SparseArray<Object>();
					// Server answers are keyed by question id, and this rebuilds them keyed by the
					// submitted index: entries {questionid 905, index 0} and {questionid 712,
					// index 1} move 905's answer to key 0 and 712's to key 1. If the counts
					// differ, the original keying is kept.
					if (arrOAnswer.length() == arrAnswer.size()) {
						for (int i = 0; i < arrOAnswer.length(); i++) {
							JSONObject objanswer = arrOAnswer.getJSONObject(i);
							long questionid = objanswer.getLong("questionid");
							int index = objanswer.getInt("index");
							// The long question id is cast to int for the SparseArray lookup; an
							// id with no entry yields null, which is stored as is.
							Object answer = arrAnswer.get((int) questionid);
							newAnswer.put(index, answer);
						}
						((SupperResult) msg.obj).setAnswer(newAnswer);
					}
				} catch (NumberFormatException | JSONException e) {

				}
				((SupperResult) msg.obj).setPaperid(paperid);
				// 加载当前服务器数据
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setFinished(boolean bSigned) {
			if (!bSigned) {
				Message msg = new Message();
				msg.what = 41730;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setError(String strError) {
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", strError);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;
		}
	};

	/**
	 * The default Handler constructor binds it to the Looper of the thread that builds the
	 * activity, so callbacks from any thread land there, and the delayed submission in assign also
	 * runs on it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler() {

		public void handleMessage(Message msg) {

			// Messages that arrive after the activity has started finishing are ignored, so a late
			// response cannot set a result or start another screen.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 41729:
				// 41729 comes from callbackHandExam and 41730 from callbackHandAudition; a null
				// obj or one of the wrong type counts as a server error, which dismisses the
				// dialog and closes without a result.
				if (msg.obj != null && msg.obj instanceof Statistics) {
					gotoResult((Statistics) msg.obj);
				} else {
					// 服务器响应错误
					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					finish();
				}
				break;
			case 41730:
				if (msg.obj != null && msg.obj instanceof SupperResult) {
					gotoResult((SupperResult) msg.obj);
				} else {
					// 服务器响应错误
					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 跳结果
	 */
	private void gotoResult(Statistics statistic) {
		if (statistic != null) {

			// 清除状态
			NetDatedManagement.triggerAssignment();
			// Daily training also triggers its data URL through NetDatedManagement after
			// triggerAssignment.
			if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_DAILY)) {
				NetDatedManagement.trigger(URLConfigure.URL_DAILYTRAININGGETDATA);
			}

			// The results go back to the caller with result code 3, and the Intent's class only
			// carries the extras: basic info, both point lists, the answer sheet and the paper id.
			Intent intent = new Intent(AnswerCardActivity.this, ContestActivity.class);
			intent.putExtra("basicinfo", statistic.getBasic());
			intent.putParcelableArrayListExtra("pointsraise",
					statistic.getPointsPromote());
			intent.putParcelableArrayListExtra("pointssummary",
					statistic.getPointsSummary());
			intent.putParcelableArrayListExtra("answers", statistic.getSheet());
			intent.putExtra("paperid", m_lPaperID);
			int nTempResult = 3;
			AnswerCardActivity.this.setResult(nTempResult, intent);
			// finish only schedules the close, so the dialog dismissal below still runs.
			finish();

			if (m_prodialog != null) {
				m_prodialog.dismiss();
			}
			m_prodialog = null;

		} else {
			// 服务器响应错误
			if (m_prodialog != null) {
				m_prodialog.dismiss();
			}
			m_prodialog = null;
			finish();
		}

	}

	/**
	 * 跳结果
	 */
	private void gotoResult(SupperResult result) {
		// 清除状态
		NetDatedManagement.triggerAssignment();
		// triggerAssignment above runs on both paths, so the non-null path calls it twice. The
		// report screen starts with FLAG_ACTIVITY_CLEAR_TOP and the SupperResult as a parcelable,
		// and this screen finishes whether or not a result arrived.
		if (result != null) {
			// 清除状态
			NetDatedManagement.triggerAssignment();
			Intent intent = new Intent(this, SuperLeagueReportActivity.class);
			// 准备数据
			Bundle bundle = new Bundle();
			bundle.putParcelable("result", result);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			if (m_prodialog != null) {
				m_prodialog.dismiss();
			}
			m_prodialog = null;
			startActivity(intent);
		} else {
			// 服务器响应错误
			if (m_prodialog != null) {
				m_prodialog.dismiss();
			}
			m_prodialog = null;
		}
		finish();
	}

	/**
	 * 交卷
	 */
	private void tryToAssign() {
		String strGiveup = getResources().getString(R.string.solnevik_warning_assign);
		String strContinue = getResources().getString(R.string.solnevik_warning_continue);
		// When every entry is answered the paper is sent at once. Otherwise a dialog reports the
		// unanswered count (20 questions with 17 answered gives 3); only the negative button goes
		// on to assign, and the positive one has no listener.
		if (m_arrAnswer.size() == m_hashMap.size()) {
			assign();
		} else {
			setTheme(R.style.DefaultLightTheme);
			SimpleDialogFragment
					.createBuilder(this, getSupportFragmentManager())
					.setTitle(R.string.solnevik_dailytraining_hint)
					.setMessage(
							getResources().getString(R.string.solnevik_warning_asking_assigning,
									m_arrAnswer.size() - m_hashMap.size())).setPositiveButtonText(strContinue)
					.setOnPositiveButtonListenter(null).setNegativeButtonText(strGiveup)
					.setOnNegativeButtonListenter(new ISimpleListener() {

						@Override
						public void onClickListener() {
							assign();
						}
					}).show();

		}
	}

	private void assign() {
		// With no network only CommonMethod.networkingErr runs, and nothing is sent.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			CommonMethod.networkingErr(this);
		} else {
			// The progress dialog is kept in m_prodialog so that every response path in the
			// handler and in gotoResult can dismiss it.
			m_prodialog = new SimProgressDialog(this, getResources().getString(R.string.solnevik_warning_assigning));
			m_prodialog.show();
			// The upload runs on m_handlerPostExecute one second later, so the end time it sends
			// is taken after that delay.
			m_handlerPostExecute.postDelayed(new Runnable() {

				@Override
				public void run() {
					ArrayList<Answer> arrAnswer = new ArrayList<Answer>();
					for (int i = 0; i < m_arrAnswer.size(); i++) {
						Answer answer = new Answer();
						answer.setAnswerId(m_arrAnswer.get(i).get_QID());
						String strAnswer = m_arrAnswer.get(i).get_Answer();
						ArrayList<String> arrNewAnswer = new ArrayList<String>();
						if (strAnswer != null && strAnswer.length() > 0) {
							// Multi-choice answers are stored joined by slashes: "A/C" becomes [A,
							// C], and a null or empty answer becomes an empty list; split drops
							// trailing empty strings, so "A/" gives [A].
							String[] arrOptions = strAnswer.split("/");
							if (arrOptions.length > 0) {
								for (int j = 0; j < arrOptions.length; j++) {
									arrNewAnswer.add(arrOptions[j]);
								}
							}
						}
						answer.setAnswerResult(arrNewAnswer);
						arrAnswer.add(answer);
					}
					// The exam type from ExamInfo selects the upload call. Every type uses
					// callbackHandExam except superleague, which uses callbackHandAudition with
					// uuid and supperposition, and an unmatched type falls back to the daily
					// upload.
					if (ExamInfo.getInstance(getApplicationContext()).getExamType()
							.equals(ConstValue.TRAINING_STATUS_DAILY)) {
						NetTaskManagement.getInstance(getApplicationContext()).handDaily(callbackHandExam, m_lPaperID,
								m_lStartTime, new Date().getTime(), arrAnswer,
								ExamInfo.getInstance(getApplicationContext()).getKnowledgeID());
					} else if (ExamInfo.getInstance(getApplicationContext()).getExamType()
							.equals(ConstValue.TRAINING_STATUS_FORECAST)) {
						NetTaskManagement.getInstance(getApplicationContext()).handPredicted(callbackHandExam,
								m_lPaperID, m_lStartTime, new Date().getTime(), arrAnswer);
					} else if (ExamInfo.getInstance(getApplicationContext()).getExamType()
							.equals(ConstValue.TRAINING_STATUS_POINT)) {
						NetTaskManagement.getInstance(getApplicationContext()).handKnowledge(callbackHandExam,
								m_lPaperID, m_lStartTime, new Date().getTime(), arrAnswer);
					} else if (ExamInfo.getInstance(getApplicationContext()).getExamType()
							.equals(ConstValue.TRAINING_STATUS_INCORRECT)) {
						NetTaskManagement.getInstance(getApplicationContext()).handError(callbackHandExam, m_lPaperID,
								m_lStartTime, new Date().getTime(), arrAnswer);
					} else if (ExamInfo.getInstance(getApplicationContext()).getExamType()
							.equals(ConstValue.TRAINING_STATUS_COLLECT)) {
						NetTaskManagement.getInstance(getApplicationContext()).handCollection(callbackHandExam,
								m_lPaperID, m_lStartTime, new Date().getTime(), arrAnswer);
					}
					// 对抗赛
					else if (ExamInfo.getInstance(getApplicationContext()).getExamType()
							.equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
						NetTaskManagement.getInstance(getApplicationContext()).handSupperExam(callbackHandAudition,
								m_lPaperID, uuid, m_lStartTime, new Date().getTime(), arrAnswer, supperposition);
					} else {
						NetTaskManagement.getInstance(getApplicationContext()).handDaily(callbackHandExam, m_lPaperID,
								m_lStartTime, new Date().getTime(), arrAnswer,
								ExamInfo.getInstance(getApplicationContext()).getKnowledgeID());
					}
				}
			}, 1000);
		}
	}
}
