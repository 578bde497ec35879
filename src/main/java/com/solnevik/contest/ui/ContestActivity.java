package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.Answer;
import cn.solnevik.bean.GeneralExamResult;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.Question;
import cn.solnevik.bean.QuestionList;
import cn.solnevik.bean.Statistics;
import cn.solnevik.bean.SupperResult;
import cn.solnevik.bean.ZipPackage;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.ShowToast;
import com.torvenex.SlidingView;
import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.activity.EstScorePointActivity;
import com.solnevik.activity.SuperLeagueReportActivity;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.AnswerQuestionSituation;
import com.solnevik.bean.ContestRecord;
import com.solnevik.bean.ExamInfo;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.adapter.CompetitiveRankingGraphAdapter;
import com.solnevik.contest.adapter.SlidePageQuesAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.service.DownloadService;
import com.solnevik.main.ui.AnswerRecordActivity;
import com.solnevik.main.ui.AthleticQuitDialog;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.DailyTrainingActivity;
import com.solnevik.main.ui.KnowledgeStrengthenActivity;
import com.solnevik.main.ui.PredictedExerciseActivity;
import com.solnevik.main.ui.R;
import com.solnevik.mock.MockPointActivity;
import com.solnevik.mock.MockResultActivity;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * 考试
 */
@SuppressLint("HandlerLeak")
public class ContestActivity extends BasicActivity {
	private TextView tvTitleInfo;
	private Paper m_paper;
	private PastPaper m_pastpaper;
	private QuestionList m_ql;
	private ShowToast m_toast;
	/**
	 * Seconds, read from the intent only in real-test mode; onCreate multiplies it by 1000 for
	 * initTitleBar, and a value of 0 selects the branch that passes a zero duration and the
	 * current time as the end.
	 */
	private int m_nSumTime = 0; // 自测的考试总时间
	/**
	 * Passed unchanged to saveReal and saveEst with the answers of a real test.
	 */
	private int m_nPointPosition = 0;
	/**
	 * Chooses saveReal or saveEst, MockPointActivity or EstScorePointActivity after a save, and
	 * whether the collect item and pre-hand-in submission are used; the intent default is true,
	 * but it keeps the field default false outside real-test mode.
	 */
	private boolean m_bMock;
	GeneralExamResult m_result;
	private AthleticQuitDialog quitDialog;
	
	private ContestActivity.MyReceiver receive;
	LinearLayout mlayoutBarBottom;
	private LinearLayout mlayoutReContestBg;
	private RelativeLayout mLayoutTitle;
	private ImageView imvLineTop;
	private ImageView imvLineBottom;
	private Button buttonRight;
	private ImageButton buttonLeft;
	private RelativeLayout reAll;

	private GridView m_gridview;
	private ViewPager m_pager;
	/**
	 * Size of the ranking grid in athletic mode; onCreate caps the intent value at 8, so 12
	 * becomes 8 while 5 stays 5.
	 */
	private int m_nPeople = 8;
	private int m_nRoomID = 0;
	/**
	 * Start stamp sent with each hand-in; set once the pages are built and, in athletic mode,
	 * reset after every single-question submit, so each athletic request covers just the time
	 * spent on that question.
	 */
	private long m_lStartTime;
	private int m_nExamTime;
	/**
	 * Set when a hand-in is requested while offline; MyReceiver retries the hand-in once
	 * connectivity returns and clears the flag so the retry happens only once.
	 */
	private boolean m_bHandPaper;

	private ArrayList<View> m_arrPageViews;
	private LayoutInflater m_inflater;
	private TextView m_textViewTitle;
	private TextView m_btnStop;
	private TextView m_btnCommit;
	private TextView m_btnCollect;
	private TextView m_btnAnswerSheet;
	private Button m_buttonShowContinue;

	private SlidePageQuesAdapter m_adapter;
	private CompetitiveRankingGraphAdapter competitiveRankingAdapter;
	/**
	 * m_bIsChecked and m_pause are both true while the session runs and both false while it is
	 * paused; the pause button, the continue button and the back key keep them in step.
	 */
	private boolean m_bIsChecked = true;
	/**
	 * Measured height of the bottom operator bar, used as the vertical offset for toasts and
	 * popups so they appear above the bar.
	 */
	private int m_nCollectHei = 0;
	/**
	 * Written by callbackQuestionCollected and read by changeCollection when message 42498
	 * arrives.
	 */
	private boolean m_bSuccess;
	/**
	 * Indexes of pages that hold an answer; comparing its size with m_nQuestionNum decides whether
	 * to hand in directly or first ask about unanswered questions, and a HashSet ignores repeat
	 * answers to one page.
	 */
	private HashSet<Integer> m_set = new HashSet<Integer>();
	/**
	 * Page indexes (not question IDs) of collected questions, seeded from getIsCollect in
	 * initPager and toggled by changeCollection.
	 */
	private HashSet<Integer> m_setCollected = new HashSet<Integer>();
	/**
	 * Page captured when a collect request is sent, so the reply toggles that page even if the
	 * user has swiped on before it arrives.
	 */
	private int m_nCollectPage;
	private int m_nQuestionNum;
	/**
	 * Set when the last athletic question is answered, so message 42508 hands in the paper instead
	 * of moving to the next page.
	 */
	private boolean m_bAthleticEnd = false;
	/**
	 * Page index from the latest onPageSelected; it picks the question used for the single-choice
	 * test and the entry added to or removed from m_set, and stays 0 until the first page change.
	 */
	private int m_nItemPostion;
	private boolean m_pause = true;
	/**
	 * Copy of the first start stamp that, unlike m_lStartTime, is never reset per question;
	 * gotoIncentive sends it as the start of the whole athletic paper.
	 */
	private long m_lPaperStartTime;
	/**
	 * Swipe-tracking state: m_nPrevPage is the page a swipe started from, m_nLastSlide the last
	 * scroll offset in pixels, m_bLastPage marks a drag that began on the last page and
	 * m_bRollBack a drag back from it; all are reset when the pager goes idle.
	 */
	private boolean m_bSetInStateChange = false;
	private int m_nPrevPage;
	private int m_nLastSlide;
	private ImageView m_btnShowImg;
	private boolean m_bRollBack = false;
	private boolean m_bLastPage = false;
	private ImageView m_imgCover;
	private TextView m_tvMore;
	private Button btn_submit_pager;

	/**
	 * The three arrays are sized to the question count in initPager and indexed by page:
	 * milliseconds spent per question, the timer duration when each page was entered, and each
	 * page's question ID for the adapter.
	 */
	private long[] m_arrPayTime;
	private long[] m_arrStartTime;
	private int[] m_arrQuestionID;

	/**
	 * Per-WebView answer state: id is the question ID, lastselecttime the time of the last option
	 * tap, answer the chosen option letters, content the question data injected after the local
	 * page loads, and index the 1-based page number.
	 */
	public class Holder {
		public long id = 0;
		public long lastselecttime = 0;
		public ArrayList<String> answer = new ArrayList<String>();
		public String content = "";
		public int index = 0;

		Holder() {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Athletic sessions use the realtime layout and a CustomViewPager, every other mode the
		// practice layout and a ForwardViewPager; both are held as ViewPager.
		if (ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
			setContentView(R.layout.activity_contest_realtime);
			m_pager = (CustomViewPager) findViewById(R.id.viewPager_Contest);
		} else {
			setContentView(R.layout.activity_contest_practice);
			m_pager = (ForwardViewPager) findViewById(R.id.viewPager_Contest);
		}

		String examtype = ExamInfo.getInstance(getApplicationContext()).getExamType();
		setUmengStatistic(examtype);

		// MyReceiver handles both actions: connectivity changes retry a pending hand-in or reload
		// failed pages, and progress broadcasts deliver question data by question ID; onDestroy
		// unregisters it.
		IntentFilter filter = new IntentFilter();
		receive = new MyReceiver();

		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络状态改变
		filter.addAction("android.intent.action.progress"); // 试题数据加载进度
		registerReceiver(receive, filter);

		Intent intent = getIntent();
		// Lets the intent unparcel the bean classes (Paper, QuestionList, PastPaper) carried as
		// extras.
		intent.setExtrasClassLoader(Paper.class.getClassLoader());

		// These extras exist only for real tests, so in other modes m_ql and m_pastpaper stay null
		// and m_bMock stays false.
		if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
			m_ql = intent.getParcelableExtra("questionlist");
			m_nSumTime = intent.getIntExtra("timesum", 0);
			m_bMock = intent.getBooleanExtra("mock", true);
			m_pastpaper = intent.getParcelableExtra("pastpaper");
			m_nPointPosition = intent.getIntExtra("pointposition", 0);
		}
		m_paper = intent.getParcelableExtra("paper");

		if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
			supperposition = intent.getIntExtra("supperposition", 0);
		}

		// Marks the athletic paper as unfinished; get_ResultData clears the mark once a complete
		// result comes back.
		if (m_paper != null && ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
			ContestRecord.getInstance(getApplicationContext()).setUnFinishedPaperID(m_paper.getPaperID());
		}
		m_nPeople = intent.getIntExtra("people", 8);
		if (m_nPeople > 8) {
			m_nPeople = 8;
		}
		m_nRoomID = intent.getIntExtra("roomid", 0);
		// Exam length in seconds, 960 when the intent has none; only the final branch of the
		// title-bar chain uses it.
		m_nExamTime = intent.getIntExtra("examtime", 960);
		if (m_paper != null)
			uuid = m_paper.getUuid();

		initLayoutParams();
		m_nQuestionNum = ExamInfo.getInstance(getApplicationContext()).getQuestionNumber();

