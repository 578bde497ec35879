/*
 * Shows the statistics screen for one finished mock exam. getIntentData reads a MockStatistics
 * parcel from the launching intent and turns its points into root entries for a knowledge tree.
 * initViews, setTextViewData and initExamRaisePage then fill the summary text with coloured spans,
 * the answer-record list and the expandable tree. Tapping analysis or a record row calls
 * gotoAnswer, which flattens every answer into parallel arrays for AnswerResolveActivity. Continue
 * training asks NetTaskManagement for a new paper; callbackGetPaper posts the result to
 * m_handlerPostExecute, which opens MockPointActivity or shows a toast.
 */
package com.solnevik.mock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.MockPointStatistics;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.MockStatisticsBasicInfo;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.StatisticsSheetAnswer;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.torvenex.models.TreeElement;
import com.general.basis.Utility;
import com.solnevik.activity.SuperLeagueAuditionActivity;
import com.solnevik.bean.MockPointsPromote;
import com.solnevik.bean.TreeMockResult;
import com.solnevik.bean.TreeRaiseRatioElement;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.main.ui.AnswerRecordActivity;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.mock.adapter.MockItemClickCallback;
import com.solnevik.mock.adapter.MockKnowledgeAdapter;
import com.solnevik.mock.adapter.MockRecordAdapter;
import com.solnevik.mock.widget.ListViewMost;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 模考成绩统计界面
 */
public class MockResultActivity extends BasicActivity {

	/**
	 * Parcel from the "mock" extra. It supplies the summary, the points, the from flag and the
	 * paper IDs, and is passed on whole to AnswerResolveActivity.
	 */
	private MockStatistics m_mockinfo;

	private TextView mTvResultType;
	private TextView mTvSendTime;
	private TextView mTvAccuracy;
	private TextView mTvAllSubject;
	private TextView mTvExerciseNum;
	private TextView mTvAnswerTime;
	private TextView mTvAverageTime;
	private ListViewMost mListViewTree;
	private ListViewMost mListViewAnswer;
	private TextView mTvExamRaise;

	private TextView mTvAnalyze;
	private TextView mTvContinueTrain;

	private MockStatisticsBasicInfo mMockResult;
	/**
	 * Keyed sparse array whose values are cast to MockPointStatistics everywhere they are read;
	 * when m_nFrom is 1, only the entry stored under key 0 is used.
	 */
	private SparseArray<Object> mMockPoint;
	private String m_strParentActivity;
	/**
	 * Seconds allowed for a new paper, sent with the paper request; without the extra it is 2 * 60
	 * * 60 = 7200.
	 */
	private int m_nTotalTime;
	/**
	 * From the "continue" extra (default true); false hides the continue-training button.
	 */
	private boolean m_bContinue;
	/**
	 * Copied from the parcel; the value 1 restricts the record list and gotoAnswer to the single
	 * point at key 0.
	 */
	private int m_nFrom;

	/**
	 * Filled in getIntentData with one level-0 entry per point whose PID is positive, so every
	 * entry built here becomes a root of the tree.
	 */
	private ArrayList<MockPointsPromote> m_arrPointspromote;

	private MockKnowledgeAdapter treeViewAdapter;

	private ArrayList<TreeElement> m_parentTreelist;
	private ArrayList<TreeElement> tempTreelist;

	/**
	 * Lets the second pass of initExamRaisePage find a parent element by the ID stored in a
	 * child's parentid.
	 */
	private HashMap<Integer, TreeElement> m_mapID2TreeElement;
	/**
	 * Pairs each source entry with the element built from it, so the linking pass can check the
	 * entry's level and parent ID.
	 */
	private HashMap<MockPointsPromote, TreeElement> m_mapPoint2TreeElement;

