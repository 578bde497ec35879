/*
 * Shows the report after an exam or training round. onCreate reads from the launching Intent the
 * basic statistics, the per-point improvement and summary lists, the answer sheet, the paper ID
 * and the continue flag. initTabs then inflates four pages, wires their widgets and fills them
 * from those fields before binding them to the ViewPager and tab strip. The improvement page turns
 * a flat list of points into a tree of TreeRaiseRatioElement nodes, linking children to parents by
 * ID. The analyse button and the answer-card cells open AnswerResolveActivity with per-question
 * status, IDs and collected flags, and the returned result replaces the collected flags so later
 * launches send the updated ones.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.bean.StatisticsBasicinfo;
import cn.solnevik.bean.StatisticsPointsPromote;
import cn.solnevik.bean.StatisticsPointsSummary;
import cn.solnevik.bean.StatisticsSheetAnswer;

import com.torvenex.PagerSlidingTabStrip;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.torvenex.models.TreeElement;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.AnswerQuestionTime;
import com.solnevik.bean.ExamInfo;
import com.solnevik.bean.RightPercent;
import com.solnevik.bean.TreeRaiseRatioElement;
import com.solnevik.contest.adapter.AnswerCardAdapter;
import com.solnevik.contest.adapter.AnswerQuestionTimeAdapter;
import com.solnevik.contest.adapter.KnowledgeTreeViewExamRaiseAdapter;
import com.solnevik.contest.adapter.PercentAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.main.adapters.SlidePageIconAdapter;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.mock.widget.GridViewMost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * Title: ExaminationResultActivity.java
 * <p>
 * <p>
 * Description: 答题结果
 * </p>
 */

public class ExaminationResultActivity extends BasicActivity {

	/**
	 * Read from the "continue" extra, which defaults to true; when false, initView hides the
	 * continue-training button and attaches no listener to it.
	 */
	private boolean m_bContinue;

	private PagerSlidingTabStrip m_tabs;
	private ViewPager m_pager;
	private SlidePageIconAdapter m_Adapter;

	private ArrayList<View> m_pageViews;

	private ListView m_ListviewPercent;
	private ListView m_ListviewAnswerResult;
	private ListView m_listViewTreeView;
	private GridViewMost m_gridView;

	private LayoutInflater m_inflater;

	private View m_resultStatistics;
	private View m_resultRaise;
	private View m_resultSummary;
	private View m_resultCard;

	private StatisticsBasicinfo m_basicinfo;
	private ArrayList<StatisticsPointsPromote> m_arrPointspromote;
	private ArrayList<StatisticsPointsSummary> m_arrPointssummary;
	private ArrayList<StatisticsSheetAnswer> m_arrAnswers;

	/**
	 * Holds one collected flag per answer, taken from getIscollect in onCreate. It is sent to
	 * AnswerResolveActivity as "collectstatus" and replaced by "newcollectstatus" in
	 * onActivityResult.
	 */
	private int[] m_arrCollect;
	private Button m_buttonAnalyse;
	private Button m_buttonContinueTraining;
	private KnowledgeTreeViewExamRaiseAdapter treeViewAdapter = null;
	private ArrayList<TreeElement> m_parentTreelist;
	private ArrayList<TreeElement> tempTreelist;
	/**
	 * Both maps are filled by initExamRaisePage: the first gives each promote point its node, and
	 * the second finds a parent node from a child's parent ID. A later point with a repeated ID
	 * replaces the earlier entry in the ID map.
	 */
	private HashMap<StatisticsPointsPromote, TreeElement> m_mapPoint2TreeElement;
	private HashMap<Integer, TreeElement> m_mapID2TreeElement;

	private long m_lPaperID = 0;

	/**
	 * Indexed by mastery degree minus one, so degrees 1, 2 and 3 pick the three entries in order
	 * and any other degree falls back to the first.
	 */
	private final String[] m_arrStatus = { ConstValue.STATUS_TRAINING,
			ConstValue.STATUS_STRENGTHERN, ConstValue.STATUS_REFINE };

	PercentAdapter m_percentAdapter;

