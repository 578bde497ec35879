/*
 * Lists estimate-score papers in a pull-to-refresh list and opens either a finished paper's report
 * or an unfinished paper's questions. The first list comes from the launching Intent's "list"
 * extra. Later lists come from NetTaskManagement.EstList, whose callback forwards the result to
 * m_handlerPostExecute. That handler stores the papers in m_arrEst keyed 0..n-1, and
 * updateAdapterData flattens them into the string maps in m_arrDetailArray that the adapter shows.
 * A tap reads the row's status, sends a Volley request to the report or question endpoint, and the
 * response starts the next activity. The inherited m_prodialog is shown before each load and
 * dismissed and nulled by whichever path ends it.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.EstScoreInfo;
import cn.solnevik.bean.GufenPaper;
import cn.solnevik.bean.GufenReport;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.custombean.BaseBean;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevik.activity.EstScorePointActivity;
import com.solnevik.activity.EstScoreResultActivity;
import com.solnevik.activity.adapter.EstScoreListAdapter;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.ui.ProcisiouResultActivity;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcisionGu extends BasicActivity {

	/**
	 * These what codes are handled by m_handlerPostExecute; MSG_INTENT_ACTIVITY_FAILURE goes to
	 * the inherited m_handler instead, from setError.
	 */
	private static final int MSG_GET_EST_LIST = 50177;
	private static final int MSG_FINISH_GUFEN = 50178;
	private static final int MSG_GET_EST_PAPER = 50179;
	private static final int MSG_INTENT_ACTIVITY_FAILURE = 15678723;

	private PullToRefreshListView m_listViewEstScore;
	/**
	 * True from onCreate until the first onResume, which then uses the Intent's list instead of
	 * fetching.
	 */
	private boolean m_bCreate;
	private EstScoreListAdapter m_adapter;
	private GufenPaper gufenPaper;
	
	/**
	 * Row index of the last tapped paper whose pastpaperid is not negative.
	 */
	private int m_nIndex;
	
	/**
	 * Keys are list positions 0..n-1, so m_arrEst.get(position) and m_arrDetailArray.get(position)
	 * refer to the same paper.
	 */
	private SparseArray<EstScoreInfo> m_arrEst = new SparseArray<EstScoreInfo>();
	/**
	 * The adapter is built on this list; updateAdapterData clears and refills it in place before
	 * notifyDataSetChanged.
	 */
	private List<Map<String, String>> m_arrDetailArray = new ArrayList<Map<String, String>>();
	
	/**
	 * Status of the unfinished paper last tapped, passed on as the m_Status extra.
	 */
	private int m_Status;
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler(){

		public void handleMessage(android.os.Message msg) {
			// Messages that arrive after finish() are dropped, so a late reply neither touches
			// views nor starts activities.
			if(!isFinishing()){
				switch (msg.what) {
				case MSG_GET_EST_LIST:
					// A null list keeps the old rows, but the dialog and pull indicator are still
					// cleared below.
					initialize_EstList((ArrayList<EstScoreInfo>)msg.obj);
					if(m_prodialog!=null)
						m_prodialog.dismiss();
					m_listViewEstScore.onRefreshComplete();
					m_prodialog = null;
					if(m_bCreate)
						m_bCreate = false;
					break;
				case MSG_FINISH_GUFEN:
					// Any obj that is not a MockStatistics, including null, only closes the
					// dialog.
					if(msg.obj!=null&&msg.obj instanceof MockStatistics){
						gotoResult((MockStatistics)msg.obj);
					}else{
						if (m_prodialog != null)
							m_prodialog.dismiss();
						m_prodialog = null;
					}
					break;
				case MSG_GET_EST_PAPER:
					if(m_prodialog!=null)
						m_prodialog.dismiss();
					m_prodialog = null;
					// A PastPaper in obj opens the question screen with needtime false; a null obj
					// only closes the dialog.
					if(msg.obj!=null){
						Intent intent = new Intent(ProcisionGu.this, EstScorePointActivity.class);
						intent.putExtra("pastpaper", (PastPaper)msg.obj);
						intent.putExtra("needtime", false);
						intent.putExtra("m_Status", m_Status);
						startActivity(intent);
					}
					break;
				}
			}
		};
		
	};
	
	/**
	 * Only setError and setData act; progress, params and finish reports are ignored.
	 */
	private ICallBack callbackEstList = new ICallBack() {
		
		@Override
		public void setProgress(int rate) {
			
		}
		
		@Override
		public void setParams(Bundle params) {
			
		}
		
		@Override
		public void setError(String errorinfo) {
			// Errors take a different handler than results. The list handler only gets a task
			// that stops the pull indicator.
			Message msg = m_handler.obtainMessage(MSG_INTENT_ACTIVITY_FAILURE);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", errorinfo);
			msg.setData(bundle);
			m_handler.sendMessage(msg);
			m_handlerPostExecute.post(new Runnable() {
				@Override
				public void run() {
					m_listViewEstScore.onRefreshComplete();
				}
			});
		}
		
		@Override
		public void setData(Message data) {
			// Copies what, arg1 and obj into a fresh message for the handler that was created on
			// the main thread; other fields of data are dropped.
			Message msg = new Message();
			msg.what = MSG_GET_EST_LIST;
			msg.arg1 = data.arg1;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean isover) {
						
		}
	};
	
	/*
	 * 初始化listview
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estscore_list);
		this.setUmengStatistic(getClass().getSimpleName());
		TextView textView_TitleBar_Info = (TextView)this.findViewById(R.id.textView_TitleBar_Info);
		RelativeLayout layout_TitleBar = (RelativeLayout)this.findViewById(R.id.layout_TitleBar);
		initTitleBar(R.string.solnevik_titlebar_estscore, R.drawable.titile_retrun_back);
		textView_TitleBar_Info.setTextColor(0xffffffff);
		layout_TitleBar.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		m_listViewEstScore = (PullToRefreshListView)findViewById(R.id.listView_EstScore);
		// BOTH enables pull-down and pull-up, and each calls getData, which reloads the whole list
		// rather than fetching a next page.
		m_listViewEstScore.setMode(PullToRefreshBase.Mode.BOTH);
		mPastPaper = null;
		// init only sets labels, so it has to follow the findViewById that assigns
		// m_listViewEstScore.
		init();
		m_bCreate = true;
		m_listViewEstScore.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
			
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is attached on every resume and is given the same m_arrDetailArray, so
		// existing rows reappear before any refresh.
		initScrollList();
		// The first resume after onCreate shows the Intent's list without a request; every later
		// resume, for example on return from a report, shows the dialog and fetches again.
		if(!m_bCreate)
			initList(true);
		else{
			m_bCreate = false;
			initList(m_bCreate);
		}
	}
	
	private void initList(boolean bRefresh){
		Intent inte = getIntent();
		if(bRefresh){
			// A dialog that is already showing is kept, so two loads do not stack dialogs.
			if(m_prodialog==null||!m_prodialog.isShowing()){
				m_prodialog=new SimProgressDialog(this, getResources().getString(R.string.solnevik_warning_pageloading));
				m_prodialog.show();
			}
			getData();
		}else{
			// A missing extra gives null, which initialize_EstList ignores, leaving the list empty
			// until a pull.
			ArrayList<EstScoreInfo> arr = inte.getParcelableArrayListExtra("list");
			initialize_EstList(arr);
		}
	}
	
	private void getData(){
		// Waits 1000 ms on the main thread before the request; each pull or resume inside that
		// window queues its own fetch.
		m_handlerPostExecute.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				NetTaskManagement.getInstance(getApplicationContext()).EstList(callbackEstList);
			}
		}, 1000);
	}
	
	/*
	 * 获取到的测试列表信息
	 * */
	private void initialize_EstList(ArrayList<EstScoreInfo> arr){
		// Replaces every entry, so the list mirrors the latest response; for example, 3 papers
		// give keys 0, 1 and 2.
		if(arr!=null){
			// 添加具体的项信息
			m_arrEst.clear();
			for(int i=0;i<arr.size();i++)
			{
				m_arrEst.put(i, arr.get(i));
			}			
			updateAdapterData(true);
			// m_adapter is set here because onResume runs initScrollList before initList.
			m_adapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 下拉刷新初始化
	 * */
	private void init() {
		// Formatted once in init, so the last-updated label shows the time the screen was created,
		// not the time of each refresh.
		String label = DateUtils.formatDateTime(
				getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		m_listViewEstScore.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉列表，列表刷新加载");
		m_listViewEstScore.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开刷新...");
		m_listViewEstScore.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("加载中......");
		m_listViewEstScore.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
				"最后更新  " + label);
		
		// The (true, false) proxy is the pull-down header and the (false, true) proxies above are
		// the pull-up footer; both get the same texts and timestamp.
		m_listViewEstScore.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉列表，列表刷新加载");
		m_listViewEstScore.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		m_listViewEstScore.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("加载中......");
		m_listViewEstScore.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"最后更新  " + label);
	}
	
	/*
	 * 测试报表页面
	 * */
	private void initScrollList(){
		// Null only before onCreate finds the list view; in that case no adapter or click listener
		// is set.
		if(m_listViewEstScore!=null){
			m_adapter = new EstScoreListAdapter(this, m_arrDetailArray);
			m_listViewEstScore.setAdapter(m_adapter);
			m_listViewEstScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int itemPosition, long id) {
					// 列表头部占一个位置
					final int position = itemPosition-1;
					if(NetWorkHelper.isNetworkAvailable(ProcisionGu.this)){
						// Rows with a negative pastpaperid are ignored.
						if(Integer.parseInt(m_arrDetailArray.get(position).get("pastpaperid"))>=0){
							// The delayed fetch below uses the paper id read at tap time, so a
							// second tap within 1000 ms does not change which paper is loaded.
							m_nIndex = position;
							// Status 1 fetches the report at once; any other value, for example 0,
							// takes the delayed question load in the else branch.
							if(Integer.parseInt(m_arrDetailArray.get(position).get("status"))==1){//模拟试卷已完成答题
								if (m_prodialog == null ||!m_prodialog.isShowing()){
									m_prodialog=new SimProgressDialog(ProcisionGu.this, getResources().getString(R.string.solnevik_answerhistorydialog));
									m_prodialog.show();
								}
								// Volley posts a form body built from getParams with the basic
								// headers, and calls one of the two listeners on the main thread.
								StringRequest request  = new StringRequest(Request.Method.POST, URLConfigure.URL_ESTIMATE_REPORT, 
										new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										Gson gson = new Gson();
										// The whole body is parsed as a BaseBean wrapper, and only
										// its data field reaches the report screen.
										BaseBean<GufenReport> baseBean = gson.fromJson(response.toString(), new TypeToken<BaseBean<GufenReport>>(){}.getType());
										if (m_prodialog != null)
										{
											m_prodialog.dismiss();
											m_prodialog = null;
										}
										gotoGufenReport(baseBean.data);
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										if (m_prodialog != null)
											m_prodialog.dismiss();
										m_prodialog = null;
										Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
										
									}
								}){
									@Override
									protected Map<String, String> getParams()
											throws AuthFailureError {
										Map<String, String> hashMap = new HashMap<String, String>();
										// Sends paperid, not pastpaperid, from the EstScoreInfo at
										// the tapped row's position; position is captured at tap
										// time.
										hashMap.put("paperid", String.valueOf(m_arrEst.get(position).paperid));
										return hashMap;
									}

									@Override
									public Map<String, String> getHeaders()
											throws AuthFailureError {
										Map<String, String> headerMap = URLConfigure.getInstance(ProcisionGu.this.getApplicationContext()).getBasicHeader();
										return headerMap;
									}
								};
								// Requests with the same tag can be cancelled together through the
								// queue's cancelAll.
								request.setTag("GufenBaoGao");
								SolneVikBaseApplication.getQueues().add(request);
							}else{//模拟试卷未完成答题
								// Kept in a field so gotoEstList can pass it on after the delayed
								// request returns.
								m_Status = Integer.parseInt(m_arrDetailArray.get(position).get("status"));
								if (m_prodialog == null ||!m_prodialog.isShowing()){
									m_prodialog=new SimProgressDialog(ProcisionGu.this, getResources().getString(R.string.solnevik_mock_loadingpaper));
									m_prodialog.show();
								}
								final String pastPaperId = m_arrDetailArray.get(position).get("pastpaperid");
								if(m_handlerPostExecute!=null){
									m_handlerPostExecute.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											getEstPaperData(pastPaperId);
										}
									}, 1000);
								}
							}
						}
						
					}else{
						// Offline taps only show the shared network error and change no state.
						CommonMethod.networkingErr(ProcisionGu.this);
					}
				}
			});
		}
	}
	
	/*
	 * 进入测试结果页面
	 * */
	protected void gotoGufenReport(GufenReport gufenReport) {
		Intent intent = new Intent(this,ProcisiouResultActivity.class);
		intent.putExtra("gufenReport", gufenReport);
		startActivity(intent);
	}

	/**
	 * Posts pastpaperid to the question endpoint. On success the dialog closes and the parsed
	 * paper opens EstScorePointActivity; on failure the Volley error text is shown in a toast.
	 */
	private void getEstPaperData(final String nPastPaperId){
		StringRequest request = new StringRequest(Request.Method.POST, URLConfigure.URL_ESTIMATE_QUESTION, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				// The body is parsed twice: once into the gufenPaper field as a bare GufenPaper,
				// and once as a BaseBean whose data is what gets passed on.
				gufenPaper = gson.fromJson(response.toString(), GufenPaper.class);
				BaseBean<GufenPaper> baseBean = gson.fromJson(response.toString(), new TypeToken<BaseBean<GufenPaper>>() {}.getType());
				if(m_prodialog!=null)
					m_prodialog.dismiss();
				m_prodialog = null;
				gotoEstList(baseBean.data);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(m_prodialog!=null)
					m_prodialog.dismiss();
				m_prodialog = null;
				Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("pastpaperid", nPastPaperId);
				return hashMap;
			}

			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				Map<String, String> headerMap = URLConfigure.getInstance(ProcisionGu.this.getApplicationContext()).getBasicHeader();
				return headerMap;
			}
		};
		request.setTag("GufenPaper");
		SolneVikBaseApplication.getQueues().add(request);
	}
	private void gotoEstList(GufenPaper paper){
		Intent intent = new Intent(this, EstScorePointActivity.class);
		intent.putExtra("gufenPaper", paper);
		// m_Status comes from the last tap that took the unfinished branch.
		intent.putExtra("m_Status", m_Status);
		startActivity(intent);
	}
	/**
	 * Rebuilds one string map per paper, in key order. For example, status 1 becomes "1", and the
	 * click handler turns it back with parseInt. When m_arrEst is empty, no rows are left.
	 */
	private void updateAdapterData(boolean bOrigin){
		m_arrDetailArray.clear();
		if(m_arrEst!=null&&m_arrEst.size()>0){
			for(int i = 0;i<m_arrEst.size();i++){
				Map<String, String> mapExamNameAndDateRatio = new HashMap<String, String>();
				mapExamNameAndDateRatio.put("title", m_arrEst.get(m_arrEst.keyAt(i)).papername);
				mapExamNameAndDateRatio.put("ratio", m_arrEst.get(m_arrEst.keyAt(i)).difficulty+"");
				mapExamNameAndDateRatio.put("sum", m_arrEst.get(m_arrEst.keyAt(i)).totalquestion+"");
				mapExamNameAndDateRatio.put("pastpaperid", m_arrEst.get(m_arrEst.keyAt(i)).pastpaperid+"");
				mapExamNameAndDateRatio.put("status", m_arrEst.get(m_arrEst.keyAt(i)).status+"");
				mapExamNameAndDateRatio.put("personCount", m_arrEst.get(m_arrEst.keyAt(i)).personCount+"");
				mapExamNameAndDateRatio.put("totalscore", m_arrEst.get(m_arrEst.keyAt(i)).totalscore+"");
				m_arrDetailArray.add(mapExamNameAndDateRatio);
			}
		}
	}
	
	private void gotoResult(MockStatistics statistic){
		// Both branches close the dialog; only a non-null statistic also opens the result screen.
		if(statistic!=null){
			Intent intent = new Intent(this, EstScoreResultActivity.class);
			intent.putExtra("mockinfo", statistic);
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		}else{
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
		}
	}
}
