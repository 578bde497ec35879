/*
 * Shows the outcome of a contest exercise, built from the statistics, answer sheet and contest
 * result that the launching Intent carries. When there is no result, or it has neither grade nor
 * rank, a waiting cover with a button to the home screen is shown and no pages are built.
 * Otherwise five pager pages are inflated and filled: my mark, ranking, assessment report,
 * knowledge-point raise tree and summary. A Handler then chains delayed messages: the score is
 * revealed after 2000 ms, the medal scales in 1000 ms later, and the grade block shakes 500 ms
 * after that. The title-bar button opens AnswerResolveActivity with per-question arrays, and
 * onActivityResult takes back updated collect states.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.bean.AthleticRank;
import cn.solnevik.bean.AthleticResult;
import cn.solnevik.bean.StatisticsBasicinfo;
import cn.solnevik.bean.StatisticsPointsPromote;
import cn.solnevik.bean.StatisticsPointsSummary;
import cn.solnevik.bean.StatisticsSheetAnswer;

import com.torvenex.PagerSlidingTabStrip;
import com.torvenex.models.TreeElement;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.AnswerQuestionTime;
import com.solnevik.bean.RightPercent;
import com.solnevik.bean.TreeRaiseRatioElement;
import com.solnevik.contest.adapter.AnswerQuestionTimeAdapter;
import com.solnevik.contest.adapter.KnowledgeTreeViewExamRaiseAdapter;
import com.solnevik.contest.adapter.PercentAdapter;
import com.solnevik.contest.adapter.UniversalListAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.main.adapters.SlidePageIconAdapter;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.HomepageActivity;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * HandlerLeak is flagged for the anonymous Handler below, which holds this activity;
 * UseSparseArrays is flagged for the HashMap keyed by Integer.
 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class AthleticResultActivity extends BasicActivity {

	/*************消息机制需要的变量**************/
	private final static int START_ANIMATION = 0xA501;   /**显示得分消息ID*/
	// These three IDs form one chain: START_ANIMATION posts START_MEDAL, and startAnimation posts
	// START_SHAKE.
	private final static int START_MEDAL = 0xA502;   /**勋章动画消息ID*/
	private final static int START_SHAKE = 0xA503;   /**摇晃动画消息ID*/
	private ViewPager m_pager;     /**<用于选项卡切换*/
	private PagerSlidingTabStrip m_tabs;    /**<选项卡标题栏*/
	private SlidePageIconAdapter m_Adapter;    /**<适配器*/
	private ArrayList<View> m_pageViews;	/**<页面链表*/	
	private LayoutInflater m_inflater;    /**< 布局加载器*/
	// Root (level 0) raise-tree elements, kept in ascending id order by exam_raise and handed to
	// the tree adapter as its data.
	private ArrayList<TreeElement> m_parentTreelist = new ArrayList<TreeElement>();
	private ListView m_ListviewPercent;    /** 考情概要正确率百分比*/
	private ListView m_ListviewAnswerResult;   /** 考情概要答题结果*/
	private ListView m_listViewTreeView;    /**<树形列表View*/
	private View m_competitiveView;  /**<竞赛排名ViewPagr*/
	private View m_examDetails;   /**<考情概要ViewPager*/
	private View m_examRaise;   /**<考情提升ViewPager*/
	private View m_assessReport;   /**<测评报告*/
	private View m_exammymark; /**<考情勋章*/
	private KnowledgeTreeViewExamRaiseAdapter treeViewAdapter = null;  /**<树形列表*/
	private ListView m_competitiveListview;   /**<竞赛排名ListView*/
	private UniversalListAdapter m_adapter;    /**竞赛排名适配器*/	
	PercentAdapter m_percentAdapter;
	// Waiting-overlay views; they are only assigned when no result is shown, so onKeyDown and
	// releaseImageView check them for null.
	private ImageView unfinishBg;
	private Button unfinish;
	// Loaded in initTabs and played on m_view when START_SHAKE arrives.
	private Animation m_shake;
    /** 物理键盘监听事件 用于返回键*/
	private static final int KEYBOARDRETURN = 4; 
	/** 练习Handler*/
	private Handler m_handlerPostExecute = new Handler(){
		public void handleMessage(Message msg) {
			// Delayed messages can arrive after the activity starts finishing, so they are dropped
			// then instead of touching its views.
			if(!AthleticResultActivity.this.isFinishing()){
				switch (msg.what) {
				case START_ANIMATION:
					showMyMarkScore();
					// The medal step is queued 1000 ms after the score becomes visible.
					Message mssg = new Message();
					mssg.what = START_MEDAL;
					m_handlerPostExecute.sendMessageDelayed(mssg, 1000);
					break;
				case START_MEDAL:
					// m_imgView is the medal TextView, hidden in initTabs until this step.
					startAnimation(m_imgView);
					break;
				case START_SHAKE:
					// m_view is the grade block of the my-mark page, found in initTabs.
					m_view.startAnimation(m_shake);
					break;
				}
			}
		}
	};
	private ArrayList<StatisticsPointsPromote> m_arrPointspromote;   /** 考情提升集合*/
	private ArrayList<StatisticsPointsSummary> m_arrPointssummary;   /** 考情概要*/
	private StatisticsBasicinfo m_basicinfo;   /** 基本信息*/
	// Maps each promote point to its tree element, so the second pass in exam_raise can walk every
	// point and attach children.
	private HashMap<StatisticsPointsPromote,TreeElement> m_mapPoint2TreeElement;
	// Looks up any element, root or child, by point id when resolving parents; a later point with
	// the same id replaces the earlier one here.
	private HashMap<Integer,TreeElement> m_mapID2TreeElement;
	private ArrayList<StatisticsSheetAnswer> m_arrAnswers;   /** 答案数据*/
	// Collect flag per question, indexed like m_arrAnswers; onActivityResult replaces the whole
	// array.
	private int[] m_arrCollect;    /** 所有题目的收藏状态*/
	private View m_viewLedgement;
	// Ranking labels; entry ranking - 1 is used for rankings 1 to 8.
	private String[] m_arrRanking;  //名次数据
	private TextView m_imgView;
	private AthleticResult m_athleticResult;
	private Button btnShare;
	private TextView m_textView_Nickname;
	private TextView m_textView_Ranking;
	// Indexed by master degree minus one, so degree 1 picks STATUS_TRAINING and degree 3 picks
	// STATUS_REFINE.
	private final String[] m_arrStatus = { ConstValue.STATUS_TRAINING, ConstValue.STATUS_STRENGTHERN,
		ConstValue.STATUS_REFINE };
	// Read with default 0 when the extra is missing, and passed on to AnswerResolveActivity.
	private long m_lPaperID;   /** 成绩ID*/
	private View m_view;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before findViewById and initTitleBar below can find the title-bar
		// and cover views.
		setContentView(R.layout.activity_report);
		
		/*************友盟统计**************/
		setUmengStatistic( this.getClass().getSimpleName() );
		
		// Both maps start empty on each create and are filled only by exam_raise.
		m_mapPoint2TreeElement = new HashMap<StatisticsPointsPromote,TreeElement>();
		m_mapID2TreeElement = new HashMap<Integer,TreeElement>();
		/**<意图相关内容获取*/
		Intent intent = getIntent() ;
		// Each Parcelable read sets the class loader first so the extras Bundle can unmarshal this
		// app's bean classes.
		intent.setExtrasClassLoader(StatisticsBasicinfo.class.getClassLoader());
		m_basicinfo = intent.getParcelableExtra("basicinfo") ;
		intent.setExtrasClassLoader(StatisticsPointsPromote.class.getClassLoader());
		m_arrPointspromote = intent.getParcelableArrayListExtra("pointsraise") ;
		intent.setExtrasClassLoader(StatisticsPointsSummary.class.getClassLoader());
		m_arrPointssummary = intent.getParcelableArrayListExtra("pointssummary") ;
		intent.setExtrasClassLoader(StatisticsSheetAnswer.class.getClassLoader());
		m_arrAnswers = intent.getParcelableArrayListExtra("answers") ;
		m_lPaperID = intent.getLongExtra("paperid", 0);  //成绩id
		// Allocated only when there are answers; with a null or empty list it stays null, and
		// getAnswerData then does nothing.
		if(m_arrCollect== null && m_arrAnswers != null && m_arrAnswers.size()>0 ){
			m_arrCollect = new int[ m_arrAnswers.size() ];
		}
		
		// Seeds the collect flags from the sheet; with an empty list the loop does not run.
		for(int i=0; m_arrAnswers != null && i<m_arrAnswers.size(); i++){
			m_arrCollect[i] = m_arrAnswers.get(i).getIscollect();
		}
		intent.setExtrasClassLoader(AthleticResult.class.getClassLoader());
		m_athleticResult = (AthleticResult)intent.getParcelableExtra("athleticresult");
		
		initTitleBar(R.string.solnevik_titlebar_contestresult, "", AnswerResolveActivity.class.getName(), 
			R.string.solnevik_titlebar_answer, null, R.drawable.select_title_return, R.drawable.select_oval_btn ) ;
		
		/**<设置返回键事件*/
		ImageButton nButtonback = (ImageButton) findViewById(R.id.button_TitleBar_Back) ;
		// The buttons are null-checked because their presence depends on the title bar layout.
		if (nButtonback != null ) {
			nButtonback.setOnClickListener( new View.OnClickListener() {
				public void onClick(View view) {
					// Utility.isFastDoubleClick gates every click handler here so a quick second
					// tap does nothing.
					if(Utility.isFastDoubleClick()){
						return;
					}
					// Only the presence of the "sports" extra matters: then
					// AthleticExerciseActivity is started with FLAG_ACTIVITY_CLEAR_TOP, which
					// closes activities above an existing instance; otherwise this activity just
					// finishes.
					if (getIntent().hasExtra("sports")) {
						Intent intent = new Intent();
						intent.setClass(AthleticResultActivity.this, AthleticExerciseActivity.class);
						intent.addFlags(
						        Intent.FLAG_ACTIVITY_CLEAR_TOP);
						AthleticResultActivity.this.startActivity(intent);
					} else {
						AthleticResultActivity.this.finish();
					}
					// The event is logged on either path.
					UmengTools.onEvent(AthleticResultActivity.this, "Analytical");
				}
			});
		}
		
		/**<加载查看解析按钮*/
		Button nButton = (Button) findViewById(R.id.button_TitleBar_Operation) ;
		if (nButton != null) {
			nButton.setText("查看解析" ) ;
			nButton.setOnClickListener( new View.OnClickListener() {
				/** 查看解析*/
				public void onClick(View view) {
					if(Utility.isFastDoubleClick())
						return;
					
					// Does nothing when there are no answers.
					getAnswerData();
				}
			});
		}
		
		/*
		 * 展示成绩 or 等待
		 */
		/**等待蒙板 */
		ImageView imageCover = ( ImageView )findViewById( R.id. imageView_Report_WaitingOthers ) ;
		// && binds tighter than ||, so the cover is shown when the result is null or has both
		// grade and rank null, and only if the cover view exists. A result with a grade but no
		// rank builds the pages; a missing cover view builds them even without a result.
		if((m_athleticResult==null ||m_athleticResult.getGrade()==null&&m_athleticResult.getRank()==null) && (imageCover != null) ){
			// 显示等待
			unfinish = (Button) findViewById(R.id.btn_unfinish_button);
			unfinishBg = (ImageView) findViewById(R.id.imgView_unfinish);
			imageCover.setVisibility( View.VISIBLE );
			unfinishBg.setVisibility(View.VISIBLE);
			unfinish.setVisibility(View.VISIBLE);
			// The listener makes the background clickable, so taps on it are consumed and do not
			// reach the views under the cover.
			unfinishBg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(Utility.isFastDoubleClick())
						return;
				}
			});
			// Hides the overlay and returns to the home screen with FLAG_ACTIVITY_CLEAR_TOP;
			// onKeyDown repeats these steps for the back key.
			unfinish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Utility.isFastDoubleClick())
						return;
					unfinishBg.setVisibility(View.GONE);
					unfinish.setVisibility(View.GONE);
					
					/** 跳转到首页*/
					Intent intent = new Intent();
					intent.setClass(AthleticResultActivity.this, HomepageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		} else {
			// Pages are built only on this path, so treeViewAdapter and the list views stay null
			// while the cover is shown.
			initLayoutParams();
		}
	} // end
	
	/** 点击查看解析按钮事件**/
	private void getAnswerData() {
		// Without answers the button has no effect.
		if(m_arrAnswers!=null && m_arrAnswers.size()>0){
			String[] arrQuestions = new String[ m_arrAnswers.size() ];
			int[] arrStatus = new int[ m_arrAnswers.size() ];
			int[] arrIDs = new int[ m_arrAnswers.size() ];
			
			// Builds three arrays with the same index as m_arrAnswers, so entry i of each, and of
			// m_arrCollect, describes the same question.
			for(int i=0; i<m_arrAnswers.size(); i++){
				arrQuestions[i] = m_arrAnswers.get(i).getUrl();
				arrStatus[i] = m_arrAnswers.get(i).getStatus();
				arrIDs[i] = m_arrAnswers.get(i).getQuestionid();
			}

			Intent intent = new Intent( AthleticResultActivity.this, AnswerResolveActivity.class ) ;
			Bundle bd = new Bundle(); 
			bd.putStringArray("answerurl", arrQuestions);
			bd.putIntArray("answerstatus", arrStatus);
			bd.putIntArray("answerids", arrIDs);
			bd.putIntArray("collectstatus", m_arrCollect);

			/** 竞赛练习是否保存答案*/
			bd.putBoolean("isathletic", true);
			bd.putLong("paperid", m_lPaperID);
			
			// The request code is 2, but onActivityResult checks only the result code.
			intent.putExtras(bd);
			/** 转至答案解析界面*/
			startActivityForResult(intent, 2);
		}
	}

	/**加载页面*/
	private void initLayoutParams() {
		// Order matters: initTabs inflates the page views that initView searches, initView finds
		// the list views that ranking_getdate fills, and hideMyMarkScore hides the score until
		// START_ANIMATION shows it.
		initTabs();
		initView();
		initStatisticPage();
		hideMyMarkScore();
		ranking_getdate();

	} // end

	/**初始化视图**/
	private void initView() {
		// The ranking page reuses a generic list layout: its button row and title are hidden and
		// its two column headers are relabelled.
		m_competitiveListview = (ListView) m_competitiveView.findViewById(R.id.listView_UniversalList);
		View view = m_competitiveView.findViewById(R.id.linearlayout_Button);
		View m_viewtitle = m_competitiveView.findViewById(R.id.view_Title);
		TextView textviewAnswertime = (TextView) m_competitiveView.findViewById(R.id.textView_AthleticTimes);
		TextView textviewSpendtime = (TextView) m_competitiveView.findViewById(R.id.textView_AthleticPoint);
		textviewAnswertime.setText("答对");
		textviewSpendtime.setText("用时");
		view.setVisibility(View.GONE);
		m_viewtitle.setVisibility(View.GONE);

		LinearLayout layout = (LinearLayout) m_assessReport.findViewById(R.id.layout_ScoreStatistic_Bottom);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		m_viewLedgement = m_assessReport.findViewById(R.id.view_ScoreStatistic_Sepatate);
		if (m_viewLedgement != null) {
			m_viewLedgement.setVisibility(View.GONE);
		}
		// The summary and raise pages both use listview_PublicListview, and each lookup is scoped
		// to its own inflated root to tell them apart.
		m_ListviewPercent = (ListView)m_examDetails.findViewById(R.id.listview_resultpricision);
		m_ListviewAnswerResult = (ListView)m_examDetails.findViewById(R.id.listview_PublicListview);
		m_listViewTreeView = (ListView)m_examRaise.findViewById(R.id.listview_PublicListview);
	}
	
	/** 隐藏我的得分*/
	public void hideMyMarkScore() {
		// INVISIBLE, not GONE, keeps the space taken, so revealing the numbers later does not
		// shift the page.
		if (m_exammymark != null) {
			TextView textViewScore = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_Score);
			if (textViewScore != null) {
				textViewScore.setVisibility(View.INVISIBLE);
			}
			
			TextView textViewSum = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_sumamount);
			if (textViewSum != null) {
				textViewSum.setVisibility(View.INVISIBLE);
			}
			
			TextView textViewCompleted = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_Completed);
			if (textViewCompleted != null) {
				textViewCompleted.setVisibility(View.INVISIBLE);
			}
			TextView textViewRight = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_right);
			if (textViewRight != null) {
				textViewRight.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/** 显示我的得分*/
	public void showMyMarkScore() {
		// Each number is filled from the grade when present; with no grade the view is still made
		// visible with the layout's text.
		if (m_exammymark != null) {
			TextView textViewScore = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_Score);
			if (textViewScore != null) {
				if (m_athleticResult != null && m_athleticResult.getGrade() != null)
					textViewScore.setText(m_athleticResult.getGrade().getGrade()+"" );
				textViewScore.setVisibility(View.VISIBLE);
			}
			TextView textViewSum = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_sumamount);
			if (textViewSum != null) {
				if (m_athleticResult != null && m_athleticResult.getGrade() != null)
					textViewSum.setText(m_athleticResult.getGrade().getTotalNum()+"" );
				textViewSum.setVisibility(View.VISIBLE);
			}
			
			TextView textViewCompleted = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_Completed);
			if (textViewCompleted != null) {
				if (m_athleticResult != null && m_athleticResult.getGrade() != null)
					textViewCompleted.setText(m_athleticResult.getGrade().getFinishNum()+"" );
				
				textViewCompleted.setVisibility(View.VISIBLE);
			}
			
			TextView textViewRight = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_right);
			if (textViewRight != null) {
				if (m_athleticResult != null && m_athleticResult.getGrade() != null)
					textViewRight.setText(m_athleticResult.getGrade().getRightNum()+"" );
				
				textViewRight.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/** 获得排名，考情概要，提升*/
	private void ranking_getdate() {
		// Fills the ranking list first, then the raise tree and the summary lists.
		m_adapter = new UniversalListAdapter(this, getArrayData(),true);
		m_competitiveListview.setAdapter(m_adapter);
		exam_raise();
		exam_summary();
	}

	/**获得竞赛排名数据*/
	private ArrayList<AthleticRank> getArrayData() {
		ArrayList<AthleticRank> mSimulationArray = new ArrayList<AthleticRank>();
		// Returns an empty list when there is no result or rank array, and skips null entries, so
		// two entries out of three non-null give two rows.
		if(m_athleticResult != null && m_athleticResult.getRank()!= null && m_athleticResult.getRank().length > 0){
			for(int i = 0;i< m_athleticResult.getRank().length;i++){
				if(m_athleticResult.getRank()[i]!= null)
					mSimulationArray.add(m_athleticResult.getRank()[i]);
			}
		return mSimulationArray;
		}
		return mSimulationArray;
	}

	/** 初始化选项卡*/
	private void initTabs() {
		// Builds all page views and views that the other init methods read, so it must run first.
		m_shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		m_inflater = getLayoutInflater();
		m_pageViews = new ArrayList<View>();
		m_exammymark = m_inflater.inflate(R.layout.viewpager_competitive_mymark, null);
		m_competitiveView = m_inflater.inflate(R.layout.viewpager_competitive_ranking, null);
		m_examDetails = m_inflater.inflate(R.layout.viewpager_scorestatistics_summary, null);
		m_examRaise = m_inflater.inflate(R.layout.viewpager_scorestatistics_raise, null);
		m_assessReport = m_inflater.inflate(R.layout.viewpager_scorestatistics_statistics, null);

		m_view = (View) m_exammymark.findViewById(R.id.layout_Incentive_Grade);
		btnShare = (Button) m_exammymark.findViewById(R.id.button_NowShare);
		m_imgView = (TextView) m_exammymark.findViewById(R.id.imageView_Incentive_Medal);
		// Hidden until the START_MEDAL step makes it visible.
		m_imgView.setVisibility(View.GONE);
		m_textView_Nickname = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_Nickname);
		if (m_textView_Nickname != null) {
			if (m_athleticResult != null && m_athleticResult.getGrade() != null) {
				m_textView_Nickname.setText(m_athleticResult.getGrade().getNickName());
			}
		}
		// The array must have at least 8 entries for rankings up to 8 below.
		m_arrRanking = getResources().getStringArray(R.array.solnevik_ranking);

		m_textView_Ranking = (TextView) m_exammymark.findViewById(R.id.textView_Incentive_rank);
		if (m_textView_Nickname != null) {
			// Rankings 1 to 8 pick entry ranking - 1 of solnevik_ranking, so ranking 3 uses index
			// 2. Any other ranking leaves the layout's text unchanged.
			if (m_athleticResult != null && m_athleticResult.getGrade() != null && m_athleticResult.getGrade().getRanking() > 0 && m_athleticResult.getGrade().getRanking() < 9){
				m_textView_Ranking.setText(m_arrRanking[m_athleticResult.getGrade().getRanking() - 1]);
			}
				
		}
		// Starts the reveal chain 2000 ms after the pages are built.
		Message msg = new Message();
		msg.what = START_ANIMATION;
		m_handlerPostExecute.sendMessageDelayed(msg, 2000);
		
		// Insertion order sets the page position; position 3 is m_examRaise, which onPageSelected
		// relies on.
		m_pageViews.add(m_exammymark);
		m_pageViews.add(m_competitiveView);
		m_pageViews.add(m_assessReport);
		m_pageViews.add(m_examRaise);
		m_pageViews.add(m_examDetails);
		m_tabs = (PagerSlidingTabStrip) findViewById(R.id.tabStrip_CapabilityAssessment);
		m_pager = (ViewPager) findViewById(R.id.viewPager_CapabilityAssessment);
		String[] titleinfo = getResources().getStringArray(R.array.solnevik_competitiveResult);
		m_Adapter = new SlidePageIconAdapter(this, m_pageViews, titleinfo);

		if (m_pager != null) {
			m_pager.setAdapter(m_Adapter);
		}

		// Converts 3 dp to pixels; on a display with density 2.0 the margin is 6 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
				.getDisplayMetrics());
		if ((m_pager != null) && (m_tabs != null)) {
			m_pager.setPageMargin(pageMargin);
			m_tabs.setViewPager(m_pager);

			m_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					switch (position) {
					case 3:
						// On selecting the raise page, its view and list are looked up again, the
						// adapter is invalidated and the item listener attached anew;
						// treeViewAdapter was set by exam_raise while the pages were built.
						m_examRaise = m_pageViews.get(position);
						treeViewAdapter.notifyDataSetInvalidated();
						m_listViewTreeView = (ListView) m_examRaise.findViewById(R.id.listview_PublicListview);
						m_listViewTreeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// Tapping a row toggles that node's expansion in the adapter.
								treeViewAdapter.onClickExpanded(position);
							}
						});
						break;
					default:
						break;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}
	
	// viewone is the medal view passed from the Handler; its face depends on the grade ranking.
	private void startAnimation(View viewone) {
			m_imgView.setVisibility(View.VISIBLE);
		//根据名次设置奖牌显示
		if (m_athleticResult.getGrade() != null) {
			if (m_athleticResult.getGrade().getRanking() == 1) {
				m_imgView.setTextColor(Color.rgb(219, 62, 0));
				m_imgView.setBackgroundResource(R.drawable.medal_gold);
			} else if (m_athleticResult.getGrade().getRanking() == 2){
				m_imgView.setTextColor(Color.rgb(0, 64, 112));
				m_imgView.setBackgroundResource(R.drawable.medal_silver);
			} else if (m_athleticResult.getGrade().getRanking() == 3){
				m_imgView.setTextColor(Color.rgb(189, 40, 0));
				m_imgView.setBackgroundResource(R.drawable.medal_bronze);
			} else {
				m_imgView.setTextColor(Color.rgb(101, 101, 101));
				m_imgView.setBackgroundResource(R.drawable.medal_keepworkinghard);
			}
			//设置时间
			if(m_athleticResult != null && m_imgView != null)
				m_imgView.setText(m_athleticResult.getGrade().getCreateTime()+"");
		}

		// Scales from twice the size down to normal around the view's centre; fillAfter keeps the
		// final scale.
		ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setFillAfter(true);
		// The set shares its interpolator, and the duration set on it applies to the scale inside.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.setDuration(300);
		viewone.startAnimation(set);
		// The shake is queued 500 ms after the 300 ms scale begins, so it follows the scale by
		// about 200 ms.
		Message msg = new Message();
		msg.what = START_SHAKE;
		m_handlerPostExecute.sendMessageDelayed(msg, 500);
	}
	
	// Fills the assessment report page; with no basic info every number shows 0.
	public void initStatisticPage() {
		TextView textViewSumQuestion = (TextView) m_assessReport.findViewById(R.id.textView_ScoreStatistic_QuestionStatistic);
		if (textViewSumQuestion != null) {
			// The total count is formatted into the solnevik_result_rightquest string resource.
			String strSum = getResources().getString(R.string.solnevik_result_rightquest, 
					m_basicinfo == null ? 0 : m_basicinfo.getTotalnum());
			textViewSumQuestion.setText(strSum);
		}
		
		TextView textViewQuestion = (TextView) m_assessReport.findViewById(R.id.textView_ScoreStatistic_QuestionNumber);
		if (textViewQuestion != null) {
			textViewQuestion.setText(m_basicinfo == null ? "0" : m_basicinfo.getRightnum()+"");
		}
		
		TextView textViewAnswerMinute = (TextView) m_assessReport.findViewById(R.id.textView_ScoreStatistic_AnswerTime_Minute);
		if (textViewAnswerMinute != null) {
			// Time is split into minutes and seconds: pay time 125 shows "2" minutes and 5
			// seconds; pay time 45 leaves the minute text empty, and the check below hides its
			// unit.
			textViewAnswerMinute.setText(m_basicinfo == null ? "0" : m_basicinfo.getPaytime()>=60?(m_basicinfo.getPaytime()/60)+"" : "");
		}
		
		// With no basic info the minute unit stays visible next to "0".
		if (m_basicinfo != null && m_basicinfo.getPaytime() < 60) {
			TextView textViewMinuteUnit = (TextView) m_assessReport.findViewById(R.id.textView_ScoreStatistic_AnswerTime_MinuteUnit);
			if (textViewMinuteUnit != null ) {
				textViewMinuteUnit.setVisibility(View.INVISIBLE);
			}
		}
		
		TextView textViewAnswerSecond = (TextView) m_assessReport.findViewById(R.id.textView_ScoreStatistic_AnswerTime_Second);
		if (textViewAnswerSecond != null) {
			textViewAnswerSecond.setText(m_basicinfo == null ? "0" : ((m_basicinfo.getPaytime()%60)+""));
		}
		
		TextView textViewAnswerSpeed = (TextView) m_assessReport.findViewById(R.id.textView_ScoreStatistic_AnswerSpeed_Number);
		if (textViewAnswerSpeed != null) {
			textViewAnswerSpeed.setText(m_basicinfo == null ? "0" : m_basicinfo.getSpeednum()+"");
		}
		
		TextView textViewMasterChange = (TextView) m_assessReport.findViewById(R.id.textView_ScoreStatistic_MasterNumber);
		if (textViewMasterChange != null) {
			textViewMasterChange.setText(m_basicinfo == null ? "0" : m_basicinfo.getForecast()+"");
		}
		
		// The submit time is set only when Utility.isAvailable accepts it; otherwise the layout
		// text stays.
		TextView textViewHandinTime = (TextView) m_assessReport.findViewById(R.id.textview_ScoreStatistic_CommitTime_Number);
		if ((textViewHandinTime != null) && (m_basicinfo != null)) {
			if (Utility.isAvailable(m_basicinfo.getCreateTime())) {
				textViewHandinTime.setText(m_basicinfo.getCreateTime());
			}
		}
	}
	
	/** 考情提升数据*/
	private void exam_raise() {
		/**<考情提升展示*/
		if (m_arrPointspromote != null) {
			// First pass: builds one element per non-null point and files it in both maps; roots
			// also go into m_parentTreelist.
			for (int i = 0; i < m_arrPointspromote.size(); i++) {
				StatisticsPointsPromote curPoint = m_arrPointspromote.get(i);
				if (curPoint != null) {
					int nChangeState = 0;
					// The sign of the change rate sets the state: "+" gives 2 (up), "-" gives 1
					// (down), anything else 0. For "+12%" the state is 2 and the shown value is
					// "12%" without the sign.
					if (curPoint.getChangerate().startsWith("+")) {  // 上升
						nChangeState = 2;
					} else if (curPoint.getChangerate().startsWith("-")) {  // 下降
						nChangeState = 1;
					}
					String strValue = "";
					if (curPoint.getChangerate().startsWith("+") || curPoint.getChangerate().startsWith("-")) {
						strValue = curPoint.getChangerate().substring(1);
					} else { 
						strValue = curPoint.getChangerate();
					}
					
					int nDegree = 0;
					// Master degree 1 to 3 maps to index 0 to 2 of m_arrStatus; any other degree
					// uses index 0.
					if (curPoint.getMasterDegree() > 0 && curPoint.getMasterDegree() < 4) {
						nDegree = curPoint.getMasterDegree() - 1;
					}
					
					// Level 0 points are roots; all other levels are stored only in the maps here.
					if (curPoint.getLevel() == 0) {
						TreeElement pdfOutlineElementParent = new TreeRaiseRatioElement(curPoint.getId(), curPoint.getName(),
								m_arrStatus[nDegree], nChangeState, strValue);
						m_mapPoint2TreeElement.put(curPoint, pdfOutlineElementParent);
						m_mapID2TreeElement.put(curPoint.getId(), pdfOutlineElementParent);
						// 按ID排序插入
						boolean bFind = false;
						// Inserts before the first root with a larger id, keeping the list sorted;
						// an equal id goes after existing ones. Roots with ids 5 and 9 followed by
						// id 7 give 5, 7, 9.
						for (int j = 0; j < m_parentTreelist.size(); j++) {
							if (m_parentTreelist.get(j).getId() > pdfOutlineElementParent.getId()) {
								m_parentTreelist.add(j, pdfOutlineElementParent);
								bFind = true;
								break;
							}
						}
						if (!bFind) {
							m_parentTreelist.add(pdfOutlineElementParent);
						}
					} else {
						TreeElement pdfOutlineElementChild = new TreeRaiseRatioElement(curPoint.getId(), curPoint.getName(),
								m_arrStatus[nDegree], nChangeState, strValue);
						m_mapPoint2TreeElement.put(curPoint, pdfOutlineElementChild);
						m_mapID2TreeElement.put(curPoint.getId(), pdfOutlineElementChild);
					}
				}
			}
			
			// Only the final root, by id order, is marked as the last sibling.
			if (m_parentTreelist.size() > 0) {
				m_parentTreelist.get(m_parentTreelist.size() - 1).setLastSibling(true);
			}

			// 对所有考点遍历，将子考点挂到父考点下
			Set<StatisticsPointsPromote> key = m_mapPoint2TreeElement.keySet();
			for (Iterator<StatisticsPointsPromote> it = key.iterator(); it.hasNext();) {
				StatisticsPointsPromote point = it.next();
				if (point != null) {
					TreeElement element = m_mapPoint2TreeElement.get(point);
					if (point.getLevel() != 0) {
						TreeElement parent = m_mapID2TreeElement.get(point.getParentid());
						if (parent != null && element != null) {
							parent.addChild(element);
						}
					}
				}
			}
		}
		// The adapter is built even without data, on the possibly empty root list.
		treeViewAdapter = new KnowledgeTreeViewExamRaiseAdapter(this, m_parentTreelist);
		m_listViewTreeView.setAdapter(treeViewAdapter);
		
		m_listViewTreeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				treeViewAdapter.onClickExpanded(position);
			}
		});
	}
	
	/**考情概要数据*/
	private void exam_summary(){
		/**考点正确率百分比*/
		ArrayList<RightPercent> arrPercent = new ArrayList<RightPercent>();
		// The loop runs size + 1 times: index 0 adds the header row and index i adds entry i - 1,
		// so two entries give a header and two rows; null entries are skipped.
		if (m_arrPointssummary != null) {
			for(int i=0; i<m_arrPointssummary.size()+1; i++) {  //考点名称
				if(i == 0){
					RightPercent rp =new RightPercent();
					rp.setKnowledgepoint("知识点");
					rp.setPercent("正确率");
					rp.setQuestnum("题数");
					rp.setRightnum("答对");
					arrPercent.add(rp);
				} else if(m_arrPointssummary.get(i -1)!= null){
					RightPercent rp =new RightPercent();
					rp.setKnowledgepoint(m_arrPointssummary.get(i -1).getName());
					rp.setPercent(m_arrPointssummary.get(i - 1).getAccuracy());
					rp.setQuestnum(m_arrPointssummary.get(i - 1).getTotalnum()+"");
					rp.setRightnum(m_arrPointssummary.get(i - 1).getRightnum()+"");
					arrPercent.add(rp);
				}
			}
		} else {
			// With no summary only the header row is shown.
			RightPercent rp =new RightPercent();
			rp.setKnowledgepoint("知识点");
			rp.setPercent("正确率");
			rp.setQuestnum("题数");
			rp.setRightnum("答对");
			arrPercent.add(rp);
		}
		PercentAdapter pa = new PercentAdapter(this , arrPercent );
		m_ListviewPercent.setAdapter(pa);
		CommonMethod.setListViewHeightBasedOnChildren(m_ListviewPercent);
		/**答题时间*/
		ArrayList<AnswerQuestionTime> answerQuestArrayList = new ArrayList<AnswerQuestionTime>();
		if (m_arrPointssummary != null) {
			// One time row per summary entry in the same order as the list above.
			for(int i=0; i<m_arrPointssummary.size(); i++)
			{
				AnswerQuestionTime at=new AnswerQuestionTime();
				at.setM_questionType(m_arrPointssummary.get(i).getName());
				// Pay time gets the suffix ".0'", so 40 shows as "40.0'"; the recommended time is
				// always "32.0'".
				at.setM_questionTime(m_arrPointssummary.get(i).getPaytime()+".0'");
				at.setM_questionRecommendTime("32.0'");
				answerQuestArrayList.add(at);
			}
		}
		AnswerQuestionTimeAdapter m_aqta=new AnswerQuestionTimeAdapter(this,answerQuestArrayList);
		m_ListviewAnswerResult.setAdapter(m_aqta);
		CommonMethod.setListViewHeightBasedOnChildren(m_ListviewAnswerResult);
	}

	/** 系统按键监听 *
	 * <PRE>
	 * 
	 * 重写 onKey，截获系统的按键事件
	 * 
	 * </PRE>
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) **/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYBOARDRETURN is 4, the value of KeyEvent.KEYCODE_BACK.
		if( keyCode == KEYBOARDRETURN ) {  // 点击返回按钮
			// With the waiting overlay showing, back hides it and goes to the home screen like the
			// overlay button; otherwise the "sports" extra leads back to AthleticExerciseActivity.
			if(unfinishBg!=null&&unfinish!=null&&unfinishBg.getVisibility()==View.VISIBLE&&unfinish.getVisibility()==View.VISIBLE){
				unfinishBg.setVisibility(View.GONE);
				unfinish.setVisibility(View.GONE);
				
				/** 跳转到首页*/
				Intent intent = new Intent();
				intent.setClass(this, HomepageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (getIntent().hasExtra("sports")) {
				Intent intent = new Intent();
				intent.setClass(this, AthleticExerciseActivity.class);
				intent.addFlags(
				        Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} 
		}
		// super is called in every case, so the platform's own back handling still runs after
		// these navigations.
		return super.onKeyDown(keyCode, event);
	}

	/** 打开查看解析*
	 * <PRE>
	 * 
	 * 接收收藏的回调,通过传回的数据更新整张试卷的收藏状态
	 * 
	 * </PRE> **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Branches on the result code alone; code 3 replaces every collect flag with the array
		// AnswerResolveActivity returns, and any other code keeps the current flags.
		switch( resultCode )
		{
			// This case reads from data without a null check, so a result of 3 needs an Intent.
			case 3:
				// 添加收藏成功
				m_arrCollect = data.getIntArrayExtra("newcollectstatus");
				break;
			default:
				break;
		}
	}
	
    /** 页面销毁 */
	@Override
	protected void onDestroy() {
		// Drops the drawable callback and images before destroying so the drawable no longer refers
		// back to the view.
		releaseImageViews();
		super.onDestroy();
	}
	
	/** 释放图片资源 **/
	private void releaseImageViews() {
		// Only the waiting background is released; it is null when the pages were built, and
		// releaseImageView then does nothing.
		releaseImageView( unfinishBg );
	}
	
	/** 释放图片资源 **/
	private void releaseImageView( ImageView imageView ) {
		// Clearing the drawable's callback first detaches it from the view, then both the image
		// and the background are removed from the view.
		if( imageView != null ) {
			Drawable d = imageView.getDrawable();
			if( d != null ) {
				d.setCallback( null );
			}
			imageView.setImageDrawable( null );	
			imageView.setBackgroundDrawable( null );
		}
	}
}