	/**
	 * The lint suppression covers the HashMap with Integer keys created below.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		m_mapPoint2TreeElement = new HashMap<StatisticsPointsPromote, TreeElement>();
		m_mapID2TreeElement = new HashMap<Integer, TreeElement>();
		setUmengStatistic(getClass().getSimpleName());
		Intent intent = getIntent();

		// The class loader is set before each typed read so the Parcelable beans can be
		// unmarshalled; each read uses its own extra key.
		intent.setExtrasClassLoader(StatisticsBasicinfo.class.getClassLoader());
		m_basicinfo = (StatisticsBasicinfo) intent
				.getParcelableExtra("basicinfo");

		intent.setExtrasClassLoader(StatisticsPointsPromote.class
				.getClassLoader());
		m_arrPointspromote = intent.getParcelableArrayListExtra("pointsraise");

		intent.setExtrasClassLoader(StatisticsPointsSummary.class
				.getClassLoader());
		m_arrPointssummary = intent.getParcelableArrayListExtra("pointssummary");

		intent.setExtrasClassLoader(StatisticsSheetAnswer.class
				.getClassLoader());
		m_arrAnswers = intent.getParcelableArrayListExtra("answers");

		// A missing extra gives 0, which is still forwarded as "paperid" to the resolve screen.
		m_lPaperID = intent.getLongExtra("paperid", 0);

		// m_arrCollect stays null when there are no answers, and is then sent as a null collect
		// array.
		if (m_arrCollect == null) {
			if (m_arrAnswers != null && m_arrAnswers.size() > 0) {
				m_arrCollect = new int[m_arrAnswers.size()];
				for (int i = 0; i < m_arrAnswers.size(); i++) {
					m_arrCollect[i] = m_arrAnswers.get(i).getIscollect();
				}
			}
		}

		m_bContinue = intent.getBooleanExtra("continue", true);
		// This must come after the extras are read, because the pages it builds are filled
		// straight from these fields.
		initLayoutParams();
		initTitleBar(R.string.solnevik_titlebar_achievementstatistics,
				R.drawable.select_title_return);
	}

	/**
	 * 布局参数设置与动态设置
	 */
	private void initLayoutParams() {
		initTabs();

	}

