/*
 * Shows a five-page ability report in a ViewPager with a tab strip. The first page is filled at
 * once from the AbilityReport passed in the intent. A background thread then asks the server for
 * knowledge points, practice data and exam-preparation data. Each callback posts a message to
 * m_handlerPostExecute, which fills the matching page, marks it loaded and closes any loading
 * dialog. initTabs inflates every page, so it must run before initFirstPage and
 * finishLoadingPager, which read those views. Selecting a page whose data has not yet been handled
 * opens a progress dialog until its message arrives.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnevik.bean.AbilityReport;
import cn.solnevik.bean.PointMaster;
import cn.solnevik.bean.PracticeSituation;
import cn.solnevik.bean.PrepareExamInfo;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.PathConfigure;
import cn.solnevik.net.URLConfigure;

import com.torvenex.PagerSlidingTabStrip;
import com.torvenex.RadarGraph;
import com.torvenex.models.TreeElement;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.AnswerQuestionTime;
import com.solnevik.bean.FirstLogin;
import com.solnevik.bean.TreeDetailElement;
import com.solnevik.contest.adapter.AnswerQuestionTimeAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.Share;
import com.solnevik.main.adapters.KnowledgeTreeViewMasteredDetailsAdapter;
import com.solnevik.main.adapters.SlidePageIconAdapter;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @description 学习报告主界面
 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays", "SetJavaScriptEnabled" })
public class ReportActivity extends BasicActivity {
	private ListView						m_listViewTreeView;		// 考点掌握情况treeview
	private SlidePageIconAdapter			adapSlidePage;
	private AbilityReport					abilityReport;
	private PrepareExamInfo					prepareInfo;
	// The three flags start false in onCreate and are set by m_handlerPostExecute once page 1, 2
	// or 3 has been filled; onPageSelected reads them to decide whether to open the loading
	// dialog.
	private boolean							bPagePointLoadingComplete;	
	private boolean							bPagePracSituLoadingComplete;
	private boolean							bPagePrepLoadingComplete;
	// Six row labels for the answer-time list. Index i is paired with case i in
	// set_PreparingExamInfo, so the resource order must match: the average first, then the five
	// subjects.
	private String[]						arrAnswerQuesTime;		// 答题时间
	private WebView							webviewChart;			// 成绩走势
	// Both maps are filled by set_AbilityKnowlegerPoints. The first keeps every node's element for
	// the parent-linking pass; the second finds a parent's element by node id. A repeated node id
	// replaces the earlier entry.
	private HashMap<PointMaster, TreeElement>	mapPoint2TreeElement;
	private HashMap<Integer, TreeElement>	mapID2TreeElement;
	private ScrollView						scrlviewPracSitu;	
	private LayoutInflater					m_inflater;
	private ArrayList<View>					m_pageViews;
	private PagerSlidingTabStrip			m_tabs;
	private ViewPager						m_pager;
	private ArrayList<AnswerQuestionTime>	arrListAnswerQues	= new ArrayList<AnswerQuestionTime>();	// 平均用时中的平均用时、常识、言语等

	// Root nodes of the knowledge tree, kept in ascending id order; the last one is flagged as
	// last sibling for the tree adapter.
	private ArrayList<TreeElement>					arrlistParent		= new ArrayList<TreeElement>();
	private KnowledgeTreeViewMasteredDetailsAdapter	treeViewAdapter		= null;
	// Indexed by mastery degree minus one: degrees 1, 2 and 3 pick index 0, 1 and 2, and any other
	// degree falls back to index 0.
	private final String[]						STATUS		= {ConstValue.STATUS_TRAINING,
	                											ConstValue.STATUS_STRENGTHERN,
	                											ConstValue.STATUS_REFINE};		// 训练、强化、精锤
 	
	// Kept from the AbilityReport so the share action can send them along with the captured
	// assessment page.
	private String strSynthetic;//综合能力
	private String strDefeatRatio;//击败率

	//分享 页面
	private View viewAssess;//能力评估
	private View viewKnowledge;//知识点掌握
	private View viewCondition;//练习情况
	private View viewInfo;//备考信息
	private View viewSuggestion;//参考建议
	
	// Chooses what the title button does: true shares viewAssess as an image with the score and
	// defeat ratio, false calls CommonMethod.AR. Only false is assigned in this class.
	private boolean bShare=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		setUmengStatistic(getClass().getSimpleName());
		// initLayoutParams inflates every page through initTabs, so it has to come before
		// initFirstPage and finishLoadingPager, which read those views.
		initLayoutParams();
		initTitleBar(R.string.solnevik_titlebar_abilityreport,ReportActivity.class.getName(),
				"", R.string.solnevik_dailytraining_settings, null, 
				R.drawable.select_title_go_home,R.drawable.select_share);
		
		// The operation button is made invisible, but the click listener below is still attached
		// to it.
		Button btncfg = (Button) findViewById(R.id.button_TitleBar_Operation);
		if (btncfg != null) {
			btncfg.setVisibility(View.INVISIBLE);
		}
		
		btncfg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(bShare){
					Share.getInstance(ReportActivity.this).showShare(viewAssess,PathConfigure.getInstance(getApplicationContext()).getSHAREIMAGE_PATH(),false,1,strSynthetic,strDefeatRatio);	
				}else{
					CommonMethod.AR(ReportActivity.this);
				}

			}
		});
		
		mapPoint2TreeElement = new HashMap<PointMaster, TreeElement>();
		mapID2TreeElement = new HashMap<Integer, TreeElement>();
		
		bPagePointLoadingComplete = false;
		bPagePracSituLoadingComplete = false;
		bPagePrepLoadingComplete = false;
		// May be null when the intent carries no such extra; initFirstPage then plots zeros and
		// leaves the score texts unset.
		abilityReport = (AbilityReport) getIntent().getSerializableExtra(
				"reportvalues");
		initFirstPage(abilityReport);
		// Puts all five pages into the pager now; pages 1 to 3 stay unfilled until their server
		// data is handled.
		finishLoadingPager();

		// 异步加载其他数据
		initOtherPage();
	}

	// 启动线程加载其他页面数据
	private void initOtherPage() {
		// The requests are issued off the UI thread. Their results come back through the three
		// ICallBack fields, which hand them to m_handlerPostExecute.
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				loadPageFromServ();
			}
		}).start();
	}

	/**
	 * @description 从服务器获取其他页面数据
	 */
	private void loadPageFromServ() 
	{
		// 获取知识点
		NetTaskManagement.getInstance(getApplicationContext()).AbilityAssessKnowledgePoint(callbackKnowledgePoints);
		
		// 获取练习情况
		NetTaskManagement.getInstance(getApplicationContext()).AbilityAssessPractice(callbackPracticeSituation);
		
		// 获取备考情况
		NetTaskManagement.getInstance(getApplicationContext()).AbilityAssessPrepareExamInfo(callbackPrepareExamInfo);
	}

	
	// Shows the score trend chart: it enables JavaScript, loads ConstValue.URL_TREND and, once
	// that page finishes, passes strTrend to the page's updateDatas function. It does nothing
	// while webviewChart is null.
	@SuppressLint("SetJavaScriptEnabled")
	private void initTrend(final String strTrend)
	{
		if(webviewChart != null)
		{
 			webviewChart.getSettings().setJavaScriptEnabled(true);
			// Requests focus on touch down and touch up so the chart page receives input;
			// returning false lets the WebView handle the event as usual.
			webviewChart.setOnTouchListener(new View.OnTouchListener() {
				  
				   @Override
				   public boolean onTouch(View v, MotionEvent event) {
				    switch(event.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    case MotionEvent.ACTION_UP:
				     v.requestFocusFromTouch();
				     break;
				    }
				    return false;
				    
				   }
				  
				  });
			
			webviewChart.setWebViewClient(new WebViewClient() {  
				  
			   @Override  
			   public void onPageFinished(WebView view, String url) {  
				   // Only the trend page receives the data, and other finished loads such as the
				   // error page are left alone. For example, strTrend "[60,72,80]" runs
				   // javascript:updateDatas([60,72,80]).
				   if(url.startsWith(ConstValue.URL_TREND)) 
				   {
						if(strTrend != null && strTrend.length() > 0) 
						{
							Utility.logI(strTrend);
							webviewChart.loadUrl("javascript:updateDatas(" + strTrend + ")");
						}
				   }
				   super.onPageFinished(view, url);   
			   }  
			   
			   @Override
			   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
			   {
				   // The error page is loaded only when the device has no network; any other load
				   // error leaves the view as it is.
				   if(NetWorkHelper.isNetworkAvailable(ReportActivity.this)==false)
				   {
					   // 无网络
					   view.loadUrl(ConstValue.URL_ERR_DAY);
				   }
			   };
			   
			});  
			
			webviewChart.loadUrl(ConstValue.URL_TREND);
		}
	}
	
	// Fills the exam-preparation page with a six-row answer-time list and the score trend chart. A
	// null info shows 0.0' in every row and ten zero points on the chart.
	private void set_PreparingExamInfo(final PrepareExamInfo info) 
	{
		prepareInfo = info;
		
		// The chart WebView is looked up here, so initTrend can act only after this method has
		// run.
		webviewChart = (WebView) viewInfo.findViewById(R.id.webView_trend_chart);

		ListView m_listviewAnswerQuestion = (ListView) viewInfo.findViewById(R.id.listview_answertime);
		
		// Builds exactly six rows, one per label in arrAnswerQuesTime, with case i taking its time
		// from the matching getter.
		for (int i = 0; i < 6; i++) 
		{
			AnswerQuestionTime answerqt = new AnswerQuestionTime();
			answerqt.setM_questionType(arrAnswerQuesTime[i]);

			String strTime = "";
			
			if(info != null) {
				switch (i) 
				{
					case 0:
						strTime = info.getAveragetime();
						break;
					case 1:
						strTime = info.getCommonsense_time();
						break;
					case 2:
						strTime = info.getLanguage_time();
						break;
					case 3:
						strTime = info.getQuantityrel_time();
						break;
					case 4:
						strTime = info.getInference_time();
						break;
					case 5:
						strTime = info.getDataanalysis_time();
						break;
					default:
						break;
				}
			}
			else {
				strTime = "0.0";
			}
			
			// Appends a minute mark when it is missing, so "25.3" becomes "25.3'" and "25.3'"
			// stays as it is.
			if(strTime.endsWith("'") == false)
				strTime += "'";

			answerqt.setM_questionTime(strTime);
			// Every row gets the same fixed recommended time.
			answerqt.setM_questionRecommendTime("32.0'");
			arrListAnswerQues.add(answerqt);
		}

		AnswerQuestionTimeAdapter m_aqta = new AnswerQuestionTimeAdapter(this,arrListAnswerQues);
		m_listviewAnswerQuestion.setAdapter(m_aqta);
		// Gives the list view a height that fits all of its rows.
		CommonMethod.setListViewHeightBasedOnChildren(m_listviewAnswerQuestion);
		
		if(prepareInfo == null) 
		{
			// With no data the chart gets ten zeros. The loop appends a comma after every value
			// but the last, giving [0,0,0,0,0,0,0,0,0,0].
			String strTrend = "[";
			for(int i=0; i<10; i++)
			{
				strTrend += (0);
				if(i != 9)
					strTrend += (",");
			}
			
			strTrend += "]";
			
			initTrend(strTrend);
			return;
		}
		
		//成绩
		String strTrend = "[";
		
		// 最多取10次
		int nMaxTrendIndex = 10;
		// At most the first ten entries are plotted: with 14 entries nMaxTrendIndex stays 10, and
		// with 3 entries it becomes 3.
		if(prepareInfo.getTimescore().size() <= 10)
			nMaxTrendIndex = prepareInfo.getTimescore().size();
		
		for(int nIndex = 0; nIndex < nMaxTrendIndex; ++nIndex) 
		{

			// Each entry is a map. Only the value under the first key its iterator returns is
			// plotted, and the key itself is ignored.
			Set<String> key = prepareInfo.getTimescore().get(nIndex).keySet();
			Iterator<String> it = key.iterator();

			String strKey = it.next();
			String strValue = prepareInfo.getTimescore().get(nIndex).get(strKey);

			// Values are appended as raw text, so they must already be valid JavaScript numbers;
			// three entries 60, 72 and 80 give [60,72,80].
			strTrend += strValue;
			if(nIndex != nMaxTrendIndex - 1)
				strTrend += ",";
		}
		
		strTrend += "]";
		
		initTrend(strTrend);
	}

	// 知识点
	private void set_AbilityKnowlegerPoints(ArrayList<PointMaster> obj) {
		// Builds the knowledge tree from a flat node list: level-0 nodes become roots kept in id
		// order, and every other node is linked under the element whose id equals its parentid. A
		// null list skips the build but still attaches the header and adapter.
		m_listViewTreeView = (ListView) viewKnowledge.findViewById(R.id.listView_Knowledge_TreeView);
		
		ArrayList<PointMaster> arrFatherTree = obj;
		if (arrFatherTree != null) 
		{
			for (int i = 0; i < arrFatherTree.size(); i++) 
			{
				PointMaster curPoint = arrFatherTree.get(i);

				boolean bFind = false;
				
				// Level 0 marks a root. Any other level is a child, attached after the loop by
				// parentid.
				if (curPoint.getNode_level() == 0) // 父亲
				{
					TreeElement pdfOutlineElementParent = new TreeDetailElement(curPoint.getNode_id(),
												curPoint.getNode_name(),
					        					STATUS[(curPoint.getMasterdegree() > 0 
					        							&& curPoint.getMasterdegree() < 4 ? curPoint.getMasterdegree() - 1 : 0)],
					        					(int) curPoint.getDonequestion(),
					        					(int) curPoint.getTotalquestion(),
					        					curPoint.getAccuracy(),
					        					curPoint.getGrade());

					mapPoint2TreeElement.put(curPoint, pdfOutlineElementParent);
					mapID2TreeElement.put(curPoint.getNode_id(), pdfOutlineElementParent);
					
					// 根据ID大小插入
					for(int j=0; j<arrlistParent.size(); ++j)
					{
						// Inserts the root before the first root with a larger id, keeping
						// ascending order: with roots 2 and 5, root 3 goes to index 1. A root
						// whose id equals an existing one goes after it.
						if(arrlistParent.get(j).getId() > pdfOutlineElementParent.getId())
						{
							arrlistParent.add(j, pdfOutlineElementParent);
							bFind = true;
							break;
						}
					}
					
					// No larger id was found, so the root goes at the end; this also covers the
					// first root, when the list is empty.
					if(bFind == false) {
						arrlistParent.add(pdfOutlineElementParent);	
					}
				} 
				else //子类
				{
					TreeElement pdfOutlineElementChild = new TreeDetailElement(curPoint.getNode_id(),
												curPoint.getNode_name(),
					        					STATUS[(curPoint.getMasterdegree() > 0 
					        							&& curPoint.getMasterdegree() < 4 ? curPoint.getMasterdegree() - 1 : 0)],
					        					(int) curPoint.getDonequestion(),
					        					(int) curPoint.getTotalquestion(),
					        					curPoint.getAccuracy(),
					        					curPoint.getGrade());
					
					mapPoint2TreeElement.put(curPoint, pdfOutlineElementChild);
					mapID2TreeElement.put(curPoint.getNode_id(), pdfOutlineElementChild);
				}
			}

			// Flags the final root in id order as the last sibling for the tree adapter.
			if (arrlistParent.size() != 0) {
				arrlistParent.get(arrlistParent.size() - 1).setLastSibling(true);
			}
			
			
			// Linking runs after all elements exist, so a child listed before its parent still
			// finds it. Any node, not only a root, can be a parent, so deeper levels nest.
			// Children are added in HashMap iteration order, not input order, and a node whose
			// parentid has no element is left out of the tree.
			Set<PointMaster> key = mapPoint2TreeElement.keySet();
			Iterator<PointMaster> it = key.iterator();
			while(it.hasNext() ) 
			{
				PointMaster point = it.next();
				TreeElement element = mapPoint2TreeElement.get(point);
				
				if(point.getNode_level() == 0) {
					continue;
				}
				else {
					TreeElement parent = mapID2TreeElement.get(point.getParentid());
					if(parent != null && element != null)
						parent.addChild(element);	
				}
			}
		}

		treeViewAdapter = new KnowledgeTreeViewMasteredDetailsAdapter(this,	arrlistParent);

		// 这个listview添加title作为header，目的是将title滚动跟随
		View title = m_inflater.inflate(R.layout.public_knowledge_title, null);
		// The title is a list header so that it scrolls with the tree. It is added before
		// setAdapter because older Android versions require that order.
		m_listViewTreeView.addHeaderView(title);
		m_listViewTreeView.setAdapter(treeViewAdapter);	
		m_listViewTreeView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position counts the header as row 0 and is passed to onClickExpanded unchanged.
				treeViewAdapter.onClickExpanded(position);
			}
		});
	}

	//能力评估
	private void initFirstPage(AbilityReport ability) {
		// viewAssess is inflated by initTabs. If it is null, nothing on the first page is set,
		// including the values kept for sharing.
		if(viewAssess != null){
			RadarGraph radarAssessment = (RadarGraph) viewAssess.findViewById(R.id.radarGraph_EvaluateAbility);
			if (radarAssessment != null) {
				String[] titles = getResources().getStringArray(R.array.solnevik_abilitycategory);
				if (ability != null) {
					// Server scores are divided by 10 before plotting, so "73" plots as 7.3. The
					// order must match R.array.solnevik_abilitycategory. A null or non-numeric
					// score throws.
					float[] values = {Float.parseFloat(ability.getCommonsense()) / 10,
											Float.parseFloat(ability.getInference()) / 10,
											Float.parseFloat(ability.getQuantityrel()) / 10,
											Float.parseFloat(ability.getDataanalysis()) / 10,
											Float.parseFloat(ability.getLanguage()) / 10};
					radarAssessment.setValues(values, titles, 5, 5, false);
				} else {
					// Without a report, the radar shows all five axes at zero.
					float[] values = {0, 0, 0, 0, 0};
					radarAssessment.setValues(values, titles, 5, 5, false);
				}
			}
	
			TextView textviewRealScore = (TextView) viewAssess.findViewById(R.id.textView_AbilityProfile_RealScore);
			if (textviewRealScore != null && ability != null) {
				// Kept for the share action, which sends it with the captured page.
				strSynthetic=ability.getSynthetic();
				textviewRealScore.setText(ability.getSynthetic());
			}
	
			TextView tvotherscore = (TextView) viewAssess.findViewById(R.id.textView_AbilityProfile_OthersRealScore);
			if (tvotherscore != null && ability != null) {
				tvotherscore.setText(ability.getOthersability());
			}
	
			TextView tvdefeatratio = (TextView) viewAssess.findViewById(R.id.textView_AbilityProfile_DefeatedRatio);
			if (tvdefeatratio != null && ability != null) {
				strDefeatRatio=ability.getDefeatpercent();
				tvdefeatratio.setText(ability.getDefeatpercent());
			}
		}
 	}
	
	//练习情况
	private void set_ExerciseCondition(PracticeSituation obj) {
		// The page is left as inflated when no data arrived, which includes the null message sent
		// after an unfinished request.
		if(viewCondition != null && obj!=null){
			LinearLayout layout_percent = (LinearLayout) viewCondition.findViewById(R.id.layout_percent);
			LinearLayout.LayoutParams percent=(LinearLayout.LayoutParams) layout_percent.getLayoutParams();
			// Each of the four gauge panels is made square at half the screen width minus 30
			// pixels; on a 1080-pixel-wide screen that is 540 - 30 = 510.
			percent.width=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 )-30;
			percent.height=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 )-30;
			layout_percent.setLayoutParams(percent);
			
			LinearLayout layout_CoverPercent = (LinearLayout) viewCondition.findViewById(R.id.layout_CoverPercent);
			LinearLayout.LayoutParams CoverPercent=(LinearLayout.LayoutParams) layout_CoverPercent.getLayoutParams();
			CoverPercent.width=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 ) -30;
			CoverPercent.height=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 )-30;
			layout_CoverPercent.setLayoutParams(CoverPercent);
			
			
			LinearLayout layout_AnswerSpeed = (LinearLayout) viewCondition.findViewById(R.id.layout_AnswerSpeed);
			LinearLayout.LayoutParams AnswerSpeed=(LinearLayout.LayoutParams) layout_AnswerSpeed.getLayoutParams();
			AnswerSpeed.width=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 )-30;
			AnswerSpeed.height=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 )-30;
			layout_AnswerSpeed.setLayoutParams(AnswerSpeed);
			
			LinearLayout layout_Accuracy = (LinearLayout) viewCondition.findViewById(R.id.layout_Accuracy);
			LinearLayout.LayoutParams Accuracy=(LinearLayout.LayoutParams) layout_Accuracy.getLayoutParams();;
			Accuracy.width=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 )-30;
			Accuracy.height=(int) (SolneVikBaseApplication.widthScreen * 1.0f / 2 )-30;
			layout_Accuracy.setLayoutParams(Accuracy);
			
			TextView textViewSumTimes = (TextView) viewCondition.findViewById(R.id.textView_Assessment_SumPracticeTimes);
			if (textViewSumTimes != null) {
				textViewSumTimes.setText(obj.getTimes());
			}

			//掌握度，正确率
			TextView textViewPercent = (TextView) viewCondition.findViewById(R.id.textview_percent);
			if (textViewPercent != null) {
				textViewPercent.setText(obj.getMasterdegree());
			}
			String strLevel=obj.getMasterlevel();
			// Level strings have the form "a/b": "12/40" shows 12 in the first view and "/40" in
			// the second. Any other number of parts, such as "12/", which splits to one part,
			// leaves both views unchanged.
			String[] strArr=strLevel.split("/");
			if(strArr.length==2){
				TextView textViewRight = (TextView) viewCondition.findViewById(R.id.textview_Right);
				if (textViewRight != null) {
					textViewRight.setText(strArr[0]);
				}
				TextView textViewRightPercent = (TextView) viewCondition.findViewById(R.id.textview_RightPercent);
				if (textViewRightPercent != null) {
					textViewRightPercent.setText("/"+strArr[1]);
				}
				
			}
				
			//覆盖度，已做
			TextView textViewCoverPercent = (TextView) viewCondition.findViewById(R.id.textview_CoverPercent);
			if (textViewCoverPercent != null) {
				textViewCoverPercent.setText(obj.getCoverdegree());
			}
			String strCoverLevel=obj.getCoverlevel();
			 // The same split is repeated for coverage, speed and accuracy, reusing strArr each
			 // time.
			 strArr=strCoverLevel.split("/");
			if(strArr.length==2){
				TextView textViewRight = (TextView) viewCondition.findViewById(R.id.textView_Practiced);
				if (textViewRight != null) {
					textViewRight.setText(strArr[0]);
				}
				TextView textViewRightPercent = (TextView) viewCondition.findViewById(R.id.textview_PracticedRatio);
				if (textViewRightPercent != null) {
					textViewRightPercent.setText("/"+strArr[1]);
				}
				
			}
			//速度，用时
			TextView textViewSpeed = (TextView) viewCondition.findViewById(R.id.textview_AnswerSpeed);
			if (textViewSpeed != null) {
				textViewSpeed.setText(obj.getSpeeddegree());
			}
			String strSpeedLevel=obj.getSpeedlevel();
			strArr=strSpeedLevel.split("/");
			if(strArr.length==2){
				TextView textViewRight = (TextView) viewCondition.findViewById(R.id.textView_Time);
				if (textViewRight != null) {
					textViewRight.setText(strArr[0]);
				}
				TextView textViewRightPercent = (TextView) viewCondition.findViewById(R.id.textview_SpeedRatio);
				if (textViewRightPercent != null) {
					textViewRightPercent.setText("/"+strArr[1]);
				}
				
			}	
			//准确，正确
			TextView textViewAccurate = (TextView) viewCondition.findViewById(R.id.textView_Accuracy);
			if (textViewAccurate != null) {
				textViewAccurate.setText(obj.getAccuracydegree());
			}
			String strAccurateLevel=obj.getAccuracylevel();
			strArr=strAccurateLevel.split("/");
			if(strArr.length==2){
				TextView textViewRight = (TextView) viewCondition.findViewById(R.id.textView_Correct);
				if (textViewRight != null) {
					textViewRight.setText(strArr[0]);
				}
				TextView textViewRightPercent = (TextView) viewCondition.findViewById(R.id.textView_Sum);
				if (textViewRightPercent != null) {
					textViewRightPercent.setText("/"+strArr[1]);
				}
				
			}			
			
			//实际频率
			TextView textViewFrequency = (TextView) viewCondition.findViewById(R.id.textView_Frequency);
			if (textViewFrequency != null) {
				textViewFrequency.setText(obj.getDailyfrequency());
			}
			
			//建议频率
			TextView textViewSuggestFrequency = (TextView) viewCondition.findViewById(R.id.textView_SuggestedFrequency);
			if (textViewSuggestFrequency != null) {
				textViewSuggestFrequency.setText(obj.getAdvicefrequency());
			}
		
			//实际用时
			TextView textViewPayTime= (TextView) viewCondition.findViewById(R.id.textView_Duration);
			if (textViewPayTime!= null) {
				textViewPayTime.setText(String.valueOf(obj.getDailypaytime()/60));
			}
			
			//建议用时
			TextView textViewSuggestedPayTime= (TextView) viewCondition.findViewById(R.id.textView_SuggestedDuration);
			if (textViewSuggestedPayTime!= null) {
				textViewSuggestedPayTime.setText(String.valueOf(obj.getAdvicepaytime()/60));
			}	
		}
	}
	
	// 初始化选项卡
	private void initTabs() 
	{
		// Inflates all five pages and finds the tab strip and pager. It only builds the views;
		// finishLoadingPager later hands them to the pager. The suggestion page is inflated first
		// but placed last.
		m_inflater = getLayoutInflater();
		m_pageViews = new ArrayList<View>();

		viewSuggestion = m_inflater.inflate(R.layout.viewpager_referenceadvice,null);
		if(viewSuggestion != null)
		{
			WebView webview = (WebView) viewSuggestion.findViewById(R.id.webview_Report_Suggestion);
			if(webview != null)
			{
				// The header from URLConfigure goes with the first load and with every followed
				// link whose scheme and host match the suggestion page.
				webview.loadUrl(URLConfigure.URL_ABILITYREPORT_SUGGESTION + "/", URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
			
				if(webview != null)
					webview.getSettings().setJavaScriptEnabled(true);
				
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{	
						// http and https links reload in this same view; the basic header is sent
						// only when scheme and host match the suggestion page.
						// Returning true means links with any other scheme are not opened.
						if(url.startsWith("http"))
						{
							// If the base URL has no scheme or no host, every link loads without
							// the header.
							Uri target = Uri.parse(url);
							Uri base = Uri.parse(URLConfigure.URL_ABILITYREPORT_SUGGESTION);
							if(base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
									&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost()))
								view.loadUrl(url, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
							else
								view.loadUrl(url);
						}
						
						return true;
					}
					
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
					{
						// As on the trend chart, the error page replaces the content only when the
						// device is offline.
						if(NetWorkHelper.isNetworkAvailable(ReportActivity.this)==false)
						{
							// 无网络
							view.loadUrl(ConstValue.URL_ERR_DAY);
						}
					};
				});
			}
		}
		
		m_tabs = (PagerSlidingTabStrip) findViewById(R.id.tabStrip_CapabilityAssessment);
		m_pager = (ViewPager) findViewById(R.id.viewPager_CapabilityAssessment);

		viewAssess = m_inflater.inflate(R.layout.viewpager_capabilityassessment,null);

		viewKnowledge = m_inflater.inflate(R.layout.viewpager_assessment_knowledgepoint,null);

		viewCondition = m_inflater.inflate(R.layout.viewpager_ability_practicesituation,null);

		viewInfo = m_inflater.inflate(R.layout.viewpager_prepareinfo, null);
		// The preparation page's scroll view, reset to the top whenever page 3 is selected after
		// its data has loaded.
		scrlviewPracSitu = (ScrollView)viewInfo.findViewById(R.id.view_Scroolview);
	}
	
	//加载页面
	private void finishLoadingPager() 
	{
		// m_pageViews is created in initTabs, so it is null only if initTabs has not run.
		if (m_pageViews != null) 
		{
			//选项卡顺序：能力评估、知识点掌握、练习情况、备考信息、参考建议
			m_pageViews.add(viewAssess);
			m_pageViews.add(viewKnowledge);
			m_pageViews.add(viewCondition);
			m_pageViews.add(viewInfo);
			m_pageViews.add(viewSuggestion);
		}
		
		// The tab titles are passed with the page list; the array order must follow the page order
		// above.
		String[] titleinfo = getResources().getStringArray(R.array.solnevik_assesment);
		adapSlidePage = new SlidePageIconAdapter(this, m_pageViews, titleinfo);
		
		if(m_pager != null)
			m_pager.setAdapter(adapSlidePage);
		
		// 3 dp converted to pixels for the current display, for example 6 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3, getResources()
				.getDisplayMetrics());
		if(m_pager != null && m_tabs != null)
		{
			m_pager.setPageMargin(pageMargin);
			m_tabs.setViewPager(m_pager);
		}
		m_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageSelected(int arg0) {
				// 如果到备考界面，滑动到最上面
				if (arg0 == 3 && bPagePrepLoadingComplete) {
					scrlviewPracSitu.scrollTo(0, 0);
				}
				
				// && binds tighter than ||, so this reads as three page-and-flag pairs. The dialog
				// opens when page 1, 2 or 3 is selected before its data is handled, and
				// m_handlerPostExecute closes it when the data arrives.
				if((arg0 == 1 && bPagePointLoadingComplete == false) 
						|| arg0 == 2 && bPagePracSituLoadingComplete== false
						|| arg0 == 3 && bPagePrepLoadingComplete == false) 
				{
					m_prodialog = new SimProgressDialog(ReportActivity.this, 
							getResources().getString(R.string.solnevik_warning_pageloading));
				    m_prodialog.show();
				}
			}

			@SuppressLint("ShowToast")
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
        // Any dialog that is still open is closed and the field cleared before the background
        // loading starts.
        if (m_prodialog != null) {
        	m_prodialog.dismiss();
        }
        m_prodialog = null;
	
	}

	// 初始化参数
	private void initLayoutParams() {
		// Must hold at least six labels, one for each row built in set_PreparingExamInfo.
		arrAnswerQuesTime = getResources().getStringArray(
				R.array.solnevik_abilityanswerquestionspendtime);	//平均用时、常识、言语等

		ImageView imgviewguide = (ImageView) findViewById(R.id.imageView_Report_Guide);
		// The guide overlay appears only on the first report view. The flag is cleared right away,
		// and a tap hides the overlay.
		if (FirstLogin.getInstance(getApplicationContext()).getFirstReport() && imgviewguide != null) {
			imgviewguide.setVisibility(View.VISIBLE);
			FirstLogin.getInstance(getApplicationContext()).setFirstReport();
			imgviewguide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					arg0.setVisibility(View.GONE);
				}
			});
		}
		// initTabs runs last here so that onCreate can fill the inflated pages as soon as this
		// method returns.
		initTabs();
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 消息：46850 知识点，46851 练习情况，46852 备考信息
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler()
	{
		// The handler is created while the activity is constructed, so it runs on that thread's
		// looper. The page updates therefore happen there, even when the callbacks fire on other
		// threads.
		public void handleMessage(Message msg)
		{
			// Results that arrive after the activity has begun finishing are dropped, so no view
			// of a closing screen is touched.
			if(ReportActivity.this.isFinishing()==true)
			{
				return;
			}

			switch (msg.what)
			{
			// Each case fills its page, marks it loaded for onPageSelected, refreshes the pager
			// adapter and closes any loading dialog. msg.obj is null when the message comes from
			// setFinished(false).
			case 46850:
				{
					set_AbilityKnowlegerPoints((ArrayList<PointMaster>)msg.obj);
					bPagePointLoadingComplete = true;
					adapSlidePage.notifyDataSetChanged();
					
			        if (m_prodialog != null) {
			        	m_prodialog.dismiss();
			        }
			        m_prodialog = null;
				}
				break;
			case 46851:
				{
					set_ExerciseCondition((PracticeSituation)msg.obj);
					bPagePracSituLoadingComplete = true;
					adapSlidePage.notifyDataSetChanged();
					
			        if (m_prodialog != null) {
			        	m_prodialog.dismiss();
			        }
			        m_prodialog = null;
				}
				break;
			case 46852:
				{
					set_PreparingExamInfo((PrepareExamInfo)msg.obj);
					bPagePrepLoadingComplete = true;
					adapSlidePage.notifyDataSetChanged();
					
			        if (m_prodialog != null) {
			        	m_prodialog.dismiss();
			        }
			        m_prodialog = null;
				}
				break;
			default:
				break;
			}
		}
	};
	
	// 知识点掌握情况
	private ICallBack callbackKnowledgePoints = new ICallBack()
	{

		@Override
		public void setProgress(int rate)
		{
			
		}

		@Override
		public void setData(Message data)
		{
			
			// Forwards the server result, taken out of the network message, to the UI handler
			// under code 46850.
			Message msg = new Message();
			msg.what = 46850;
			msg.obj = data.obj;
			
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg)
		{
			// Errors go to m_handler with code 15678723 and the text under the key errorinfo. This
			// path does not set the page's loaded flag.
			Message mssg = m_handler.obtainMessage(15678723) ;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			// When the request did not complete, the request time is recorded and a message with
			// no data is still sent. The page is then marked loaded and the dialog closed, while
			// set_AbilityKnowlegerPoints receives null.
			if(isover == false)
			{
				// 记录本次请求时间
				NetDatedManagement.trigger(URLConfigure.URL_ABILITYREPORT_KNEOWLEDGEPOINT);
				
				Message msg = new Message();
				msg.what = 46850;
				
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{
			
		}
	};
	
	// 练习情况
	private ICallBack callbackPracticeSituation = new ICallBack()
	{

		@Override
		public void setProgress(int rate)
		{
			
		}

		@Override
		public void setData(Message data)
		{
			PracticeSituation obj = (PracticeSituation)data.obj;
			
			Message msg = new Message();
			// Same forwarding as the knowledge callback, under code 46851.
			msg.what = 46851;
			msg.obj = data.obj;
 
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg)
		{
			Message mssg = m_handler.obtainMessage(15678723) ;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			// An unfinished request still sends an empty 46851 message. set_ExerciseCondition
			// ignores the null object, and the page stays as inflated but is marked loaded.
			if(isover == false)
			{
				// 记录本次请求时间
				NetDatedManagement.trigger(URLConfigure.URL_ABILITYREPORT_PRACTICES);
				
				Message msg = new Message();
				msg.what = 46851;
				
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{
			
		}
	};
	
	// 备考信息
	private ICallBack callbackPrepareExamInfo = new ICallBack()
	{

		@Override
		public void setProgress(int rate)
		{
			
		}

		@Override
		public void setData(Message data)
		{
			PrepareExamInfo obj = (PrepareExamInfo)data.obj;
			
			Message msg = new Message();
			// Forwarded under code 46852 for set_PreparingExamInfo.
			msg.what = 46852;
			msg.obj = data.obj;
			
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg)
		{
			Message mssg = m_handler.obtainMessage(15678723) ;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			if(isover == false)
			{
				// An unfinished request is followed by an empty 46852 message, so
				// set_PreparingExamInfo shows 0.0' times and a flat chart of ten zeros.
				NetDatedManagement.trigger(URLConfigure.URL_ABILITYREPORT_EXAMINFO);
				
				Message msg = new Message();
				msg.what = 46852;
				
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{
			
		}
	};
}
