/*
 * Shows the user's contest history as a paged list that loads more when scrolled to the bottom.
 * onCreate sets up the list with a hidden footer and requests the first page. callbackRecord
 * stores each page, advances m_nStartIndex by its size and posts 42753, which appends the page to
 * the adapter's list and allows another load only when the page was full. When scrolling stops on
 * the last row while loading is allowed, the footer is shown and 42766 is posted three seconds
 * later. That message requests the next page and hides the footer.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnevik.bean.AthleticRecord;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.contest.adapter.ContestRecordAdapter;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * 竞赛记录
 * */
@SuppressLint("HandlerLeak")
public class ContestRecordActivity extends BasicActivity implements AbsListView.OnScrollListener{
	
	/**显示竞技记录*/
	private ListView m_listViewRecord;
	private ContestRecordAdapter m_adapter;
	/**
	 * Rows for the adapter; each page is appended to this same list and shown through
	 * notifyDataSetChanged.
	 */
	private ArrayList<Map<String, String>> m_arrSimulationArray;
	private ImageView imvNoData;
	
	/**
	 * Footer row, shown while a further page is pending.
	 */
	private View m_moreView;
	/**
	 * Set only after a page of exactly RECORD_PAGE_SIZE arrives, and cleared as soon as a load is
	 * scheduled, so one scroll stop starts at most one request.
	 */
	private boolean m_bIsload;
	/**
	 * Start position of the next page, advanced by each page's size; for example, 10 records
	 * returned from index 1 make the next request start at 11.
	 */
	private int m_nStartIndex = 1;
	/**
	 * Size of the most recent page.
	 */
	private int m_LoadCount;
	
	/**  请求到的竞技记录数据*/
	private ArrayList<AthleticRecord> m_arrRecord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contestrecord);
		setUmengStatistic(this.getClass().getSimpleName());		
		m_bIsload = false;
		m_arrSimulationArray = new ArrayList<Map<String, String>>();		
		initTitleBar(R.string.solnevik_titlebar_athleticrecords, R.drawable.select_title_return);
		initLayoutParams();
		// Nothing is shown until this first page returns through callbackRecord.
		loadMoreData();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				switch (msg.what) {
				case 42753:
					getArrayData();					
					// Loading is enabled again only when the page was exactly RECORD_PAGE_SIZE
					// long, so a shorter page ends paging.
					if(m_arrRecord !=null && m_arrRecord.size()==RECORD_PAGE_SIZE){
						m_bIsload = true;
					}
					m_adapter.notifyDataSetChanged();
					// The no-data image follows the adapter count after each load.
					if(m_adapter.getCount()<=0){
						imvNoData.setVisibility(View.VISIBLE);
					}else{
						imvNoData.setVisibility(View.GONE);
					}
					break;
				case 42766:
					// Starts the next request; its result arrives later as 42753.
					loadMoreData();
					m_moreView.setVisibility(View.GONE);
					m_adapter.notifyDataSetChanged();
					// m_LoadCount still holds the size of the last page received, and the footer
					// is removed when that size differs from RECORD_PAGE_SIZE.
					if(RECORD_PAGE_SIZE - m_LoadCount != 0){
						m_listViewRecord.removeFooterView(m_moreView);
					}
					m_bIsload = false;
					break;
				}
			}
		}
	};
	
	private ICallBack callbackRecord = new ICallBack() {
		
		@Override
		public void setProgress(int rate) {
			
		}
		
		@Override
		public void setParams(Bundle bundle) {
			
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void setData(Message data) {
			// The page size comes from data.obj and moves the start index forward before the
			// main-thread update runs.
			m_arrRecord = (ArrayList<AthleticRecord>)data.obj;
			m_LoadCount = ((ArrayList<AthleticRecord>)data.obj).size();
			m_nStartIndex = m_nStartIndex + m_LoadCount;
			Message msg = new Message();
			msg.what = 42753;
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
			// An unfinished end also sends 42753, which runs the same append and refresh with
			// whatever m_arrRecord currently holds.
			if(!isover){
				Message msg = new Message();
				msg.what = 42753;
				m_handlerPostExecute.sendMessage(msg);
			}
		}
		
	};
	
	/**
	 * Posted from onScrollStateChanged with a three-second delay.
	 */
	Runnable loadMoreRunnable= new Runnable() {
		public void run() {
			m_handlerPostExecute.sendEmptyMessage(42766);
		}
	};

	private void loadMoreData(){
		NetTaskManagement.getInstance(getApplicationContext()).AthleticExercise_HistoryRecord(callbackRecord,RECORD_PAGE_SIZE,m_nStartIndex);
	}
	
	private void initLayoutParams(){
		m_moreView = getLayoutInflater().inflate(R.layout.count_list_more_view,null);
		m_listViewRecord = (ListView) findViewById(R.id.listView_ContestRecord);
		getArrayData();
		m_adapter = new ContestRecordAdapter(ContestRecordActivity.this,m_arrSimulationArray);
		imvNoData = (ImageView)findViewById(R.id.imv_simulation_no);
		if(m_listViewRecord != null){
			m_listViewRecord.setOnScrollListener(this);
			// The footer is added before setAdapter and kept hidden until a load starts.
			m_listViewRecord.addFooterView(m_moreView);
			m_moreView.setVisibility(View.GONE);
			m_listViewRecord.setAdapter(m_adapter);
		}
	}
	private void getArrayData() {
		// Null records are skipped, and a missing or empty page adds nothing.
		if(m_arrRecord !=null && m_arrRecord.size()!=0){
			Log.e("getArrayData", "ture>>>>>>>>>>>>>>>");
			/** type, people,star, endtime,ranking,paperid*/
			for (int i = 0; i < m_arrRecord.size(); i++) {
				if (m_arrRecord.get(i)==null) {
					continue;
				}
				Map<String, String> mMap = new HashMap<String, String>();
				/** type,: 获得竞技记录的类型*/
				mMap.put("type",m_arrRecord.get(i).getExamType());				
				/** people: 参与的人数*/
				mMap.put("people",new StringBuilder(String.valueOf(m_arrRecord.get(i).getCurnum())).toString());				
				/** star: 获得的星级*/
				mMap.put("star", "4");
				/** endtime: 测验的结束时间*/
				mMap.put("endtime",m_arrRecord.get(i).getEndTime());
				/** ranking: 名次排名*/
				mMap.put("ranking",new StringBuilder(String.valueOf(m_arrRecord.get(i).getRanking())).toString());
				/** paperid: 试卷ID*/
				mMap.put("paperid",new StringBuilder(String.valueOf(m_arrRecord.get(i).getPaperId())).toString());
				// Appends in arrival order, so later pages follow earlier ones.
				m_arrSimulationArray.add(mMap);
			}
		}else{
			Log.e("getArrayData", ">>>>>>>>>>>>>>>");
		}
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(m_bIsload){
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				m_moreView.setVisibility(View.VISIBLE);
				Log.e("onScrollStateChanged", new StringBuilder(String.valueOf(scrollState)).toString());
				m_handlerPostExecute.postDelayed(loadMoreRunnable, 3000);
				// Cleared right away so further scroll stops do not queue more loads.
				m_bIsload = false;
	        }
		}
	}
}