	/**
	 * Looks up widgets inside the inflated pages rather than the activity layout, so it must run
	 * after initTabs has inflated them and before the pages are filled. The summary and
	 * improvement pages both use the id listview_PublicListview, each looked up in its own parent
	 * view.
	 */
	private void initView() {
		m_ListviewPercent = (ListView) m_resultSummary
				.findViewById(R.id.listview_resultpricision);
		m_ListviewAnswerResult = (ListView) m_resultSummary
				.findViewById(R.id.listview_PublicListview);
		m_listViewTreeView = (ListView) m_resultRaise
				.findViewById(R.id.listview_PublicListview);
		m_gridView = (GridViewMost) m_resultCard
				.findViewById(R.id.gridView_ResultCard);
		if (m_gridView != null) {
			m_gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The grid position is the question index and is forwarded unchanged
							// as the starting position.
							gotoAnswer(position);
						}
					});
		}

		m_buttonContinueTraining = (Button) m_resultStatistics
				.findViewById(R.id.button_ScoreStatistic_ContinueTraining);
		m_buttonAnalyse = (Button) m_resultStatistics
				.findViewById(R.id.button_ScoreStatistic_Analyse);
		if (m_buttonContinueTraining != null) {
			if (!m_bContinue) {
				m_buttonContinueTraining.setVisibility(View.GONE);
			}
		}

		if (m_buttonAnalyse != null) {
			m_buttonAnalyse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The fast-double-click guard stops a double tap from launching the resolve
					// screen twice.
					if (!Utility.isFastDoubleClick()) {
						gotoAnswer();
						UmengTools.onEvent(ExaminationResultActivity.this,
								"Analytical");
					}

				}
			});
		}

		if (m_buttonContinueTraining != null) {
			if (m_bContinue) {
				m_buttonContinueTraining
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Only daily training needs a fresh knowledge point before another
								// round; other exam types go straight to gotoExam.
								if (ExamInfo
										.getInstance(getApplicationContext())
										.getExamType()
										.equals(ConstValue.TRAINING_STATUS_DAILY)) {
									int nID = CommonMethod
											.getAvailableCurrentKnowledge();
									// A zero ID means no knowledge point is available, so the user
									// gets a dialog instead of a new exam.
									if (nID == 0) {
										setTheme(R.style.DefaultLightTheme);
										SimpleDialogFragment
												.createBuilder(
														ExaminationResultActivity.this,
														getSupportFragmentManager())
												.setTitle(
														R.string.solnevik_dailytraining_hint)
												.setMessage(
														R.string.solnevik_dailytraining_runout)
												.setPositiveButtonText(
														R.string.solnevik_dailytraining_know)
												.setOnPositiveButtonListenter(
														null).show();
									} else {
										// The ID is stored on the shared ExamInfo and saved before
										// gotoExam, so the next exam uses it.
										ExamInfo.getInstance(
												getApplicationContext())
												.setKnowledgeID(nID);
										ExamInfo.getInstance(
												getApplicationContext()).save(
												nID);
										gotoExam(true);
									}
								} else {
									gotoExam(true);
								}
							}
						});
			}
		}
	}

	/**
	 * 初始化考试小结
	 */
	private void initExamSummaryPage() {
		// 考试小结
		ArrayList<RightPercent> arrPercent = new ArrayList<RightPercent>();
		if (m_arrPointssummary != null) {

			// Runs one step past the list size because row 0 is a header row of column titles, and
			// item i-1 fills row i; for example, three summaries yield four rows. Null summaries
			// are skipped, so there may be fewer rows.
			for (int i = 0; i < m_arrPointssummary.size() + 1; i++) {
				if (i == 0) {
					RightPercent rp = new RightPercent();
					rp.setKnowledgepoint("知识点");
					rp.setPercent("正确率");
					rp.setQuestnum("题数");
					rp.setRightnum("答对");
					arrPercent.add(rp);
				} else {
					if (m_arrPointssummary.get(i - 1) != null) {
						RightPercent rp = new RightPercent();
						rp.setKnowledgepoint(m_arrPointssummary.get(i - 1)
								.getName());
						rp.setPercent(m_arrPointssummary.get(i - 1)
								.getAccuracy());
						rp.setQuestnum(String.valueOf(m_arrPointssummary.get(
								i - 1).getTotalnum()));
						rp.setRightnum(String.valueOf(m_arrPointssummary.get(
								i - 1).getRightnum()));
						arrPercent.add(rp);
					}
				}
			}
		} else {
			// With no summary list, the table still shows the header row alone.
			RightPercent rp = new RightPercent();
			rp.setKnowledgepoint("知识点");
			rp.setPercent("正确率");
			rp.setQuestnum("题数");
			rp.setRightnum("答对");
			arrPercent.add(rp);
		}

		PercentAdapter pa = new PercentAdapter(this, arrPercent);

		m_ListviewPercent.setAdapter(pa);
		CommonMethod.setListViewHeightBasedOnChildren(m_ListviewPercent);

		// 各知识点答题用时
		ArrayList<AnswerQuestionTime> answerQuestArrayList = new ArrayList<AnswerQuestionTime>();
		if (m_arrPointssummary != null) {
			for (int i = 0; i < m_arrPointssummary.size(); i++) {
				if (m_arrPointssummary.get(i) != null) {
					AnswerQuestionTime at = new AnswerQuestionTime();
					at.setM_questionType(m_arrPointssummary.get(i).getName());
					// The time is shown as the paytime value plus the ".0'" suffix, so 45 becomes
					// "45.0'".
					at.setM_questionTime(m_arrPointssummary.get(i).getPaytime()
							+ ".0'");

					// Every row shows the same fixed recommended time.
					at.setM_questionRecommendTime("32.0'");
					answerQuestArrayList.add(at);
				}
			}
		}

		AnswerQuestionTimeAdapter m_aqta = new AnswerQuestionTimeAdapter(this,
				answerQuestArrayList);
		m_ListviewAnswerResult.setAdapter(m_aqta);
		CommonMethod.setListViewHeightBasedOnChildren(m_ListviewAnswerResult);
	}

	/**
	 * 初始化进步比率页面
	 */
	private void initExamRaisePage() {
		// Both lists are rebuilt here; tempTreelist is a separate copy of the top-level nodes, and
		// that copy is what the adapter receives.
		m_parentTreelist = new ArrayList<TreeElement>();
		tempTreelist = new ArrayList<TreeElement>();
		if (m_arrPointspromote != null) {

			m_parentTreelist.clear();
			for (int i = 0; i < m_arrPointspromote.size(); i++) {

				StatisticsPointsPromote curPoint = m_arrPointspromote.get(i);
				int nChangeState;
				// The sign prefix of changerate sets nChangeState: "+" gives 2, "-" gives 1 and
				// anything else gives 0. The sign is stripped for display, so "+12%" becomes state
				// 2 with "12%", "-5%" becomes 1 with "5%", and "0%" stays 0 with "0%".
				if (curPoint.getChangerate().startsWith("+")) {
					nChangeState = 2;
				} else if (curPoint.getChangerate().startsWith("-")) {
					nChangeState = 1;
				} else {
					nChangeState = 0;

				}
				String strValue;
				if (curPoint.getChangerate().startsWith("+")
						|| curPoint.getChangerate().startsWith("-")) {
					strValue = curPoint.getChangerate().substring(1);
				} else {
					strValue = curPoint.getChangerate();
				}
				int nStatus;
				// For example, degree 3 gives index 2 and STATUS_REFINE, while degree 0 or 4 gives
				// index 0.
				if (curPoint.getMasterDegree() > 0
						&& curPoint.getMasterDegree() < 4) {
					nStatus = curPoint.getMasterDegree() - 1;
				} else {
					nStatus = 0;
				}

				// Level 0 points become top-level nodes; all others become children and are
				// attached in the second pass below.
				if (curPoint.getLevel() == 0) {
					TreeElement parentElement = new TreeRaiseRatioElement(
							curPoint.getId(), curPoint.getName(),
							m_arrStatus[nStatus], nChangeState, strValue);

					m_mapPoint2TreeElement.put(curPoint, parentElement);
					m_mapID2TreeElement.put(curPoint.getId(), parentElement);

					// 按ID升序插入顶层节点
					boolean bFind = false;
					// Each node is inserted before the first node with a larger ID, which keeps
					// the list ascending: IDs arriving as 5, 2, 9 end as 2, 5, 9. An equal ID goes
					// after the existing one.
					for (int j = 0; j < m_parentTreelist.size(); j++) {
						if (m_parentTreelist.get(j).getId() > parentElement
								.getId()) {
							m_parentTreelist.add(j, parentElement);
							bFind = true;
							break;
						}
					}
					if (!bFind) {
						m_parentTreelist.add(parentElement);
					}

				} else {
					TreeElement childElement = new TreeRaiseRatioElement(
							curPoint.getId(), curPoint.getName(),
							m_arrStatus[nStatus], nChangeState, strValue);
					m_mapPoint2TreeElement.put(curPoint, childElement);
					m_mapID2TreeElement.put(curPoint.getId(), childElement);
				}
			}

			// Only the final top-level node gets the last-sibling mark, and only after all
			// inserts, since an insert can change which node is last.
			if (m_parentTreelist.size() > 0) {
				m_parentTreelist.get(m_parentTreelist.size() - 1)
						.setLastSibling(true);
			}

			// This second pass runs after every node exists, so a child is linked even when it
			// comes before its parent in the input. Children are added in HashMap key order, not
			// input order, and a child whose parent ID has no node is not attached anywhere.
			Set<StatisticsPointsPromote> key = m_mapPoint2TreeElement.keySet();
			Iterator<StatisticsPointsPromote> it = key.iterator();
			while (it.hasNext()) {
				StatisticsPointsPromote point = (StatisticsPointsPromote) it
						.next();
				TreeElement element = (TreeElement) m_mapPoint2TreeElement
						.get(point);

				if (point.getLevel() != 0) {
					TreeElement parent = (TreeElement) m_mapID2TreeElement
							.get(point.getParentid());
					if (parent != null && element != null) {
						parent.addChild(element);
					}
				}
			}
		}

		// With no promote list this copies an empty list, so the page shows no rows.
		tempTreelist.addAll(m_parentTreelist);

		treeViewAdapter = new KnowledgeTreeViewExamRaiseAdapter(this,
				tempTreelist);
		m_listViewTreeView.setAdapter(treeViewAdapter);
		m_listViewTreeView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping a row asks the adapter to expand or collapse the node at that
						// position.
						treeViewAdapter.onClickExpanded(position);
					}
				});
	}

	/**
	 * 初始化标签页
	 */
	private void initTabs() {
		final int pageMargin;
		final String[] titleinfo;
		m_inflater = getLayoutInflater();
		m_pageViews = new ArrayList<View>();

		// Each page is inflated once and kept in a field, because initView and the page fillers
		// find their widgets through these views.
		m_resultStatistics = m_inflater.inflate(
				R.layout.viewpager_scorestatistics_statistics, null);

		m_resultRaise = m_inflater.inflate(R.layout.viewpager_scorestatistics_raise,
				null);

		m_resultSummary = m_inflater.inflate(
				R.layout.viewpager_scorestatistics_summary, null);

		m_resultCard = m_inflater.inflate(R.layout.viewpager_scorestatistics_card,
				null);
		

		// Page order must match the tab titles in R.array.solnevik_achievementstatistics.
		// onActivityResult relies on the answer card being index 3.
		m_pageViews.add(m_resultStatistics);
		// ///比率
		m_pageViews.add(m_resultRaise);
		// ///考试小结
		m_pageViews.add(m_resultSummary);
		// ///答题卡
		m_pageViews.add(m_resultCard);

		// initView must run first, because the page fillers below use the list and grid views it
		// looks up. Each filler reads only the fields set from the Intent, so their order among
		// themselves does not matter.
		initView();

		initStatisticPage();

		initExamSummaryPage();

		initExamRaisePage();

		initExamAnswerPage();

		m_tabs = (PagerSlidingTabStrip) findViewById(R.id.tabStrip_CapabilityAssessment);
		m_pager = (ViewPager) findViewById(R.id.viewPager_CapabilityAssessment);

		titleinfo = getResources().getStringArray(R.array.solnevik_achievementstatistics);
		m_Adapter = new SlidePageIconAdapter(this, m_pageViews, titleinfo);
		if (m_pager != null) {
			m_pager.setAdapter(m_Adapter);
		}
		// Converts 3 dp to pixels for the current screen; at a density of 2.0 this gives 6 px.
		pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		if (m_pager != null && m_tabs != null) {
			m_pager.setPageMargin(pageMargin);

			m_tabs.setViewPager(m_pager);
		}
	}

	/**
	 * 初始化答题卡页面
	 */
	private void initExamAnswerPage() {
		AnswerCardAdapter adapter;
		// Without answers no adapter is set, and the card grid stays empty.
		if (m_arrAnswers != null && m_arrAnswers.size() > 0) {
			int nQuestionNumber = m_arrAnswers.size();
			// Keyed by question index; a null answer leaves its index absent, while the adapter
			// still gets the full question count.
			SparseIntArray arrStatus = new SparseIntArray(nQuestionNumber);
			for (int i = 0; i < nQuestionNumber; i++) {
				if (m_arrAnswers.get(i) != null) {
					arrStatus.put(i, m_arrAnswers.get(i).getStatus());
				}

			}
			adapter = new AnswerCardAdapter(this, arrStatus, nQuestionNumber);
			m_gridView.setAdapter(adapter);
		}
	}

	/**
	 * Fills the statistics page from m_basicinfo. Each view is null-checked, and a missing
	 * m_basicinfo shows zeros and an empty commit time.
	 */
	public void initStatisticPage() {
		TextView textViewSumQuestion = (TextView) m_resultStatistics
				.findViewById(R.id.textView_ScoreStatistic_QuestionStatistic);
		if (textViewSumQuestion != null) {
			String strSum;
			// The total question count is formatted into the solnevik_result_rightquest string
			// resource.
			strSum = getResources().getString(
					R.string.solnevik_result_rightquest,
					m_basicinfo == null ? 0 : m_basicinfo.getTotalnum());
			textViewSumQuestion.setText(strSum);
		}

		TextView textViewQuestion = (TextView) m_resultStatistics
				.findViewById(R.id.textView_ScoreStatistic_QuestionNumber);
		if (textViewQuestion != null) {
			textViewQuestion.setText(m_basicinfo == null ? "0" : String
					.valueOf(m_basicinfo.getRightnum()));
		}

		TextView textViewAnswerMinute = (TextView) m_resultStatistics
				.findViewById(R.id.textView_ScoreStatistic_AnswerTime_Minute);
		if (textViewAnswerMinute != null) {
			// Paytime is split by 60: 125 shows "2" here and "5" in the second field below. Under
			// 60, for example 45, the minute text is empty and the minute unit label is hidden.
			textViewAnswerMinute
					.setText(m_basicinfo == null ? "0" : m_basicinfo
							.getPaytime() >= 60 ? String.valueOf(m_basicinfo
							.getPaytime() / 60) : "");
		}

		// With no m_basicinfo the minute text is "0" and the unit label stays visible.
		if (m_basicinfo != null) {
			if (m_basicinfo.getPaytime() < 60) {
				TextView textViewMinuteUnit = (TextView) m_resultStatistics
						.findViewById(R.id.textView_ScoreStatistic_AnswerTime_MinuteUnit);
				if (textViewMinuteUnit != null) {
					textViewMinuteUnit.setVisibility(View.INVISIBLE);
				}
			}
		}

		TextView textViewAnswerSecond = (TextView) m_resultStatistics
				.findViewById(R.id.textView_ScoreStatistic_AnswerTime_Second);
		if (textViewAnswerSecond != null) {
			textViewAnswerSecond.setText(m_basicinfo == null ? "0"
					: String.valueOf(m_basicinfo.getPaytime() % 60));
		}

		TextView textViewAnswerSpeed = (TextView) m_resultStatistics
				.findViewById(R.id.textView_ScoreStatistic_AnswerSpeed_Number);
		if (textViewAnswerSpeed != null) {
			textViewAnswerSpeed.setText(m_basicinfo == null ? "0"
					: String.valueOf(m_basicinfo.getSpeednum()));
		}

		TextView textViewMasterChange = (TextView) m_resultStatistics
				.findViewById(R.id.textView_ScoreStatistic_MasterNumber);
		if (textViewMasterChange != null) {

			textViewMasterChange.setText(m_basicinfo == null ? "0"
					: String.valueOf(m_basicinfo.getForecast()));
		}

		TextView textViewCommitTime = (TextView) m_resultStatistics
				.findViewById(R.id.textview_ScoreStatistic_CommitTime_Number);
		if (textViewCommitTime != null) {

			textViewCommitTime.setText(m_basicinfo == null ? ""
					: m_basicinfo.getCreateTime());
		}
	}

	/**
	 * Opens the resolve screen from the analyse button with every question's status and ID. It
	 * does nothing when there are no answers, and it sends no URLs or position.
	 */
	private void gotoAnswer() {
		if (m_arrAnswers != null && m_arrAnswers.size() > 0) {
			int[] arrStatus = new int[m_arrAnswers.size()];
			int[] arrIDs = new int[m_arrAnswers.size()];
			for (int i = 0; i < m_arrAnswers.size(); i++) {
				arrStatus[i] = m_arrAnswers.get(i).getStatus();
				arrIDs[i] = m_arrAnswers.get(i).getQuestionid();
			}

			Intent intent = new Intent(this, AnswerResolveActivity.class);
			Bundle bd = new Bundle();
			bd.putIntArray("answerstatus", arrStatus);
			bd.putIntArray("answerids", arrIDs);
			bd.putIntArray("collectstatus", m_arrCollect);
			bd.putBoolean("isathletic", false);
			bd.putLong("paperid", m_lPaperID);
			intent.putExtras(bd);
			// Request code 2 is used by both gotoAnswer methods.
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Always launches the resolve screen with the tapped position. The URL, status, ID, collect
	 * and paper extras are added only when answers exist.
	 */
	private void gotoAnswer(int position) {
		String[] arrQuestions = null;
		int[] arrStatus = null;
		int[] arrIDs = null;
		if (m_arrAnswers != null && m_arrAnswers.size() > 0) {
			arrQuestions = new String[m_arrAnswers.size()];
			arrStatus = new int[m_arrAnswers.size()];
			arrIDs = new int[m_arrAnswers.size()];
			for (int i = 0; i < m_arrAnswers.size(); i++) {
				arrQuestions[i] = m_arrAnswers.get(i).getUrl();
				arrStatus[i] = m_arrAnswers.get(i).getStatus();
				arrIDs[i] = m_arrAnswers.get(i).getQuestionid();
			}
		}
		Intent intent = new Intent(this, AnswerResolveActivity.class);
		Bundle bd = new Bundle();
		if (arrQuestions != null) {
			bd.putStringArray("answerurl", arrQuestions);
			bd.putIntArray("answerstatus", arrStatus);
			bd.putIntArray("answerids", arrIDs);
			bd.putIntArray("collectstatus", m_arrCollect);
			bd.putLong("paperid", m_lPaperID);
		}
		bd.putInt("position", position);
		intent.putExtras(bd);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on the result code the resolve screen returns. Code 2 also jumps back to the
		// answer card at page index 3. Both codes 2 and 3 read data, so the resolve screen must
		// return an Intent carrying "newcollectstatus" with them.
		switch (resultCode) {
		case 2:
			m_pager.setCurrentItem(3);
			m_arrCollect = data.getIntArrayExtra("newcollectstatus");
			break;
		case 3:
			m_arrCollect = data.getIntArrayExtra("newcollectstatus");
			break;
		default:
			break;
		}
	}
}