	private ScrollView mScrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mock_result);

		initTitleBar(R.string.solnevik_titlebar_achievementstatistics,
				R.drawable.select_title_return);
		setUmengStatistic(this.getClass().getSimpleName());

		// Must run before initViews and the adapters, since they read m_bContinue, mMockResult,
		// mMockPoint and m_arrPointspromote.
		getIntentData(getIntent());

		initViews();

		setTextViewData(mMockResult);
		MockRecordAdapter adapter;
		// With m_nFrom 1 the list shows a one-entry array holding only the point at key 0;
		// otherwise it shows every point.
		if (m_nFrom == 1) {
			SparseArray<Object> arr = new SparseArray<Object>();
			arr.put(0, mMockPoint.get(0));
			adapter = new MockRecordAdapter(this, arr, callbackItemClick);
		} else {
			adapter = new MockRecordAdapter(this, mMockPoint, callbackItemClick);
		}
		mListViewAnswer.setAdapter(adapter);
		initExamRaisePage();

		// Resets the scroll view to the top after 50 ms, once the calls above have filled the
		// lists inside it.
		m_handlerPostExecute.postDelayed(new Runnable() {
			public void run() {
				mScrollview.scrollTo(0, 0);
			}
		}, 50);
	}

	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is finishing are dropped, so no screen is
			// started from a closing one.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			// Opens MockPointActivity when the message carries a paper; the progress dialog is
			// dismissed and cleared whether or not it does.
			case 50689:
				if (msg.obj != null) {
					Intent intent = new Intent(MockResultActivity.this,
							MockPointActivity.class);
					intent.putExtra("pastpaper", (PastPaper) msg.obj);
					intent.putExtra("needtime", true);
					startActivity(intent);

					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;
				}
				if (m_prodialog != null) {
					m_prodialog.dismiss();
				}
				m_prodialog = null;
				break;
			case 50690:
				// The only message sent by callbackGetPaper: a PastPaper opens MockPointActivity
				// with CLEAR_TOP, while null or any other object shows the "无法组卷" toast. Both
				// paths dismiss the dialog first.
				if (msg.obj != null && (msg.obj instanceof PastPaper)) {
					Intent intent = new Intent(MockResultActivity.this,
							MockPointActivity.class);
					intent.putExtra("pastpaper", (PastPaper) msg.obj);
					intent.putExtra("needtime", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					startActivity(intent);
				} else {
					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					Toast.makeText(MockResultActivity.this, "无法组卷",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private ICallBack callbackGetPaper = new ICallBack() {
		// A false result is sent as a null paper, so it ends in the toast branch of the handler.
		public void setFinished(boolean isover) {
			if (!isover) {
				Message msg = new Message();
				msg.what = 50690;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		public void setError(String msg) {
			// Errors skip m_handlerPostExecute and go to the inherited m_handler, with the text
			// stored under "errorinfo".
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 50690;
			// Only the message object is forwarded; the handler decides by its type whether a
			// paper arrived.
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		public void setParams(Bundle bundle) {
		}

		public void setProgress(int rate) {
		}
	};

	/**
	 * Reads the extras, wires the title-bar back button and builds m_arrPointspromote. The loop at
	 * the end dereferences mMockPoint, so the parcel has to provide points.
	 */
	private void getIntentData(Intent intent) {
		if (intent != null) {
			m_bContinue = intent.getBooleanExtra("continue", true);
			m_mockinfo = intent.getParcelableExtra("mock");
			m_nTotalTime = intent.getIntExtra("totaltime", 2 * 60 * 60);
			m_strParentActivity = intent.getStringExtra("parent");

			if (m_mockinfo != null) {
				m_nFrom = m_mockinfo.getFrom();
				mMockResult = m_mockinfo.getBasicinfo();
				mMockPoint = m_mockinfo.getPoints();
			}

			ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
			if (buttonLeft != null) {
				buttonLeft.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (Utility.isFastDoubleClick()) {
							return;
						}
						Intent intent = null;
						// A null or unmatched "parent" value falls through to MockListActivity.
						// All three targets use CLEAR_TOP | SINGLE_TOP to return to an existing
						// instance.
						if ("AnswerRecord"
								.equalsIgnoreCase(m_strParentActivity)) {
							intent = new Intent(MockResultActivity.this,
									AnswerRecordActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						} else if ("audition"
								.equalsIgnoreCase(m_strParentActivity)) {
							intent = new Intent(MockResultActivity.this,
									SuperLeagueAuditionActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						} else {
							intent = new Intent(MockResultActivity.this,
									MockListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						}
						if (intent != null) {
							startActivity(intent);
						}
					}
				});
			}

			m_arrPointspromote = new ArrayList<MockPointsPromote>();
			// Visits entries in key order; a null value or a PID of 0 or less adds no tree root.
			for (int i = 0; i < mMockPoint.size(); i++) {
				MockPointStatistics point = (MockPointStatistics) mMockPoint
						.get(mMockPoint.keyAt(i));
				if (point != null && point.getPID() > 0) {
					MockPointsPromote root = new MockPointsPromote();
					root.setChangerate(point.getChangerate());
					root.setId(point.getPID());
					root.setLevel(0);
					root.setTotalnum(point.getTotalnum());
					root.setRightnum(point.getRightnum());
					root.setAccuracy(point.getAccuracy());
					
					String title = "";
					String[] arrTitle = getResources().getStringArray(R.array.dailytraining_setting);
					// Five fixed PIDs select indices 0 to 4 of R.array.dailytraining_setting as
					// the title; any other PID keeps an empty title.
					switch (point.getPID()) {
					case 392:
						title = arrTitle[0];
						break;
					case 435:
						title = arrTitle[1];
						break;
					case 482:
						title = arrTitle[2];
						break;
					case 642:
						title = arrTitle[3];
						break;
					case 754:
						title = arrTitle[4];
						break;
					}
					
					root.setName(title);
					root.setParentid(0);
					m_arrPointspromote.add(root);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = null;
			if ("AnswerRecord".equalsIgnoreCase(m_strParentActivity)) {
				intent = new Intent(MockResultActivity.this,
						AnswerRecordActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if ("audition".equalsIgnoreCase(m_strParentActivity)) {
				intent = new Intent(MockResultActivity.this,
						SuperLeagueAuditionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else {
				intent = new Intent(MockResultActivity.this,
						MockListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			if (intent != null) {
				startActivity(intent);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		mScrollview = (ScrollView) findViewById(R.id.scrollview_mock);

		mTvResultType = (TextView) findViewById(R.id.tv_mock_result_type);
		mTvSendTime = (TextView) findViewById(R.id.tv_mock_send_time);
		mTvAccuracy = (TextView) findViewById(R.id.tv_mock_mastereddetail_ratio);
		mTvAllSubject = (TextView) findViewById(R.id.tv_mock_all_subject_rormatted);
		mTvExerciseNum = (TextView) findViewById(R.id.tv_mock_exercise_num);
		mTvAnswerTime = (TextView) findViewById(R.id.tv_mock_answer_time);
		mTvAverageTime = (TextView) findViewById(R.id.tv_mock_average_time);
		mListViewTree = (ListViewMost) findViewById(R.id.listview_mock_result_tree);
		mListViewAnswer = (ListViewMost) findViewById(R.id.listview_mock_result_answer);
		mTvExamRaise = (TextView) findViewById(R.id.tv_mock_exam_raise);

		mTvAnalyze = (TextView) findViewById(R.id.tv_mock_gotoanalyse);
		mTvContinueTrain = (TextView) findViewById(R.id.tv_mock_continuetrain);

		if (mTvAnalyze != null) {
			mTvAnalyze.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Analysis opens the answer review at position 0.
					gotoAnswer(0);
				}
			});
		}

		if (mTvContinueTrain != null) {
			if (!m_bContinue) {
				mTvContinueTrain.setVisibility(View.GONE);
			} else {
				mTvContinueTrain.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (!NetWorkHelper.isNetworkAvailable(MockResultActivity.this)) {
							CommonMethod.networkingErr(MockResultActivity.this);
							return;
						}

						// Shows the progress dialog, then sends the request after 1000 ms. The
						// dialog is dismissed by m_handlerPostExecute once the callback posts its
						// result.
						if (m_mockinfo.getPaperID() >= 0L) {
							m_prodialog = new SimProgressDialog(
									MockResultActivity.this,
									getResources()
											.getString(
													R.string.solnevik_mock_loadingpaper));
							m_prodialog.show();
							if (m_handlerPostExecute != null) {
								m_handlerPostExecute.postDelayed(new Runnable() {
									public void run() {
										getRealQuestionData(m_mockinfo
												.getPastpaperid());
									}
								}, 1000);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Sends the past-paper ID, the allowed time and the inherited userid; the reply comes back
	 * through callbackGetPaper.
	 */
	private void getRealQuestionData(int nPastPaperId) {
		NetTaskManagement.getInstance(getApplicationContext()).QuestionReal(
				callbackGetPaper, nPastPaperId, m_nTotalTime, userid);
	}

	/**
	 * Makes two passes: the first counts all answers to size four parallel arrays, the second
	 * fills them, so index i in each array refers to the same question. skipindex becomes the
	 * start position. Any exception ends the method without opening a screen.
	 */
	private void gotoAnswer(int skipindex) {
		try {
			int nSum = 0;
			if (mMockPoint != null && mMockPoint.size() > 0) {
				if (m_nFrom == 1) {
					MockPointStatistics point = (MockPointStatistics) mMockPoint
							.get(0);
					if (point != null) {
						nSum = point.getAnswer().size();
					}
				} else {
					// Points with a null value or no answer list add nothing to the count, and the
					// fill loop skips them the same way, so both passes agree on nSum.
					for (int i = 0; i < mMockPoint.size(); i++) {
						MockPointStatistics point = (MockPointStatistics) mMockPoint
								.get(mMockPoint.keyAt(i));
						if (point != null && point.getAnswer() != null) {
							nSum += point.getAnswer().size();
						}
					}
				}

				// With no answers at all there is nothing to review, so no screen is opened.
				if (nSum == 0)
					return;

				int[] arrStatus = new int[nSum];
				int[] arrIDs = new int[nSum];
				int[] arrCollect = new int[nSum];
				int[] arrFroms = new int[nSum];

				if (m_nFrom == 1) {
					MockPointStatistics point = (MockPointStatistics) mMockPoint
							.get(0);
					if (point != null) {
						for (int k = 0; k < point.getAnswer().size(); k++) {
							StatisticsSheetAnswer answer = (StatisticsSheetAnswer) point
									.getAnswer().get(
											point.getAnswer().keyAt(k));
							arrStatus[k] = answer.getStatus();
							arrIDs[k] = answer.getQuestionid();
							arrCollect[k] = answer.getIscollect();
							// Only this branch writes 1 into arrFroms; in the other branch its
							// entries stay at the array default of 0.
							arrFroms[k] = 1;
						}
					}
				} else {
					// nIndex is where the current point's answers start: for two points with 3 and
					// 2 answers, the first fills slots 0 to 2 and the second fills 3 to 4.
					int nIndex = 0;
					for (int j = 0; j < mMockPoint.size(); j++) {
						MockPointStatistics point = (MockPointStatistics) mMockPoint
								.get(mMockPoint.keyAt(j));
						if (point != null && point.getAnswer() != null) {
							for (int k = 0; k < point.getAnswer().size(); k++) {
								StatisticsSheetAnswer answer = (StatisticsSheetAnswer) point
										.getAnswer().get(
												point.getAnswer().keyAt(k));
								arrStatus[nIndex + k] = answer.getStatus();
								arrIDs[nIndex + k] = answer.getQuestionid();
								arrCollect[nIndex + k] = answer.getIscollect();
							}
							nIndex += point.getAnswer().size();
						}
					}
				}

				Intent intent = new Intent(MockResultActivity.this,
						AnswerResolveActivity.class);
				Bundle bd = new Bundle();
				bd.putIntArray("answerstatus", arrStatus);
				bd.putIntArray("answerids", arrIDs);
				bd.putIntArray("collectstatus", arrCollect);
				bd.putIntArray("froms", arrFroms);
				bd.putBoolean("isathletic", false);
				bd.putBoolean("mock", true);
				bd.putParcelable("mockinfo", m_mockinfo);
				bd.putLong("paperid", m_mockinfo.getPaperID());

				bd.putInt("position", skipindex);
				intent.putExtras(bd);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("UseSparseArrays")
	private void initExamRaisePage() {
		// Colours parts of the formatted summary, so the format text has to contain "对", "道" twice
		// and "错". The orange span runs from just after "对" to the second "道", and the green span
		// covers as many characters after "错" as the wrong count has digits, for example 2
		// characters for 12.
		if (mMockResult != null) {
			String raise = getResources().getString(R.string.mock_point_summary,
					mMockResult.getTotalnum(), mMockResult.getRightnum(),
					mMockResult.getWrongnum(), mMockResult.getUndonum());
			SpannableStringBuilder style = new SpannableStringBuilder(raise);
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 112, 62)),
					raise.indexOf("对") + 1,
					(raise.substring(raise.indexOf("道") + 1).indexOf("道") + raise
							.indexOf("道") + 1), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(
					new ForegroundColorSpan(Color.rgb(0, 197, 162)),
					raise.indexOf("错") + 1,
					(new StringBuilder(String.valueOf(mMockResult.getWrongnum()))
							.toString().length() + raise.indexOf("错") + 1),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mTvExamRaise.setText(style);
		}

		// Lists and maps are recreated on each call, so elements from an earlier call are never
		// reused.
		m_parentTreelist = new ArrayList<TreeElement>();
		tempTreelist = new ArrayList<TreeElement>();
		m_mapPoint2TreeElement = new HashMap<MockPointsPromote, TreeElement>();
		m_mapID2TreeElement = new HashMap<Integer, TreeElement>();

		if (m_arrPointspromote != null) {
			m_parentTreelist.clear();
			TreeElement pdfOutlineElementParent;
			TreeElement pdfOutlineElementChild;
			for (int i = 0; i < m_arrPointspromote.size(); i++) {
				MockPointsPromote curPoint = m_arrPointspromote.get(i);

				// Level-0 entries become TreeMockResult elements with a situation line and are
				// inserted before the first root with a larger ID, keeping roots in ascending ID
				// order: 482 then 392 gives [392, 482].
				if (curPoint.getLevel() == 0) { // 节点知识点
					String string = getResources().getString(R.string.mock_point_situation, 
							curPoint.getTotalnum(), curPoint.getRightnum(), 
							curPoint.getAccuracy());
					
					pdfOutlineElementParent = new TreeMockResult(curPoint.getId(),
							curPoint.getName(), curPoint.getMasterDegreeStatus(),
							curPoint.getRaiseStatus(), curPoint.getValueWithoutSymbol(),
							string);
					m_mapPoint2TreeElement.put(curPoint, pdfOutlineElementParent);
					m_mapID2TreeElement
							.put(curPoint.getId(), pdfOutlineElementParent);

					boolean bFind = false;
					for (int j = 0; j < m_parentTreelist.size(); j++) {
						if (m_parentTreelist.get(j).getId() > pdfOutlineElementParent
								.getId()) {
							m_parentTreelist.add(j, pdfOutlineElementParent);
							bFind = true;
							break;
						}
					}
					if (!bFind) {
						m_parentTreelist.add(pdfOutlineElementParent);
					}
				} else {
					// Non-root entries become TreeRaiseRatioElement elements, which are only
					// reachable once linked under a parent below.
					pdfOutlineElementChild = new TreeRaiseRatioElement(
							curPoint.getId(), curPoint.getName(),
							curPoint.getMasterDegreeStatus(),
							curPoint.getRaiseStatus(),
							curPoint.getValueWithoutSymbol());

					m_mapPoint2TreeElement
							.put(curPoint, pdfOutlineElementChild);
					m_mapID2TreeElement.put(curPoint.getId(),
							pdfOutlineElementChild);
				}
			}

			// Only the final root in ID order is flagged as the last sibling.
			if (m_parentTreelist.size() > 0) {
				m_parentTreelist.get(m_parentTreelist.size() - 1).setLastSibling(
						true);
			}

			// Links each non-root element to the element whose ID equals its parentid. Children
			// with no matching parent are left out, and the order of insertion follows HashMap
			// iteration, not list order.
			Iterator<MockPointsPromote> it = m_mapPoint2TreeElement.keySet()
					.iterator();
			while (it.hasNext()) {
				MockPointsPromote point = it.next();
				TreeElement element = m_mapPoint2TreeElement.get(point);
				if (point.getLevel() != 0) {
					TreeElement parent = m_mapID2TreeElement.get(point
							.getParentid());
					if (parent != null && element != null) {
						parent.addChild(element);
					}
				}
			}
		}

		// The adapter gets its own list, so m_parentTreelist keeps only the roots whatever the
		// adapter does to its list.
		tempTreelist.addAll(m_parentTreelist);

		treeViewAdapter = new MockKnowledgeAdapter(this, tempTreelist);
		mListViewTree.setAdapter(treeViewAdapter);

		mListViewTree
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Expanding or collapsing is left to the adapter, using the clicked row
						// position.
						treeViewAdapter.onClickExpanded(position);
					}
				});
	}

	private void setTextViewData(MockStatisticsBasicInfo result) {
		if (result != null) {
			mTvResultType.setText(result.getTitle());
			mTvSendTime.setText(result.getCreateTime());
			mTvAccuracy.setText(result.getAccuracy());

			String allSubject = getResources().getString(
					R.string.mock_all_subject_formatted, result.getTotalnum());
			SpannableStringBuilder styleAll = new SpannableStringBuilder(allSubject);
			// Colours from just after "/" to one character before the end, leaving the final
			// character of the formatted text uncoloured.
			styleAll.setSpan(new ForegroundColorSpan(Color.rgb(0, 197, 162)),
					allSubject.indexOf("/") + 1, allSubject.length() - 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mTvAllSubject.setText(styleAll);
			mTvExerciseNum.setText(new StringBuilder(String.valueOf(result
					.getRightnum())).toString());
			mTvAnswerTime.setText(formatSpendTime(result.getPaytime()));

			// Builds "N 秒/题" and colours only the digits of N, for example the first 2 characters
			// of "12 秒/题".
			String averageTime = new StringBuilder(String.valueOf(result
					.getSpeednum())).append(" 秒/题").toString();
			SpannableStringBuilder style = new SpannableStringBuilder(averageTime);
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 112, 62)), 0,
					new StringBuilder(String.valueOf(result.getSpeednum()))
							.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mTvAverageTime.setText(style);
		}
	}

	/**
	 * Times of 60 seconds or more show minutes and seconds, with both numbers in orange: 125 gives
	 * "2 分5 秒", and the spans cover "2 " (0 to 2) and "5 " (3 to 5). Shorter times give only
	 * seconds, with 45 giving "45 秒".
	 */
	private SpannableStringBuilder formatSpendTime(int time) {
		String strtime;
		SpannableStringBuilder style;
		if (time / 60 > 0) {
			strtime = new StringBuilder(String.valueOf(time / 60)).append(" 分")
					.append(time % 60).append(" 秒").toString();
			style = new SpannableStringBuilder(strtime);
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 112, 62)), 0,
					strtime.indexOf("分"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 112, 62)),
					strtime.indexOf("分") + 1, strtime.indexOf("秒"),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			strtime = new StringBuilder(String.valueOf(time % 60)).append(" 秒")
					.toString();
			style = new SpannableStringBuilder(strtime);
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 112, 62)), 0,
					strtime.indexOf("秒"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}

	private MockItemClickCallback callbackItemClick = new MockItemClickCallback() {
		// A record row click opens the answer review at that row's index.
		public void onClick(int nIndex) {
			gotoAnswer(nIndex);
		}
	};

	boolean SHOWUI = true;
}