		// Every practice type passes 600000 with flag false and end time 0, differing only in the
		// class name handed over; the real-test and default branches pass true and an end time
		// equal to now plus the duration.
		if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_DAILY))
			initTitleBar(R.string.solnevik_exam_question_firstpage, DailyTrainingActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
					600000, false, 0);
		else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_FORECAST))
			initTitleBar(R.string.solnevik_exam_question_firstpage, PredictedExerciseActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
					600000, false, 0);
		else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_POINT))
			initTitleBar(R.string.solnevik_exam_question_firstpage, KnowledgeStrengthenActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
					600000, false, 0);
		else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_INCORRECT))
			initTitleBar(R.string.solnevik_exam_question_firstpage, AnswerRecordActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
					600000, false, 0);
		else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_COLLECT))
			initTitleBar(R.string.solnevik_exam_question_firstpage, AnswerRecordActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
					600000, false, 0);
		else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE))
			initTitleBar(R.string.solnevik_exam_question_firstpage, AthleticExerciseActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
					600000, false, 0);
		else if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
			// Real test with m_nSumTime 1800 passes 1800 * 1000 = 1,800,000 ms and ends at now +
			// 1,800,000; the default branch with m_nExamTime 960 passes (960 - 5) * 1000 = 955,000
			// ms, so its countdown ends 5 seconds before the exam length.
			if (m_nSumTime > 0)
				initTitleBar(R.string.solnevik_exam_question_firstpage, AthleticExerciseActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
						m_nSumTime * 1000, true, new Date().getTime() + m_nSumTime * 1000);
			else
				initTitleBar(R.string.solnevik_exam_question_firstpage, AthleticExerciseActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum, 0,
						true, new Date().getTime());
		} else
			initTitleBar(R.string.solnevik_exam_question_firstpage, AthleticExerciseActivity.class.getName(), "", R.drawable.titlebar_separator, null, m_nQuestionNum,
					(m_nExamTime - 5) * 1000, true, new Date().getTime() + ((m_nExamTime - 5) * 1000));

		// Title bar views are looked up here so dayMode can theme them.
		mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		tvTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
		buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		imvLineTop = (ImageView) findViewById(R.id.imv_line);
		imvLineBottom = (ImageView) findViewById(R.id.imv_line_bottom);
		reAll = (RelativeLayout) findViewById(R.id.layout_re_contest_all);

		// The back button leads to the same four exits as onKeyDown (athletic quit, real-test
		// save, super league exit, practice give-up); isFastDoubleClick drops repeat taps.
		if (ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
			if (buttonLeft != null) {
				buttonLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick())
							isAthleticDialog();
					}
				});
			}
		} else if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
			if (buttonLeft != null) {
				buttonLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick())
							isRealDialog();
					}
				});
			}
		} else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
			if (buttonLeft != null) {
				buttonLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick())
							exitSupper();
					}
				});
			}
		} else if (buttonLeft != null) {
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick())
						exitDialog();
				}
			});
		}

		// Swipe tracking is reset before createPaper builds the pager; dayMode runs last because
		// it themes the bottom bar layouts that createPaper looks up.
		m_nPrevPage = 0;
		m_nLastSlide = 0;
		m_bSetInStateChange = false;
		m_bRollBack = false;
		m_bLastPage = false;
		m_bHandPaper = false;
		createPaper();
		dayMode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the quit dialog is dismissed so its window does
		// not outlive the activity.
		unregisterReceiver(receive);
		if (quitDialog != null) {
			quitDialog.dismiss();
			quitDialog = null;
		}
	}

	/**
	 * Message 42511 sets the theme before the dialog is created. When every question has an answer
	 * the paper is handed in at once; otherwise the quit dialog's confirm finishes while offline
	 * and hands in while online.
	 */
	private void isAthleticDialog() {
		m_handlerPostExecute.sendEmptyMessage(42511);
		if (m_nQuestionNum == m_set.size())
			gotoIncentive();
		else {
			quitDialog = new AthleticQuitDialog(ContestActivity.this, R.style.Course_Center_Theme_Dialog, new AthleticQuitDialog.PriorityListener() {
				@Override
				public void refreshPriorityUI() {
					if (!NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
						finish();
					} else
						gotoIncentive();
				}

			});
			quitDialog.show();
		}
	}

	/**
	 * The positive button only continues the test; the negative "leave" button saves the answers
	 * through saveReal.
	 */
	private void isRealDialog() {
		String strGiveup = getResources().getString(R.string.solnevik_warning_leave);
		String strContinue = getResources().getString(R.string.solnevik_warning_continue);
		m_handlerPostExecute.sendEmptyMessage(42511);
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle(R.string.solnevik_warning_tip)
				.setMessage(getResources().getString(R.string.solnevik_warning_leaveandsave)).setPositiveButtonText(strContinue).setOnPositiveButtonListenter(null)
				.setNegativeButtonText(strGiveup).setOnNegativeButtonListenter(new ISimpleListener() {

					@Override
					public void onClickListener() {
						saveReal();
					}
				}).show();
	}

	/**
	 * Asks DownloadService to download the given packages; the only caller is message 42512.
	 */
	private void downloadZip(ArrayList<ZipPackage> arr) {
		Intent intent = new Intent(this, DownloadService.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("zip", arr);
		bundle.putString("mode", "down");
		bundle.putBoolean("one", true);
		intent.putExtras(bundle);
		startService(intent);
	}

	/**
	 * Runs after the pre-hand-in save succeeds in mock mode (message 42502); the reply comes back
	 * through callbackMockSubmit as message 42503.
	 */
	private void handinMockPaper() {
		NetTaskManagement.getInstance(getApplicationContext()).handReal(callbackMockSubmit, m_pastpaper.getPaperID(), m_pastpaper.getPastPaperID());
	}

	/**
	 * Opens the mock result screen only for a non-null result; in both cases the progress dialog
	 * is dismissed.
	 */
	private void gotoMockResult(MockStatistics statistics) {
		if (statistics != null) {
			Intent intent = new Intent(ContestActivity.this, MockResultActivity.class);
			intent.putExtra("mock", statistics);
			intent.putExtra("parent", "audition");
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		} else {
			if (m_prodialog != null)
				m_prodialog.dismiss();
		}
	}

	/**
	 * A result with both a common and an athletic part is unpacked into extras and clears the
	 * unfinished-paper mark; any other result still opens the result screen, but with no extras.
	 * Reached through message 42501.
	 */
	private void get_ResultData(GeneralExamResult result) {
		if (result != null && result.getCommonResult() != null && result.getAthleticResult() != null) {
			m_result = result;
			Intent intent = new Intent(ContestActivity.this, AthleticResultActivity.class);

			intent.putExtra("paperid", m_paper == null ? 0 : m_paper.getPaperID());
			intent.putExtra("basicinfo", result.getCommonResult().getBasic());
			intent.putParcelableArrayListExtra("pointsraise", result.getCommonResult().getPointsPromote());
			intent.putParcelableArrayListExtra("pointssummary", result.getCommonResult().getPointsSummary());
			intent.putParcelableArrayListExtra("answers", result.getCommonResult().getSheet());
			intent.putExtra("athleticresult", result.getAthleticResult());
			intent.putExtra("sports", "sports");

			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			ContestRecord.getInstance(getApplicationContext()).clearUnFinishedPaperID();
			startActivity(intent);
		} else {
			Intent intent = new Intent(ContestActivity.this, AthleticResultActivity.class);
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		}
	}

	/**
	 * Needs basic info and at least one point; otherwise nothing opens here, and message 42505
	 * dismisses the progress dialog afterwards.
	 */
	private void get_ResultMockData(MockStatistics result, int from) {
		if (result != null && result.getBasicinfo() != null && result.getPoints() != null && result.getPoints().size() > 0) {
			Intent intent = new Intent(ContestActivity.this, MockResultActivity.class);
			intent.putExtra("mock", result);
			intent.putExtra("continue", false);
			intent.putExtra("from", from);
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		}
	}

	/**
	 * Athletic hand-in: reuses the progress dialog if it is showing, closes the quit dialog, and
	 * sends the room, paper, paper start stamp and current time before stopping the timer;
	 * callbackHandInAthletic reports back as message 42514.
	 */
	private void gotoIncentive() {
		if (!NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
			CommonMethod.networkingErr(ContestActivity.this);
		} else {
			if (m_prodialog == null || !m_prodialog.isShowing()) {
				m_prodialog = new SimProgressDialog(ContestActivity.this, getResources().getString(R.string.solnevik_warning_assigning));
				m_prodialog.show();
			}
			if (quitDialog != null) {
				quitDialog.dismiss();
				quitDialog = null;
			}
			NetTaskManagement.getInstance(getApplicationContext()).handAthletic(callbackHandInAthletic, m_nRoomID, m_paper.getPaperID(), m_lPaperStartTime, new Date().getTime());
			stopTimer();
		}
	}

	/**
	 * Offline, the hand-in is flagged for MyReceiver to retry and the hand-in method below shows
	 * the network error; online, it hands in at once. Modes other than athletic and super league
	 * go to handInReal.
	 */
	@Override
	public void onHandInPaper() {
		if (!NetWorkHelper.isNetworkAvailable(this))
			m_bHandPaper = true;
		if (ExamInfo.getInstance(getApplicationContext()).isAthletic())
			gotoIncentive();
		else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
			submitSuperLeague();
		} else
			handInReal();
	}

	/**
	 * After a 1000 ms delay, gathers one Answer per page from the day question WebView's Holder;
	 * the save is only sent for a mock real test, and callbackHandInReal_Save turns its reply into
	 * message 42502.
	 */
	private void handInReal() {
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			CommonMethod.networkingErr(ContestActivity.this);
		} else {
			if (m_prodialog == null || !m_prodialog.isShowing()) {
				m_prodialog = new SimProgressDialog(ContestActivity.this, getResources().getString(R.string.solnevik_warning_assigning));
				m_prodialog.show();
			}
			m_handlerPostExecute.postDelayed(new Runnable() {
				@Override
				public void run() {
					ArrayList<Answer> arrAnswer = new ArrayList<Answer>();
					for (int i = 0; i < m_arrPageViews.size(); i++) {
						View view = m_arrPageViews.get(i);
						if (view != null) {
							SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
							Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
							if (holder != null) {
								Answer answer = new Answer();
								answer.setAnswerId(holder.id);
								answer.setAnswerResult(holder.answer);
								arrAnswer.add(answer);
							}
						}
					}
					if (m_timer != null)
						m_pastpaper.setRemainTime((int) (m_timer.getRemainTime() / 1000));
					if (ExamInfo.getInstance(getApplicationContext()).isRealTest() && m_bMock)
						NetTaskManagement.getInstance(getApplicationContext()).saveReal(callbackHandInReal_Save, m_pastpaper, m_nPointPosition, arrAnswer);
				}
			}, 1000);
		}
	}

	/**
	 * A successful reply flips the page's membership in m_setCollected and refreshes the
	 * collected-answers data; a failed one shows a message chosen by whether the page was
	 * collected. Message 42509, posted 1500 ms later, cancels the toast.
	 */
	private void changeCollection(boolean bSuccess) {
		if (m_toast != null)
			m_toast.cancel();
		m_toast = null;
		if (bSuccess) {
			NetDatedManagement.trigger(URLConfigure.URL_ANSWERCOLLECTDATA);
			if (m_setCollected.contains(m_nCollectPage)) {
				m_setCollected.remove(m_nCollectPage);
				if (m_btnCollect != null) {
					m_btnCollect.setText(getResources().getString(R.string.solnevik_collect));
					m_btnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
				}
				m_toast = ShowToast.makeText(this, "取消收藏");
				m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			} else {
				m_setCollected.add(m_nCollectPage);
				if (m_btnCollect != null) {
					m_btnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
					m_btnCollect.setText(getResources().getString(R.string.solnevik_have_collection));
				}
				m_toast = ShowToast.makeText(this, "收藏成功");
				m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			}
		} else {
			if (m_setCollected.contains(m_nCollectPage)) {
				m_toast = ShowToast.makeText(this, "取消失败");
				m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			} else {
				m_toast = ShowToast.makeText(this, "收藏失败");
				m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			}
		}
		Message msg = Message.obtain();
		msg.what = 42509;
		m_handlerPostExecute.sendMessageDelayed(msg, 1500L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
				isRealDialog();
			} else if (ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
				isAthleticDialog();
			} else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
				exitSupper();
			} else {
				// In practice modes back while running asks to give up, while paused it resumes
				// with the same steps as the continue button.
				if (m_pause)
					exitDialog();
				else {
					if (!m_bIsChecked) {
						m_buttonShowContinue.setVisibility(View.GONE);
						m_btnShowImg.setVisibility(View.GONE);
						isContralShow(true);
						m_bIsChecked = true;
						m_pause = true;
						m_btnStop.setEnabled(true);
						if (isModeNight()) {
							m_btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_contest_pause, 0, 0);
						} else {
							m_btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_pause, 0, 0);
						}
						resumeTimer();
					}
				}
			}
			break;
		}

		return false;
	}

	/**
	 * 设置对话框的显示
	 */
	private void exitDialog() {
		// The negative "give up" button stops the timer and closes the screen; the positive button
		// only closes the dialog.
		m_handlerPostExecute.sendEmptyMessage(42511);
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle(R.string.solnevik_dailytraining_hint).setMessage(R.string.solnevik_warning_asking_giveup)
				.setNegativeButtonText(R.string.solnevik_warning_giveup).setPositiveButtonText(R.string.solnevik_warning_continue).setOnPositiveButtonListenter(null)
				.setOnNegativeButtonListenter(new ISimpleListener() {
					@Override
					public void onClickListener() {
						stopTimer();
						finish();
					}
				}).show();
	}

	/**
	 * The buttons are the other way round from exitDialog: here the positive confirm stops the
	 * timer and leaves, and the negative button only closes the dialog.
	 */
	private void exitSupper() {
		m_handlerPostExecute.sendEmptyMessage(42511);
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle(R.string.solnevik_dailytraining_hint).setMessage(R.string.solnevik_warning_supper_giveup)
				.setNegativeButtonText(R.string.solnevik_dialog_cancel).setPositiveButtonText(R.string.solnevik_dialog_confirm).setOnPositiveButtonListenter(new ISimpleListener() {
					@Override
					public void onClickListener() {
						stopTimer();
						finish();
					}
				}).setOnNegativeButtonListenter(null).show();
	}

	/**
	 * 初次“更多”按钮提示显示windows
	 */
	private void FirstMoreGuide() {
		// One-time hint for the more button, placed above the bottom bar; setFirstMoreGuide
		// records that it was shown. Message 42513 triggers it.
		View viewMore = this.getLayoutInflater().inflate(R.layout.moreview_guide, null);
		PopupWindow gudieMore = new PopupWindow(viewMore, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		gudieMore.setOutsideTouchable(true);
		gudieMore.setBackgroundDrawable(new BitmapDrawable());
		gudieMore.setFocusable(true);
		gudieMore.showAtLocation(viewMore, Gravity.BOTTOM | Gravity.RIGHT, 0, m_nCollectHei);
		FirstLogin.getInstance(getApplicationContext()).setFirstMoreGuide();
	}

	/**
	 * Kept as a field so each item's click handler can dismiss the popup before acting.
	 */
	private PopupWindow moreWindow;

	/**
	 * Builds the more popup with error report, refresh, collect and day/night items, each themed
	 * by isModeNight; the background drawable together with outside-touchable lets a tap outside
	 * the popup dismiss it.
	 */
	private void moreView() {
		View viewMore = this.getLayoutInflater().inflate(R.layout.fragment_contest_more, null);
		// 创建一个PopuWidow对象
		moreWindow = new PopupWindow(viewMore, ViewGroup.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		moreWindow.setOutsideTouchable(true);
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许获取焦点
		moreWindow.setFocusable(true);
		// 将窗口显示的控件
		moreWindow.showAtLocation(viewMore, Gravity.BOTTOM, 0, m_nCollectHei);

		TextView error = (TextView) viewMore.findViewById(R.id.tv_more_error);
		if (isModeNight()) {
			error.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.select_mode_correction_err,0,0);
			error.setTextColor(getResources().getColor(R.color.mode_tv));
		}else {
			error.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.select_correction_err,0,0);
			error.setTextColor(getResources().getColor(R.color.white_common));
		}
		error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(ContestActivity.this, CorrectionErrActivity.class);
				if (m_paper != null) {
					Question[] question = m_paper.getQuestion();
					// The current pager item indexes the paper's question array, so the report
					// carries the ID of the question on screen.
					intent.putExtra("questionID", question[m_pager.getCurrentItem()].getID());
				}

				startActivity(intent);
			}
		});

		TextView refresh = (TextView) viewMore.findViewById(R.id.tv_more_refresh);
		if (isModeNight()) {
			refresh.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.select_mode_refresh,0,0);
			refresh.setTextColor(getResources().getColor(R.color.mode_tv));
		} else {
			refresh.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.select_refresh,0,0);
			refresh.setTextColor(getResources().getColor(R.color.white_common));
		}
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreWindow.dismiss();
				if (m_adapter != null) {
					m_adapter.reloadCurrentPage(m_pager.getCurrentItem());
				}
			}
		});

		TextView collect = (TextView) viewMore.findViewById(R.id.tv_more_collect);

		// Real tests that are not mocks hide the collect item.
		if (ExamInfo.getInstance(getApplicationContext()).isRealTest() && !m_bMock) {
			collect.setVisibility(View.GONE);
		}
		// The icon and text show whether the current page is in m_setCollected.
		if (m_setCollected.contains(m_pager.getCurrentItem())) {
			if (collect != null) {
				if (isModeNight()) {
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_contest_have_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.mode_tv));
				}else {
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.white_common));
				}
				collect.setText(getResources().getString(R.string.solnevik_have_collection));
			}
		} else {
			if (collect != null) {
				if (isModeNight()) {
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_contest_no_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.mode_tv));
				}else{
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.white_common));
				}
				collect.setText(getResources().getString(R.string.solnevik_no_collection));
			}
		}
		collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreWindow.dismiss();
				// A click is ignored while the last collect toast is still showing;
				// collectQuestion gets true for a collected page, which becomes request value 0
				// (remove), and false, which becomes 1 (add).
				if (!Utility.isFastDoubleClick() && (m_toast == null || !m_toast.isShowing())) {
					if (NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
						collectQuestion(m_paper.getQuestion()[m_pager.getCurrentItem()].getID(), m_setCollected.contains(m_pager.getCurrentItem()));
					} else
						CommonMethod.networkingErr(ContestActivity.this);
				}
			}
		});

		TextView mode = (TextView) viewMore.findViewById(R.id.tv_more_mode);
		if (!isModeNight()) {
			mode.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.mode_night_defallt,0,0);
			mode.setTextColor(getResources().getColor(R.color.white_common));
			mode.setText("夜间模式");
		} else {
			mode.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.mode_day_default,0,0);
			mode.setTextColor(getResources().getColor(R.color.mode_tv));
			mode.setText("日间模式");
		}
		mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreWindow.dismiss();
				// Order matters: switchoverMode flips the stored mode, changMode restyles the
				// native views, and changeWebViewMode makes the adapter restyle the page WebViews.
				switchoverMode();
				changMode();
				changeWebViewMode();
			}
		});
	}

	protected void changeWebViewMode() {
		if (m_adapter != null) {
			m_adapter.changeMode();
		}
	}

	/**
	 * After cleanMode, each view is given its night resource through setNightModle and its day
	 * resource through setDayModle, then changMode is called; views that are null here, such as
	 * the pause button in athletic mode, are passed as they are.
	 */
	private void dayMode() {
		cleanMode();
		setNightModle(mlayoutBarBottom, R.color.mode_background);
		setNightModle(mlayoutReContestBg, R.color.mode_background);
		setNightModle(mLayoutTitle, R.color.mode_background);
		setNightModle(imvLineTop, R.drawable.mode_line_home);
		setNightModle(imvLineBottom, R.drawable.mode_line_home);
		setNightModle(reAll, R.color.mode_background);
		setNightModle(m_btnAnswerSheet, R.drawable.select_mode_answer_car);
		setNightModle(m_btnStop, R.drawable.mode_contest_pause);
		setNightModle(m_btnCommit, R.drawable.select_mode_send_examination);
		setNightModle(m_tvMore, R.drawable.select_mode_more_menu);
		setNightModle(buttonLeft, R.drawable.select_mode_title_return);
		setNightModle(buttonRight, null);
		setNightModle(tvTitleInfo, null);

		setDayModle(mlayoutBarBottom, R.color.new_default_background);
		setDayModle(mlayoutReContestBg, R.color.new_default_transparent);
		setDayModle(mLayoutTitle, R.color.new_default_background);
		setDayModle(imvLineTop, R.drawable.line_home);
		setDayModle(imvLineBottom, R.drawable.line_home);
		setDayModle(reAll, R.color.new_default_background);
		setDayModle(m_btnAnswerSheet, R.drawable.select_answer_card);
		setDayModle(m_btnStop, R.drawable.contest_pause);
		setDayModle(m_btnCommit, R.drawable.select_send_examination);
		setDayModle(m_tvMore, R.drawable.select_more_menu);
		setDayModle(buttonLeft, R.drawable.select_title_return);

		setDayModle(buttonRight, null);
		setDayModle(tvTitleInfo, null);
		changMode();

	}

	/**
	 * Wires the bottom bar; only non-athletic modes get the pause, continue and cover controls, so
	 * in athletic mode those fields stay null.
	 */
	private void initLayoutParams() {
		m_inflater = getLayoutInflater();
		m_textViewTitle = (TextView) findViewById(R.id.textView_TitleBar_Info);
		m_tvMore = (TextView) findViewById(R.id.tv_Contest_More);
		if (m_tvMore != null) {
			m_tvMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					moreView();
				}
			});
		}
		if (!ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
			m_buttonShowContinue = (Button) findViewById(R.id.btn_continue);
			m_buttonShowContinue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts only while paused: hides the continue button and cover, restores the
					// pause icon for the current mode, re-enables the pause button and resumes the
					// timer.
					if (!Utility.isFastDoubleClick() && !m_bIsChecked) {
						m_buttonShowContinue.setVisibility(View.GONE);
						m_btnShowImg.setVisibility(View.GONE);
						isContralShow(true);
						m_bIsChecked = true;
						m_pause = true;
						m_btnStop.setEnabled(true);
						if (isModeNight()) {
							m_btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_contest_pause, 0, 0);
						} else {
							m_btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_pause, 0, 0);
						}
						resumeTimer();
					}
				}
			});
			m_btnShowImg = (ImageView) findViewById(R.id.imageView_img);
			m_btnShowImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gives the cover image a click handler that does nothing further.
					if (Utility.isFastDoubleClick())
						return;
				}
			});

			m_btnStop = (TextView) findViewById(R.id.tv_Contest_Pause);
			if (m_btnStop != null) {
				m_btnStop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acts only while running: shows the cover, swaps in the start icon,
						// disables the pause button until continue re-enables it, and pauses the
						// timer.
						if (!Utility.isFastDoubleClick() && m_bIsChecked) {
							m_btnShowImg.setVisibility(View.VISIBLE);
							isContralShow(false);
							m_bIsChecked = false;
							m_pause = false;
							m_btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_star, 0, 0);
							m_btnStop.setEnabled(false);
							m_buttonShowContinue.setVisibility(View.VISIBLE);
							pauseTimer();
						}
					}
				});
				// Super league sessions have no pause.
				if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
					m_btnStop.setVisibility(View.GONE);
				}
			}
		}

		m_btnCommit = (TextView) findViewById(R.id.tv_Contest_HandIn);
		if (m_btnCommit != null) {
			if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
				m_btnCommit.setText(getResources().getString(R.string.solnevik_titlebar_save));
			}
			m_btnCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is disabled and message 42753 re-enables it 500 ms later, which
					// absorbs repeated taps; the action is a save for real tests, a super league
					// submit, or a regular hand-in.
					if (!Utility.isFastDoubleClick()) {
						if (NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
							m_btnCommit.setEnabled(false);
							Message msg = Message.obtain();
							msg.what = 42753;
							m_handlerPostExecute.sendMessageDelayed(msg, 500L);
							if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
								saveRealForOneRoot();
							} else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
								tryToSubmitSuperLeague();
							} else {
								tryToSubmitInExam();
							}
						} else {
							CommonMethod.networkingErr(ContestActivity.this);
						}
					}
				}
			});
		}
		m_btnAnswerSheet = (TextView) findViewById(R.id.tv_Contest_AnswerSheet);
		if (m_btnAnswerSheet != null && m_btnAnswerSheet != null) {
			m_btnAnswerSheet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick()) {
						Intent intent = new Intent(ContestActivity.this, AnswerCardActivity.class);
						ArrayList<AnswerQuestionSituation> arrAnswer = new ArrayList<AnswerQuestionSituation>();
						// Each page's answers are joined with a trailing slash, so ["A", "C"]
						// becomes "A/C/" and no answer becomes the empty string; the time spent on
						// the page is sent with it.
						for (int i = 0; i < m_arrPageViews.size(); i++) {
							View view = m_arrPageViews.get(i);
							if (view != null) {
								SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
								Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
								if (holder != null) {
									ArrayList<String> arrAnswers = holder.answer;
									String strAnswers = "";
									for (int j = 0; j < arrAnswers.size(); j++) {
										strAnswers += arrAnswers.get(j) + "/";
									}
									AnswerQuestionSituation answer = new AnswerQuestionSituation(strAnswers, Long.valueOf(holder.id), Long.valueOf(m_arrPayTime[i]));
									arrAnswer.add(answer);
								}
							}
						}

						intent.putParcelableArrayListExtra("answer", arrAnswer);
						intent.putExtra("paperid", m_paper == null ? 0 : m_paper.getPaperID());
						intent.putExtra("ismock", ExamInfo.getInstance(getApplicationContext()).isRealTest());
						intent.putExtra("starttime", m_lStartTime);
						intent.putExtra("supperposition", supperposition);
						// onActivityResult switches on the result code, not on this request code
						// 3.
						int nIntentType = 3;
						startActivityForResult(intent, nIntentType);
					}
				}
			});
		}

		m_imgCover = (ImageView) findViewById(R.id.imageView_Contest_Guide);
		btn_submit_pager = (Button) findViewById(R.id.btn_submit_pager);
		// Athletic mode shows a ranking grid sized to m_nPeople that ignores drag gestures, plus a
		// one-time guide cover.
		if (ExamInfo.getInstance(getApplicationContext()).isAthletic()) {

			m_gridview = (GridView) findViewById(R.id.gridview_competitiveRanking);
			if (m_gridview != null) {
				competitiveRankingAdapter = new CompetitiveRankingGraphAdapter(ContestActivity.this, m_nPeople, 1);
				m_gridview.setAdapter(competitiveRankingAdapter);
				grapNotTouch();
			}
			m_imgCover.setBackgroundResource(R.drawable.exam_rest_guide);
			if (FirstLogin.getInstance(getApplicationContext()).getFirstCompetitiveContest()) {
				if (m_imgCover != null) {
					m_imgCover.setVisibility(View.VISIBLE);
					FirstLogin.getInstance(getApplicationContext()).setFirstCompetitiveContest();
					m_imgCover.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							view.setVisibility(View.GONE);
						}
					});
				}
			}

		} else {
			if (FirstLogin.getInstance(getApplicationContext()).getFirstContest()) {
				if (m_imgCover != null) {
					m_imgCover.setVisibility(View.VISIBLE);
					FirstLogin.getInstance(getApplicationContext()).setFirstContest();
					m_imgCover.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							view.setVisibility(View.GONE);
							// After the first-contest cover is dismissed, the more-button hint is
							// scheduled 800 ms later if it has not been shown.
							if (FirstLogin.getInstance(ContestActivity.this).getFirstMoreGuide())
								m_handlerPostExecute.sendEmptyMessageDelayed(42513, 800);
						}
					});
				}
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public View CreateNewPage(final int index) {
		View viewQuestion;
		viewQuestion = m_inflater.inflate(R.layout.viewpager_question, null);
		if (viewQuestion != null) {
			SlidingView viewDay = (SlidingView) viewQuestion.findViewById(R.id.slidingView_PagerQuestion_Day);
			SlidingView viewNight = (SlidingView) viewQuestion.findViewById(R.id.slidingView_PagerQuestion_Night);
			WebView webGuide = (WebView) viewQuestion.findViewById(R.id.webview_PagerGuide);
			setNotOnLongTouch(webGuide);
			if (viewDay != null && viewNight != null && webGuide != null) {
				viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
				viewDay.getQuestionWebView().setBackgroundColor(getResources().getColor(R.color.new_default_background));
				viewDay.getStemWebView().setBackgroundColor(getResources().getColor(R.color.new_default_background));

				viewNight.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
				viewNight.getQuestionWebView().setBackgroundColor(getResources().getColor(R.color.mode_background));
				viewNight.getStemWebView().setBackgroundColor(getResources().getColor(R.color.mode_background));
				if (m_paper != null) {
					// Records the question ID for the adapter's setQuestionID list.
					m_arrQuestionID[index] = m_paper.getQuestion()[index].getID();
					Holder holder = new Holder();
					holder.id = m_paper.getQuestion()[index].getID();
					holder.index = index + 1;
					Holder holder_N = new Holder();
					holder_N.id = m_paper.getQuestion()[index].getID();
					holder_N.index = index + 1;
					if (Utility.isAvailable(m_paper.getQuestion()[index].getUserAnswer())) {
						String answer = m_paper.getQuestion()[index].getUserAnswer();
						// The stored answer has its first and last characters cut off and is split
						// on commas, so "[A, C]" gives "A" and "C" after trimming; the page is
						// then marked answered.
						String[] sub = answer.substring(1, answer.length() - 1).split(",");
						for (int k = 0; k < sub.length; k++) {
							holder.answer.add(sub[k].trim());
							holder_N.answer.add(sub[k].trim());
						}
						m_set.add(index);
					}

					viewDay.getQuestionWebView().setTag(holder);
					viewDay.getStemWebView().setTag(holder);
					viewNight.getQuestionWebView().setTag(holder_N);
					viewNight.getStemWebView().setTag(holder_N);
					if (Utility.isAvailable(m_paper.getQuestion()[index].getUserAnswer())) {

					}
					Utility.logI("当前试题ID为：" + m_paper.getQuestion()[index].getID());
				} else {
					Holder holder = new Holder();
					viewDay.getQuestionWebView().setTag(holder);
					viewDay.getStemWebView().setTag(holder);

					Holder holder_N = new Holder();
					viewNight.getQuestionWebView().setTag(holder_N);
					viewNight.getStemWebView().setTag(holder_N);
				}

				// Every page WebView gets a client like this one: it remembers the last overridden
				// URL for retries and sends navigation to overrideUrlLoading.
				viewDay.getQuestionWebView().setWebViewClient(new WebViewClient() {
					private String m_strUrl;

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						m_strUrl = url;
						return overrideUrlLoading(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						// Offline, the error page is shown and the page whose day Holder has the
						// same question ID is marked failed; online, a failure on a file URL
						// reloads the last overridden URL with the basic headers.
						if (!NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
							view.loadUrl(ConstValue.URL_ERR_DAY);
							for (int i = 0; i < m_arrPageViews.size(); i++) {
								SlidingView viewDay = (SlidingView) m_arrPageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
								Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
								Holder hol = (Holder) view.getTag();
								if (holder.id == hol.id) {
									m_adapter.setLoadFailed(i);
									return;
								}
							}
						} else if (failingUrl.startsWith("file")) {
							view.loadUrl(m_strUrl, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
						}
					}

					public void onPageFinished(WebView view, String url) {
						Holder holder = (Holder) view.getTag();
						// Content is injected only once MyReceiver has stored it. Real tests also
						// pass the user's answer from m_ql, matched by question ID; the loop runs
						// over the page count, so m_ql must hold at least that many questions.
						if (Utility.isAvailable(holder.content)) {
							if (ExamInfo.getInstance(ContestActivity.this).isRealTest()) {
								for (int i = 0; i < m_arrPageViews.size(); i++) {
									if (holder.id == m_ql.getQuestions()[i].getID()) {
										Utility.webLogI("javascript:realqueanalyze(\'" + holder.content + "\', index=" + holder.index + ", \'" + m_ql.getQuestions()[i].getUserAnswer() + "\')");
										view.loadUrl("javascript:realqueanalyze('" + holder.content + "', '" + m_ql.getQuestions()[i].getUserAnswer() + "')");
									}
								}

							} else {
								Utility.webLogI("javascript:ajaxquestiononly(\'" + holder.content + "\')");
								view.loadUrl("javascript:ajaxquestiononly('" + holder.content + "')");
							}
						}
						super.onPageFinished(view, url);
					}
				});

				// The stem view handles errors the same way and injects the content through
				// ajaxstem instead.
				viewDay.getStemWebView().setWebViewClient(new WebViewClient() {
					private String m_strUrl;

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						m_strUrl = url;
						return overrideUrlLoading(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						if (!NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
							view.loadUrl(ConstValue.URL_ERR_DAY);
							for (int i = 0; i < m_arrPageViews.size(); i++) {
								SlidingView viewDay = (SlidingView) m_arrPageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
								Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
								Holder hol = (Holder) view.getTag();
								if (holder.id == hol.id) {
									m_adapter.setLoadFailed(i);
									return;
								}
							}
						} else if (failingUrl.startsWith("file")) {
							view.loadUrl(m_strUrl, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
						}
					}

					public void onPageFinished(WebView view, String url) {
						Holder holder = (Holder) view.getTag();
						if (Utility.isAvailable(holder.content)) {
							Utility.webLogI("javascript:ajaxstem(\'" + holder.content + "\')");
							view.loadUrl("javascript:ajaxstem('" + holder.content + "')");
						}
						super.onPageFinished(view, url);
					}
				});

				// The night views load the night error page but find the failed page through the
				// day Holders, which works because both Holders of a page carry the same question
				// ID.
				viewNight.getQuestionWebView().setWebViewClient(new WebViewClient() {
					private String m_strUrl;

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						m_strUrl = url;
						return overrideUrlLoading(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						if (!NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
							view.loadUrl(ConstValue.URL_ERR_NIGHT);
							for (int i = 0; i < m_arrPageViews.size(); i++) {
								SlidingView webview = (SlidingView) m_arrPageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
								Holder holder = (Holder) webview.getQuestionWebView().getTag();
								Holder hol = (Holder) view.getTag();
								if (holder.id == hol.id) {
									m_adapter.setLoadFailed(i);
									return;
								}
							}
						} else if (failingUrl.startsWith("file")) {
							view.loadUrl(m_strUrl, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
						}
					}

					public void onPageFinished(WebView view, String url) {
						Holder holder = (Holder) view.getTag();
						if (Utility.isAvailable(holder.content)) {
							if (ExamInfo.getInstance(ContestActivity.this).isRealTest()) {
								for (int i = 0; i < m_arrPageViews.size(); i++) {
									if (holder.id == m_ql.getQuestions()[i].getID()) {
										view.loadUrl("javascript:realqueanalyze('" + holder.content + "', '" + m_ql.getQuestions()[i].getUserAnswer() + "')");
									}
								}
							} else {
								view.loadUrl("javascript:ajaxquestiononly('" + holder.content + "')");
							}
						}
						super.onPageFinished(view, url);
					}
				});

				viewNight.getStemWebView().setWebViewClient(new WebViewClient() {
					private String m_strUrl;

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						m_strUrl = url;
						return overrideUrlLoading(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						if (!NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
							view.loadUrl(ConstValue.URL_ERR_NIGHT);
							for (int i = 0; i < m_arrPageViews.size(); i++) {
								SlidingView webview = (SlidingView) m_arrPageViews.get(i).findViewById(R.id.slidingView_PagerQuestion_Day);
								Holder holder = (Holder) webview.getQuestionWebView().getTag();
								Holder hol = (Holder) view.getTag();
								if (holder.id == hol.id) {
									m_adapter.setLoadFailed(i);
									return;
								}
							}
						} else if (failingUrl.startsWith("file")) {
							view.loadUrl(m_strUrl, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
						}
					}

					public void onPageFinished(WebView view, String url) {
						Holder holder = (Holder) view.getTag();
						if (Utility.isAvailable(holder.content)) {
							view.loadUrl("javascript:ajaxstem('" + holder.content + "')");
						}
						super.onPageFinished(view, url);
					}
				});
				// The guide view shows the local loading page in the current mode until MyReceiver
				// delivers the question and hides it.
				if (isModeNight()) {
					webGuide.setBackgroundColor(getResources().getColor(R.color.mode_background));
					webGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_NIGHT);
				}else{
					webGuide.setBackgroundColor(getResources().getColor(R.color.new_default_background));
					webGuide.loadUrl(ConstValue.URL_LOCAL_LOAD_DAY);
				}
			} else {
				viewQuestion = null;
			}
		}

		return viewQuestion;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initPager() {
		if (m_paper != null && m_paper.getQuestion() != null && m_paper.getQuestion().length > ConstValue.QUESTION_NUM) {
				m_arrPageViews = new ArrayList<View>();
				// The question count from the paper replaces the one from ExamInfo, and the title
				// is updated when they differ.
				if (m_nQuestionNum != m_paper.getQuestion().length) {
					TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
					if (textViewTitleInfo != null) {
						String strText = getResources().getString(R.string.solnevik_exam_question_firstpage, m_paper.getQuestion().length);
						textViewTitleInfo.setText(strText);
					}
					m_nQuestionNum = m_paper.getQuestion().length;
				}
				m_arrPayTime = new long[m_nQuestionNum];
				m_arrStartTime = new long[m_nQuestionNum];
				m_arrQuestionID = new int[m_nQuestionNum];
				for (int i = 0; i < m_nQuestionNum; i++) {
					m_arrPayTime[i] = 0;
					m_arrStartTime[i] = 0;
					View viewQuestion = CreateNewPage(i);
					m_arrPageViews.add(viewQuestion);
					// Collect flags from the server are stored by page index.
					if (m_paper.getQuestion()[i].getIsCollect() == 1) {
						m_setCollected.add(i);
					}
				}

				if (m_setCollected.contains(0)) {
					if (m_btnCollect != null) {
						m_btnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
						m_btnCollect.setText(getResources().getString(R.string.solnevik_have_collection));
					}
				}
				m_adapter = new SlidePageQuesAdapter(this, m_arrPageViews, m_inflater, isModeNight());
				m_adapter.setQuestionID(m_arrQuestionID);
				m_pager.setAdapter(m_adapter);
				// Keeps one page on each side of the current one alive in the pager.
				m_pager.setOffscreenPageLimit(1);

				m_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onPageScrollStateChanged(int state) {
						// State 1 (dragging) records the starting page and whether it is the last
						// one. At state 0 (idle), still being on the last page, the same page the
						// drag began from, outside athletic mode and with no roll-back means the
						// user swiped past the end, which triggers the save or submit.
						if (state == 1) {
							m_bSetInStateChange = true;
							m_nPrevPage = m_pager.getCurrentItem();
							if (m_nPrevPage == m_pager.getAdapter().getCount() - 1)
								m_bLastPage = true;
							Log.v("slide", "StateChange 1 prev:" + m_pager.getCurrentItem());
						}
						if (state == 2)
							Log.v("slide", "StateChange 2 cur:" + m_pager.getCurrentItem());

						if (state == 0) {
							if (m_pager.getCurrentItem() == m_pager.getAdapter().getCount() - 1 && m_pager.getCurrentItem() == m_nPrevPage
									&& !ExamInfo.getInstance(getApplicationContext()).isAthletic() && !m_bRollBack) {
								if (NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
									if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
										saveRealForOneRoot();
									} else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
										tryToSubmitSuperLeague();
									} else {
										tryToSubmitInExam();
									}
								} else
									CommonMethod.networkingErr(ContestActivity.this);
							}
							m_nLastSlide = 0;
							m_bSetInStateChange = false;
							m_bRollBack = false;
							m_bLastPage = false;

						}
						// Refreshes the collect button for the current page on every state change.
						if (m_setCollected.contains(m_pager.getCurrentItem())) {
							if (m_btnCollect != null) {
								m_btnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
								m_btnCollect.setText(getResources().getString(R.string.solnevik_have_collection));
							}
						} else {
							if (m_btnCollect != null) {
								m_btnCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
								m_btnCollect.setText(getResources().getString(R.string.solnevik_no_collection));
							}
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// A drag that began on the last page and reports the second-to-last
						// position with an offset short of 1 is a swipe back, so the idle state
						// must not submit. With 10 pages, dragging back from index 9 reports
						// position 8 with an offset such as 0.7.
						if (m_bLastPage && position == m_pager.getAdapter().getCount() - 2) {
							if (Math.abs(1 - positionOffset) > 0.00001)
								m_bRollBack = true;
						}
						// Only outside a drag that started with state 1, for example after
						// setCurrentItem, the starting page is inferred from the offset: an offset
						// of about 1 means position + 1, and a shrinking pixel offset
						// (m_nLastSlide greater than now) shifts the guess one page further on.
						if (!m_bSetInStateChange) {
							if (Math.abs(positionOffset - 0.00) <= 0.00001 || positionOffsetPixels <= 0) {

							} else {
								if (m_nLastSlide == 0) {
									if (Math.abs(1 - positionOffset) < 0.00001)
										m_nPrevPage = position + 1;
									else
										m_nPrevPage = position;
									Log.v("slide", "Scroll pre:" + m_nPrevPage);
								} else if (m_nLastSlide > positionOffsetPixels) {
									if (Math.abs(1 - positionOffset) < 0.00001)
										m_nPrevPage = position + 2;
									else
										m_nPrevPage = position + 1;
									Log.v("slide", "Scroll pre:" + m_nPrevPage);
								} else {
									if (Math.abs(1 - positionOffset) < 0.00001)
										m_nPrevPage = position + 1;
									else
										m_nPrevPage = position;
									Log.v("slide", "Scroll pre:" + m_nPrevPage);
								}
							}
							m_nLastSlide = positionOffsetPixels;
						}
					}

					@Override
					public void onPageSelected(int position) {
						m_nItemPostion = position;
						if (m_adapter != null)
							m_adapter.notifyDataSetChanged();

						m_textViewTitle.setText(getResources().getString(R.string.solnevik_exam_question_serial, (position + 1), m_nQuestionNum));
						if (!ExamInfo.getInstance(getApplicationContext()).isAthletic() && !ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
							m_arrPayTime[m_nPrevPage] += m_timerForDaily.getDuration() - m_arrStartTime[m_nPrevPage];
							m_arrStartTime[m_pager.getCurrentItem()] = m_timerForDaily.getDuration();
						}

					}
				});
				// Stamped after the pages are built; m_lPaperStartTime keeps this value for the
				// athletic hand-in.
				m_lStartTime = new Date().getTime();
				m_lPaperStartTime = m_lStartTime;
			} else {
				int nHintID = R.string.solnevik_dialog_createpaperfail_error;

				if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_DAILY))
					nHintID = R.string.solnevik_dialog_createpaperfail_daily;
				else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_FORECAST))
					nHintID = R.string.solnevik_dialog_createpaperfail_predict;
				else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_COLLECT))
					nHintID = R.string.solnevik_dialog_createpaperfail_collection;
				else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_INCORRECT))
					nHintID = R.string.solnevik_dialog_createpaperfail_error;

				SimpleDialogFragment.createBuilder(ContestActivity.this, getSupportFragmentManager()).setTitle(R.string.solnevik_dailytraining_hint).setMessage(nHintID)
						.setPositiveButtonText(R.string.solnevik_dailytraining_know).setOnPositiveButtonListenter(new ISimpleListener() {
							@Override
							public void onClickListener() {
								stopTimer();
								finish();
							}
						}).show();
			}
	}

	/**
	 * Submits at once when every question has an answer; otherwise the dialog shows the unanswered
	 * count, such as 20 - 17 = 3, and its negative button submits while the positive one
	 * continues.
	 */
	private void tryToSubmitInExam() {
		String strGiveup = getResources().getString(R.string.solnevik_warning_assign);
		String strContinue = getResources().getString(R.string.solnevik_warning_continue);
		if (m_nQuestionNum == m_set.size()) {
			submitInExam();
		} else {
			m_handlerPostExecute.sendEmptyMessage(42511);
			SimpleDialogFragment.createBuilder(ContestActivity.this, getSupportFragmentManager()).setTitle(R.string.solnevik_dailytraining_hint)
					.setMessage(getResources().getString(R.string.solnevik_warning_asking_assigning, m_nQuestionNum - m_set.size())).setPositiveButtonText(strContinue)
					.setOnPositiveButtonListenter(null).setNegativeButtonText(strGiveup).setOnNegativeButtonListenter(new ISimpleListener() {
						@Override
						public void onClickListener() {
							submitInExam();
						}
					}).show();

		}
	}

	/**
	 * Same pattern as tryToSubmitInExam, but it ends in saveReal.
	 */
	private void saveRealForOneRoot() {
		String strGiveup = getResources().getString(R.string.solnevik_warning_complete);
		String strContinue = getResources().getString(R.string.solnevik_warning_continue);
		if (m_nQuestionNum == m_set.size()) {
			saveReal();
		} else {
			m_handlerPostExecute.sendEmptyMessage(42511);
			SimpleDialogFragment.createBuilder(ContestActivity.this, getSupportFragmentManager()).setTitle(R.string.solnevik_dailytraining_hint)
					.setMessage(getResources().getString(R.string.solnevik_warning_asking_saving, m_nQuestionNum - m_set.size())).setPositiveButtonText(strContinue)
					.setOnPositiveButtonListenter(null).setNegativeButtonText(strGiveup).setOnNegativeButtonListenter(new ISimpleListener() {

						@Override
						public void onClickListener() {
							saveReal();
						}
					}).show();

		}
	}

	private void tryToSubmitSuperLeague() {
		// Pauses the timer before deciding, so the super league clock stops while the dialog is
		// up.
		pauseTimer();
		String strGiveup = getResources().getString(R.string.solnevik_warning_complete);
		String strContinue = getResources().getString(R.string.solnevik_warning_continue);
		if (m_nQuestionNum == m_set.size()) {
			submitSuperLeague();
		} else {
			m_handlerPostExecute.sendEmptyMessage(42511);
			SimpleDialogFragment.createBuilder(ContestActivity.this, getSupportFragmentManager()).setTitle(R.string.solnevik_dailytraining_hint)
					.setMessage(getResources().getString(R.string.solnevik_warning_asking_assigning, m_nQuestionNum - m_set.size())).setPositiveButtonText(strContinue)
					.setOnPositiveButtonListenter(null).setNegativeButtonText(strGiveup).setOnNegativeButtonListenter(new ISimpleListener() {
						@Override
						public void onClickListener() {
							submitSuperLeague();
						}
					}).show();

		}
	}

	/**
	 * Sends the time spent on each page and supperposition; callbackHandIn_Audition reports as
	 * message 42504 and resumes the timer on error.
	 */
	private void submitSuperLeague() {
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			CommonMethod.networkingErr(ContestActivity.this);
		} else {

			if (m_prodialog == null || !m_prodialog.isShowing()) {
				m_prodialog = new SimProgressDialog(ContestActivity.this, getResources().getString(R.string.solnevik_warning_assigning));
				m_prodialog.show();
			}
			m_handlerPostExecute.postDelayed(new Runnable() {
				@Override
				public void run() {
					ArrayList<Answer> arrAnswer = new ArrayList<Answer>();
					for (int i = 0; i < m_arrPageViews.size(); i++) {
						View view = m_arrPageViews.get(i);
						if (view != null) {
							SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
							Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
							if (holder != null) {
								Answer answer = new Answer();
								answer.setAnswerId(holder.id);
								answer.setPayTime(m_arrPayTime[i]);
								answer.setAnswerResult(holder.answer);
								arrAnswer.add(answer);
							}
						}
					}
					if (m_timer != null) {
						pauseTimer();
					}
					if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE))
						NetTaskManagement.getInstance(getApplicationContext()).handSupperExam(callbackHandIn_Audition, m_paper == null ? 0 : m_paper.getPaperID(), m_paper.getUuid(),
								m_lStartTime, new Date().getTime(), arrAnswer, supperposition);
				}
			}, 1000);
		}
	}

	/**
	 * After 1000 ms, collects the answers, stores the remaining seconds on the past paper and
	 * pauses the timer; mocks go through saveReal, other real tests through saveEst, and the reply
	 * comes back as message 42499.
	 */
	private void saveReal() {
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			CommonMethod.networkingErr(ContestActivity.this);
		} else {
			if (m_prodialog == null || !m_prodialog.isShowing()) {
				m_prodialog = new SimProgressDialog(ContestActivity.this, getResources().getString(R.string.solnevik_warning_saving));
				m_prodialog.show();
			}
			m_handlerPostExecute.postDelayed(new Runnable() {
				@Override
				public void run() {
					ArrayList<Answer> arrAnswer = new ArrayList<Answer>();
					for (int i = 0; i < m_arrPageViews.size(); i++) {
						View view = m_arrPageViews.get(i);
						if (view != null) {
							SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
							Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
							if (holder != null) {
								Answer answer = new Answer();
								answer.setAnswerId(holder.id);
								answer.setAnswerResult(holder.answer);
								arrAnswer.add(answer);
							}
						}
					}
					if (m_timer != null) {
						m_pastpaper.setRemainTime((int) (m_timer.getRemainTime() / 1000));
						pauseTimer();
					}
					if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
						if (m_bMock) {
							NetTaskManagement.getInstance(getApplicationContext()).saveReal(callbackSaveReal, m_pastpaper, m_nPointPosition, arrAnswer);
						} else {
							NetTaskManagement.getInstance(getApplicationContext()).saveEst(callbackSaveReal, m_pastpaper, m_nPointPosition, arrAnswer);
						}
					}
				}
			}, 1000);
		}
	}

	private void submitInExam() {
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			CommonMethod.networkingErr(ContestActivity.this);
		} else {
			if (m_prodialog == null || !m_prodialog.isShowing()) {
				m_prodialog = new SimProgressDialog(ContestActivity.this, getResources().getString(R.string.solnevik_warning_assigning));
				m_prodialog.show();
			}
			// The current page's time is closed out at the tap, before the delay, so the
			// one-second wait is not billed to it.
			if (!ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
				m_arrPayTime[m_pager.getCurrentItem()] += m_timerForDaily.getDuration() - m_arrStartTime[m_pager.getCurrentItem()];
			}
			m_handlerPostExecute.postDelayed(new Runnable() {
				@Override
				public void run() {
					ArrayList<Answer> arrAnswer = new ArrayList<Answer>();
					long lDefaultPaperID = 0;
					for (int i = 0; i < m_arrPageViews.size(); i++) {
						View view = m_arrPageViews.get(i);
						if (view != null) {
							SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
							Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
							if (holder != null) {
								Answer answer = new Answer();
								answer.setAnswerId(holder.id);
								answer.setPayTime(m_arrPayTime[i]);
								answer.setAnswerResult(holder.answer);
								arrAnswer.add(answer);
							}
						}
					}
					// The exam type picks the hand-in call; all share callbackHandIn (message
					// 42497), and a missing paper is sent as paper ID 0. The timer stops once the
					// request is issued.
					if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_DAILY))
						NetTaskManagement.getInstance(getApplicationContext()).handDaily(callbackHandIn, m_paper != null ? m_paper.getPaperID() : lDefaultPaperID, m_lStartTime,
								new Date().getTime(), arrAnswer, ExamInfo.getInstance(getApplicationContext()).getKnowledgeID());
					else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_FORECAST))
						NetTaskManagement.getInstance(getApplicationContext()).handPredicted(callbackHandIn, m_paper != null ? m_paper.getPaperID() : lDefaultPaperID, m_lStartTime,
								new Date().getTime(), arrAnswer);
					else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_POINT))
						NetTaskManagement.getInstance(getApplicationContext()).handKnowledge(callbackHandIn, m_paper != null ? m_paper.getPaperID() : lDefaultPaperID, m_lStartTime,
								new Date().getTime(), arrAnswer);
					else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_INCORRECT))
						NetTaskManagement.getInstance(getApplicationContext()).handError(callbackHandIn, m_paper != null ? m_paper.getPaperID() : lDefaultPaperID, m_lStartTime,
								new Date().getTime(), arrAnswer);
					else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_COLLECT))
						NetTaskManagement.getInstance(getApplicationContext()).handCollection(callbackHandIn, m_paper != null ? m_paper.getPaperID() : lDefaultPaperID, m_lStartTime,
								new Date().getTime(), arrAnswer);
					stopTimer();
				}
			}, 1000);
		}
	}

	private void submitInAth(final boolean bEnd) {
		// Submits only the current page's answer and shows a right or wrong toast from a local
		// check before sending.
		m_handlerPostExecute.post(new Runnable() {
			@Override
			public void run() {
				ArrayList<Answer> arrAnswer = new ArrayList<Answer>();
				View view = m_arrPageViews.get(m_nItemPostion);
				Holder holder = null;
				if (view != null) {
					SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
					holder = (Holder) viewDay.getQuestionWebView().getTag();
					if (holder != null) {
						Answer answer = new Answer();
						answer.setAnswerId(holder.id);
						answer.setAnswerResult(holder.answer);
						arrAnswer.add(answer);
					}
				}
				boolean bRight = true;
				if (m_paper != null) {
					String strStandard = m_paper.getQuestion()[m_nItemPostion].getStandardAnswer();
					if (strStandard != null) {
						// The standard answer is split on "/"; when its length matches the chosen
						// count, each chosen option must appear in it, ignoring case, so "A/C"
						// with [c, a] is right and with [A, B] is wrong.
						String[] arrStandard = strStandard.split("/");
						if (holder != null && arrStandard != null && arrStandard.length == holder.answer.size()) {
							for (int i = 0; i < holder.answer.size(); i++) {
								boolean bFind = false;
								for (int j = 0; j < arrStandard.length; j++) {
									if (holder.answer.get(i).equalsIgnoreCase(arrStandard[j])) {
										bFind = true;
										break;
									}
								}
								if (!bFind) {
									bRight = false;
									break;
								}
							}
						}
					}
				}
				if (bRight) {
					Toast.makeText(ContestActivity.this, R.string.solnevik_dialog_answercorrectly, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ContestActivity.this, R.string.solnevik_dialog_answerincorrectly, Toast.LENGTH_SHORT).show();
				}
				NetTaskManagement.getInstance(getApplicationContext()).SubmitAthletics(callbackSubmit, m_nRoomID, m_paper == null ? 1342599636 : m_paper.getPaperID(), m_lStartTime,
						new Date().getTime(), arrAnswer);
				// The next question's time is measured from here.
				m_lStartTime = new Date().getTime();
			}
		});

	}

	/**
	 * Data and a false setFinished both become message 42504; a reply without a SupperResult shows
	 * the failure toast. setError resumes the timer paused before the submit and forwards the
	 * message to m_handler.
	 */
	private ICallBack callbackHandIn_Audition = new ICallBack() {
		Bundle bundle;

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 42504;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			resumeTimer();
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = new Message();
				msg.what = 42504;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;
		}
	};

	/**
	 * Stamps the paper and past-paper IDs from the bundle given through setParams onto the result;
	 * an unparsable ID leaves 0.
	 */
	private ICallBack callbackMockSubmit = new ICallBack() {
		private Bundle bundle;

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = Message.obtain();
			msg.what = 42503;
			msg.obj = data.obj;
			if (msg.obj != null && msg.obj instanceof MockStatistics && bundle != null) {
				long paperid = 0;
				int pastpaperid = 0;
				try {
					paperid = Long.valueOf(bundle.getString("paperid"));
					pastpaperid = Integer.valueOf(bundle.getString("pastpaperid"));
				} catch (NumberFormatException e) {
					;
				}
				((MockStatistics) msg.obj).setPaperID(paperid);
				((MockStatistics) msg.obj).setPastpaperid(pastpaperid);
			}
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = new Message();
				msg.what = 42503;
				m_handlerPostExecute.sendMessage(msg);
			}

		}

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;

		}
	};

	/**
	 * The reply becomes message 42502, which submits the mock paper only if the save returned a
	 * PastPaper.
	 */
	ICallBack callbackHandInReal_Save = new ICallBack() {

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setParams(Bundle bundle) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 42502;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);

		}

		@Override
		public void setError(String msg) {
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);

		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = new Message();
				msg.what = 42502;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

	};

	/**
	 * The reply becomes message 42499; a missing PastPaper resumes the timer and shows a failure
	 * toast.
	 */
	private ICallBack callbackSaveReal = new ICallBack() {
		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 42499;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = new Message();
				msg.what = 42499;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {

		}
	};

	/**
	 * Hand-in replies of every practice type become message 42497.
	 */
	private ICallBack callbackHandIn = new ICallBack() {
		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 42497;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = new Message();
				msg.what = 42497;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	private ICallBack callbackQuestionCollected = new ICallBack() {
		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			// Success only when the reply is the Integer 1; setFinished then always posts 42498,
			// so changeCollection runs after an error too, with m_bSuccess false, as long as
			// setData or setError ran first.
			m_bSuccess = data.obj != null && (Integer) data.obj == 1;
		}

		@Override
		public void setError(String msg) {
			m_bSuccess = false;
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			Message msg = Message.obtain();
			msg.what = 42498;
			m_handlerPostExecute.sendMessage(msg);

		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	private void isContralShow(boolean bShow) {

	}

	private void createPaper() {
		// The bottom bar is measured with unspecified specs because layout has not happened yet in
		// onCreate; its height places later toasts and popups.
		mlayoutReContestBg = (LinearLayout) findViewById(R.id.layout_re_contest_background);
		mlayoutBarBottom = (LinearLayout) findViewById(R.id.layout_Contest_Operator);
		if (mlayoutBarBottom != null) {
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			mlayoutBarBottom.measure(widthSpec, heightSpec);
			m_nCollectHei = mlayoutBarBottom.getMeasuredHeight();
		}
		// Without a paper there are no pages and no timer. Auto hand-in and the time display are
		// on except in non-mock real tests, and the timer flag is true for athletic and real
		// tests.
		if (m_paper != null) {

			initPager();
			setAutoHandin(!ExamInfo.getInstance(getApplicationContext()).isRealTest() || m_bMock);
			setShowTime(!ExamInfo.getInstance(getApplicationContext()).isRealTest() || m_bMock);
			startTimer(ExamInfo.getInstance(getApplicationContext()).isAthletic() || ExamInfo.getInstance(getApplicationContext()).isRealTest() ? true : false);
		}
	}

	/**
	 * Both branches close this screen; only a non-null result opens the result screen with its
	 * data.
	 */
	private void gotoResult(Statistics statistics) {
		if (statistics != null) {
			Intent intent = new Intent(this, ExaminationResultActivity.class);
			intent.putExtra("paperid", m_paper == null ? 0 : m_paper.getPaperID());
			intent.putExtra("basicinfo", statistics.getBasic());
			intent.putParcelableArrayListExtra("pointsraise", statistics.getPointsPromote());
			intent.putParcelableArrayListExtra("pointssummary", statistics.getPointsSummary());
			intent.putParcelableArrayListExtra("answers", statistics.getSheet());
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
			finish();
		} else {
			if (m_prodialog != null)
				m_prodialog.dismiss();
			finish();
		}
	}
	/**
	 * Opens the super league report with the reply and closes this screen.
	 */
	private void gotoAuditionReport(SupperResult result) {
		Intent intent = new Intent(ContestActivity.this, SuperLeagueReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("result", result);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * The page is captured before the request so the reply toggles that page; value 0 removes the
	 * collection and 1 adds it.
	 */
	private void collectQuestion(int questionid, boolean bCollected) {
		m_nCollectPage = m_pager.getCurrentItem();
		NetTaskManagement.getInstance(getApplicationContext()).ContestCollected(callbackQuestionCollected, questionid, bCollected ? 0 : 1);
	}

	private ICallBack callbackSubmit = new ICallBack() {
		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = Message.obtain();
			msg.obj = data.obj;
			msg.what = 42507;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			Message mssg = Message.obtain();
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			Message mssg = Message.obtain();
			mssg.what = 42508;
			m_handlerPostExecute.sendMessage(mssg);
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 3 passes the answer card's extras on to the result screen and closes this
		// one; code 4 jumps to the returned position when it is 0 or more.
		switch (resultCode) {
		case 3:
			Intent inte = new Intent(this, ExaminationResultActivity.class);
			inte.putExtras(intent.getExtras());
			startActivity(inte);
			finish();
			break;
		case 4:
			int nQuestionIndex = intent.getIntExtra("position", -1);
			if (nQuestionIndex >= 0) {
				m_pager.setCurrentItem(nQuestionIndex);
			}
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private boolean overrideUrlLoading(WebView view, String url) {
		String urls = url;
		boolean bOption = true;
		if (m_paper != null)
			if (m_paper.getQuestion()[m_nItemPostion].getType() == 0)
				bOption = true;
			else
				bOption = false;

		if (url.startsWith("http") || url.startsWith("file:")) {
			Utility.webLogI("待载入的图片或者网址：" + url);
			view.loadUrl(url);
		} else {
			if (url.startsWith("sendmessage://")) {
				int nIndex = urls.indexOf("selIndex", 0);
				if (nIndex != -1) {
					long lCurTime = (new Date()).getTime();
					Utility.logI(url + ", " + ", index=" + m_nItemPostion);
					Holder holder = (Holder) view.getTag();
					// 单选题一秒内重复点击时恢复原选项
					if (bOption && holder != null && holder.lastselecttime != 0 && (lCurTime - holder.lastselecttime) < 1000) {
						if (holder.answer != null && holder.answer.size() > 0) {
							String strAnswer = "javascript:check('" + holder.answer.get(0) + "')";
							view.loadUrl(strAnswer);
						}
					} else {
						if (holder != null)
							holder.lastselecttime = lCurTime;
						onClickWebView(view, url, bOption, nIndex);
					}

				} else {
					// clearIndex unmarks the page and empties both Holders' answers, then calls
					// check with an empty value.
					if (urls.indexOf("clearIndex", 0) != -1) {
						m_set.remove(m_nItemPostion);
						if (m_pager.getCurrentItem() < m_arrPageViews.size()) {
							View childView = m_arrPageViews.get(m_pager.getCurrentItem());
							if (childView != null) {
								SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
								SlidingView viewNight = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Night);
								if (viewDay != null && viewNight != null) {
									Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
									Holder holder_N = (Holder) viewNight.getQuestionWebView().getTag();
									if (holder.answer.size() > 0) {
										holder.answer.clear();
									}

									if (holder_N.answer.size() > 0) {
										holder_N.answer.clear();
									}
									String strAnswer = "javascript:check('')";
									if(isModeNight()){
										viewDay.getQuestionWebView().loadUrl(strAnswer);
									}else{
										viewNight.getQuestionWebView().loadUrl(strAnswer);
									}
								}
							}
						}
					} else {
						if (urls.indexOf("image:") == -1)
							view.loadUrl(url);
					}
				}
			}
		}

		return true;
	}

	/**
	 * Single choice reads the letter after '@'; multiple choice splits the whole URL on '~'.
	 * "x?selIndex~A~C" gives ["x?selIndex", "A", "C"], stores A and C in both Holders and calls
	 * check('[A,C]').
	 */
	private void onClickWebView(WebView view, String url, boolean bOption, int nIndex) {
		String urls = url;
		int indexOf;
		if (bOption)
			indexOf = urls.indexOf('@', nIndex);
		else
			indexOf = urls.indexOf('~', nIndex);
		if (indexOf != -1) {
			if (m_pager.getCurrentItem() < m_arrPageViews.size()) {
				View childView = m_arrPageViews.get(m_pager.getCurrentItem());
				if (childView != null) {
					SlidingView viewDay = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Day);
					SlidingView viewNight = (SlidingView) childView.findViewById(R.id.slidingView_PagerQuestion_Night);
					if (viewDay != null && viewNight != null) {

						Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
						Holder holder_N = (Holder) viewNight.getQuestionWebView().getTag();
						if (!bOption) {
							String[] strSub = urls.split("~");
							if (holder.answer.size() > 0)
								holder.answer.clear();

							if (holder_N.answer.size() > 0)
								holder_N.answer.clear();
							int i;
							for (i = 0; i < strSub.length - 1; i++) {
								holder.answer.add(strSub[i + 1]);
								holder_N.answer.add(strSub[i + 1]);
							}
							if (strSub.length > 1) {
								String str = "[";
								for (i = 1; i < strSub.length; i++) {
									str += strSub[i];
									if (i != (strSub.length - 1))
										str += ",";
								}
								str += "]";
								String strAnswer = "javascript:check('" + str + "')";
								if (isModeNight()) {
									viewDay.getQuestionWebView().loadUrl(strAnswer);
								}else{
									viewNight.getQuestionWebView().loadUrl(strAnswer);
								}
						}
							m_set.add(m_nItemPostion);
							return;
						}

						if (ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
							// In athletic mode JavaScript is turned off on the tapped view after
							// its first pick.
							view.getSettings().setJavaScriptEnabled(false);
						}

						// "x?selIndex@B" gives 'B', which is written to both Holders.
						char cAnswer = urls.charAt(indexOf + 1);
						String strAnswer = "javascript:check('" + cAnswer + "')";
						if (isModeNight()) {
							viewDay.getQuestionWebView().loadUrl(strAnswer);
						}else{
							viewNight.getQuestionWebView().loadUrl(strAnswer);
						}
						if (holder.answer.size() > 0) {
							holder.answer.set(0, "" + cAnswer);
						} else {
							holder.answer.add("" + cAnswer);
						}

						if (holder_N.answer.size() > 0) {
							holder_N.answer.set(0, "" + cAnswer);
						} else {
							holder_N.answer.add("" + cAnswer);
						}

						m_set.add(m_nItemPostion);

						// 单项选择题：翻到下一题，最后一题时交卷
						if (m_pager.getCurrentItem() != m_pager.getAdapter().getCount() - 1) {
							if (ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
								submitInAth(false);
							} else {
								// The starting page is set before the programmatic move so
								// onPageSelected bills the time to this page.
								m_nPrevPage = m_pager.getCurrentItem();
								Log.v("slide", "Scroll pre:" + m_nPrevPage);
								m_pager.setCurrentItem(m_pager.getCurrentItem() + 1);
							}
						} else {
							if (ExamInfo.getInstance(getApplicationContext()).isAthletic()) {
								m_bAthleticEnd = true;
								submitInAth(true);
							} else {
								if (ExamInfo.getInstance(getApplicationContext()).isRealTest()) {
									saveRealForOneRoot();
								} else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
									tryToSubmitSuperLeague();
								}  else
									tryToSubmitInExam();
							}
						}
					}
				}
			}
		}
	}

	private Handler m_handlerPostExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the screen starts finishing are dropped, so late network
			// replies cannot open screens.
			if (isFinishing())
				return;

			switch (msg.what) {
			// Refreshes assignment data (and daily data for daily training), then opens the result
			// only for a Statistics reply.
			case 42497: // 交卷结果
				NetDatedManagement.triggerAssignment();
				if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_DAILY)) {
					NetDatedManagement.trigger(URLConfigure.URL_DAILYTRAININGGETDATA);
				}
				if (msg.obj != null && msg.obj instanceof Statistics) {
					gotoResult((Statistics) msg.obj);
				}
				break;
			case 42498: // 收藏结果
				changeCollection(m_bSuccess);
				break;
			// A PastPaper reply stops the timer and returns it to the point screen chosen by
			// m_bMock as RESULT_OK; anything else resumes the timer and shows a failure toast.
			case 42499: // 保存结果
				if (m_prodialog != null)
					m_prodialog.dismiss();
				if (msg.obj != null && msg.obj instanceof PastPaper) {
					Toast.makeText(ContestActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					stopTimer();
					Intent intent;
					if (m_bMock) {
						intent = new Intent(ContestActivity.this, MockPointActivity.class);
					} else
						intent = new Intent(ContestActivity.this, EstScorePointActivity.class);
					if (msg.obj != null && msg.obj instanceof PastPaper)
						intent.putExtra("pastpaper", (PastPaper) msg.obj);
					setResult(RESULT_OK,intent);
					finish();
				} else {
					resumeTimer();
					Toast.makeText(ContestActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// Reply from callbackHistory.
			case 42501:
				NetDatedManagement.triggerAssignment();
				get_ResultData((GeneralExamResult) msg.obj);
				break;
			// Only a PastPaper reply continues, and only mock papers are then submitted; a failure
			// dismisses the progress dialog and shows a toast.
			case 42502: // 交卷前保存的结果
				if (msg.obj != null && msg.obj instanceof PastPaper) {
					stopTimer();
					if (m_bMock)
						handinMockPaper();
				} else {
					if (m_prodialog != null)
						m_prodialog.dismiss();
					Toast.makeText(ContestActivity.this, "交卷时保存失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 42503: // 模考交卷结果
				NetDatedManagement.triggerAssignment();
				if (msg.obj != null && msg.obj instanceof MockStatistics) {
					gotoMockResult((MockStatistics) msg.obj);
				} else {
					if (m_prodialog != null)
						m_prodialog.dismiss();
					m_prodialog = null;
				}
				break;
			// The progress dialog closes in both cases; only a SupperResult opens the report.
			case 42504: // 超级联赛交卷结果
				if (m_prodialog != null && m_prodialog.isShowing()) {
					m_prodialog.dismiss();
					m_prodialog = null;
				}
				if (msg.obj != null && msg.obj instanceof SupperResult) {
					NetDatedManagement.triggerAssignment();
					gotoAuditionReport((SupperResult) msg.obj);
				} else {
					Toast.makeText(ContestActivity.this, "交卷失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// A null reply from callbackHistory_FailHandIn shows a failure toast, schedules its
			// cancel after 1500 ms and resumes the timer.
			case 42505:
				if (msg.obj != null) {
					if (msg.obj instanceof MockStatistics) {
						NetDatedManagement.triggerAssignment();
						get_ResultMockData((MockStatistics) msg.obj, msg.arg1);
					}
				} else {
					if (m_toast == null || !m_toast.isShowing()) {
						m_toast = ShowToast.makeText(ContestActivity.this, "交卷失败");
						m_toast.show();
					}
					Message mesg = Message.obtain();
					mesg.what = 42509;
					m_handlerPostExecute.sendMessageDelayed(mesg, 1500L);
					resumeTimer();
				}
				if (m_prodialog != null)
					m_prodialog.dismiss();
				m_prodialog = null;
				break;
			// Only an Integer reply updates the athletic ranking.
			case 42507: // 更新竞技排名
				if (m_gridview != null && competitiveRankingAdapter != null) {
					if (msg.obj != null && msg.obj instanceof Integer) {
						if (ExamInfo.getInstance(getApplicationContext()).isAthletic())
							competitiveRankingAdapter.setRanking((Integer) msg.obj);

					}
				}
				break;
			// After the last athletic question the paper is handed in; otherwise the next page is
			// shown 1000 ms later unless the screen is finishing.
			case 42508: // 竞技单题提交完成
				if (m_bAthleticEnd) {
					gotoIncentive();
				} else {
					m_handlerPostExecute.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								m_pager.setCurrentItem(m_pager.getCurrentItem() + 1);
							}
						}
					}, 1000L);
				}
				break;
			case 42509: // 取消提示
				if (m_toast != null)
					m_toast.cancel();
				m_toast = null;
				break;
			// Sets the activity theme for the current mode before a dialog is built; the dialog
			// methods send this first.
			case 42511: // 对话框主题
				if (isModeNight()) {
					setTheme(R.style.DarkLightTheme);
				}else{
					setTheme(R.style.DefaultLightTheme);
				}

				break;
			// Passes the package list on to downloadZip.
			case 42512:
				if (msg.obj != null && msg.obj instanceof ArrayList) {
					ArrayList<ZipPackage> arr = (ArrayList<ZipPackage>) msg.obj;
					downloadZip(arr);
				}
				break;
			case 42513:
				FirstMoreGuide();
				break;
			// arg1 1 shows the waiting cover with a button that closes the screen; arg1 2 shows a
			// dialog that exits or, through its cancel listener, retries the hand-in.
			case 42514: // 竞技交卷结果
				if (m_prodialog != null) {
					m_prodialog.dismiss();
					m_prodialog = null;
				}
				if (msg.arg1 == 1) {
					m_imgCover.setVisibility(View.VISIBLE);
					m_imgCover.setBackgroundResource(R.drawable.exam_rest_watting);
					btn_submit_pager.setVisibility(View.VISIBLE);
					btn_submit_pager.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							m_imgCover.setVisibility(View.GONE);
							v.setVisibility(View.GONE);
							finish();
						}
					});
				} else if (msg.arg1 == 2) {
					quitDialog = new AthleticQuitDialog(ContestActivity.this, R.style.Course_Center_Theme_Dialog, new AthleticQuitDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI() {
							finish();
						}
					}, new AthleticQuitDialog.CancelListener() {
						@Override
						public void CancelListenerUI() {
							gotoIncentive();
						}
					}, R.string.solnevik_dialog_network_errorinfo, R.string.solnevik_dialog_exit_info, R.string.solnevik_afresh_submit, R.string.solnevik_exit_exercise);
					quitDialog.show();
				}
				break;
			// Re-enables the hand-in button disabled on tap 500 ms earlier.
			case 42753: // 恢复交卷按钮
				if (m_btnCommit != null)
					m_btnCommit.setEnabled(true);
				break;

			}
		}
	};
	/**
	 * Only setFinished matters here: true becomes arg1 1 and false arg1 2 in message 42514.
	 */
	private ICallBack callbackHandInAthletic = new ICallBack() {
		
		@Override
		public void setProgress(int rate) {
		}
		
		@Override
		public void setParams(Bundle bundle) {
		}
		
		@Override
		public void setFinished(boolean isover) {
			Message msg=Message.obtain();
			msg.what=42514;
			if(isover){
				msg.arg1=1;//成功
			}else{
				msg.arg1=2;//失败
			}
			m_handlerPostExecute.sendMessage(msg);
		}
		
		@Override
		public void setError(String msg) {
		}
		
		@Override
		public void setData(Message data) {
		}
	};

	/**
	 * setParams must have supplied a bundle with a numeric "from" before setData runs, since its
	 * value becomes arg1 of message 42505; the paper ID is stamped on the result, 0 if unparsable.
	 */
	private ICallBack callbackHistory_FailHandIn = new ICallBack() {
		private Bundle bundle;

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 42505;
			msg.arg1 = Integer.valueOf(bundle.getString("from"));
			msg.obj = data.obj;
			if (msg.obj != null && (msg.obj instanceof GeneralExamResult || msg.obj instanceof MockStatistics) && bundle != null) {
				long paperid = 0;
				try {
					paperid = Long.valueOf(bundle.getString("paperid"));
				} catch (NumberFormatException e) {
					;
				}
				if (msg.obj instanceof GeneralExamResult)
					((GeneralExamResult) msg.obj).setPaperID(paperid);
				else if (msg.obj instanceof MockStatistics)
					((MockStatistics) msg.obj).setPaperID(paperid);
			}

			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = new Message();
				msg.what = 42505;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;
		}
	};

	/**
	 * Data and a false setFinished both become message 42501, which goes to get_ResultData.
	 */
	private ICallBack callbackHistory = new ICallBack() {
		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setData(Message data) {
			Message msg = Message.obtain();
			msg.what = 42501;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
		}

		@Override
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = Message.obtain();
				msg.what = 42501;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};
	/**
	 * Consumes move events so the ranking grid cannot be dragged, while taps still pass through.
	 */
	private void grapNotTouch() {
		m_gridview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bConsumed;
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					bConsumed = true;
					break;
				default:
					bConsumed = false;
					break;
				}
				return bConsumed;
			}
		});
	}

	@SuppressLint("JavascriptInterface")
	public class MyReceiver extends BroadcastReceiver {
		@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			// When the network returns, a flagged hand-in is retried once; otherwise the adapter
			// reloads pages whose loading failed.
			if (act.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (NetWorkHelper.isNetworkAvailable(ContestActivity.this)) {
					if (m_bHandPaper) {
						m_bHandPaper = false;
						if (ExamInfo.getInstance(getApplicationContext()).isAthletic())
							gotoIncentive();
						else if (ExamInfo.getInstance(getApplicationContext()).getExamType().equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
							submitSuperLeague();
						} else
							handInReal();
					} else {
						if (m_adapter != null)
							m_adapter.reloadFailedPage();
					}
				}
			} else if (act.equals("android.intent.action.progress")) {
				Bundle bundle = intent.getExtras();
				String mode = bundle.getString("mode");
				String action = bundle.getString("action");
				long serial = bundle.getLong("questionid");
				boolean ret = bundle.getBoolean("ret");
				// For a "post" action the page is found by matching the day stem Holder's ID with
				// the broadcast question ID; a page missing any of its views ends the search
				// early.
				if (Utility.isAvailable(action) && Utility.isAvailable(mode) && action.equalsIgnoreCase("post")) {
					Utility.webLogI("开始匹配id为" + serial + "的页面！");
					for (int i = 0; i < m_arrPageViews.size(); i++) {
						View view = m_arrPageViews.get(i);
						if (view != null) {
							SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
							SlidingView viewNight = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Night);
							WebView webviewGuide = (WebView) view.findViewById(R.id.webview_PagerGuide);
							if (viewDay == null || viewNight == null || webviewGuide == null)
								return;
							WebSettings webSettings;
							webSettings = viewDay.getQuestionWebView().getSettings();
							webSettings.setJavaScriptEnabled(true); // 启用JavaScript

							webSettings = viewDay.getStemWebView().getSettings();
							webSettings.setJavaScriptEnabled(true); // 启用JavaScript

							webSettings = viewNight.getQuestionWebView().getSettings();
							webSettings.setJavaScriptEnabled(true); // 启用JavaScript

							webSettings = viewNight.getStemWebView().getSettings();
							webSettings.setJavaScriptEnabled(true); // 启用JavaScript

							Holder holder = (Holder) viewDay.getStemWebView().getTag();
							Holder holder_N = (Holder) viewNight.getStemWebView().getTag();
							if (holder != null && holder_N != null && holder.id == serial) {
								Utility.webLogI("匹配id为" + serial + "的页面成功！为第" + (i + 1) + "个页面");
								String strData = NetDownloadManagement.getLocalData(serial, getBaseContext());
								// With data and a true result flag, the content goes into both
								// Holders and the local templates load, and their onPageFinished
								// injects it; otherwise the error pages load and the page is
								// marked failed. Either way the current mode's view is shown and
								// the guide is hidden.
								if (Utility.isAvailable(strData) && ret) {
									Utility.webLogI("获取第" + (i + 1) + "个页面的数据成功！开始load页面！");
									Utility.webLogI("页面数据为：" + strData);
									holder.content = strData;
									holder_N.content = strData;
									viewNight.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_NIGHT);
									viewNight.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_NIGHT);
									viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
									viewDay.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
									m_adapter.setLoadSuccess(i);
								} else {
									Utility.webLogI("获取第" + (i + 1) + "个页面的数据失败！");
									viewNight.getQuestionWebView().loadUrl(ConstValue.URL_ERR_NIGHT);
									viewDay.getQuestionWebView().loadUrl(ConstValue.URL_ERR_DAY);
									m_adapter.setLoadFailed(i);
								}
								if (isModeNight()) {
									viewDay.setVisibility(View.GONE);
									viewNight.setVisibility(View.VISIBLE);
									webviewGuide.setVisibility(View.GONE);
								} else {
									viewNight.setVisibility(View.GONE);
									viewDay.setVisibility(View.VISIBLE);
									webviewGuide.setVisibility(View.GONE);
								}

								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Consuming long clicks stops the guide WebView from opening its long-press menu.
	 */
	private void setNotOnLongTouch(WebView webview) {
		if (webview != null) {
			webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// WebView滚动条在WEBVIEW内部（veiw的右侧），及滚动条不占位置的设置。
			webview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					// when longclicklistener set true,longclick disabled.
					return true;
				}
			});
		}
	}

}
