/*
 * Shows rooms fetched from the server in three swipeable tabs: every room, rooms whose type equals
 * 快速竞技, and rooms whose type starts with 知识点PK. Each onResume drops the previous data, shows a
 * loading dialog and posts netTask one second later. The network callback stores the room list and
 * posts message 43009 to m_handlerPostExecute, which dismisses the dialog. When rooms arrived,
 * that handler builds m_list first and then filters m_list into the other two tabs, so
 * initAllRoomAvailable must run before the two filters. With no rooms it shows a service error
 * toast and closes the screen two seconds later.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.bean.FindRoom;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.custom.viewpagerindicator.TabPageIndicator;
import com.solnevik.contest.adapter.ExaminationListAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.main.adapters.SlidePageIconAdapter;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AthleticRoomListActivity extends BasicActivity {
	/** 所有展示视图 */
	private View m_viewAll,m_viewRapidCompetition,m_viewKnowledgePK;
	private ViewPager m_pager;
	private ArrayList<View> m_pageViews; 
	private TabPageIndicator m_tabs;
	/** Layout*/
	private LayoutInflater m_inflater;
	/**
	 * Found inside the three page views by initListView; a list view stays null if its page was
	 * not inflated, and every later use checks for that.
	 */
	private ListView m_listViewAll,m_listViewRapidCompetition,m_listViewKnowledgePK;
	/**
	 * Flattened rows for the All tab, keyed by RoomNum, RoomID, SumPeopleNum, PeopleNum, Type,
	 * QusstNum, ExaminationMinute, an optional ExaminationSecond and Status; the two filtered tabs
	 * copy their rows from it.
	 */
	private ArrayList<Map<String, String>> m_list;
	/**
	 * Scratch map reused as the row being built; every row gets a fresh instance before it is
	 * filled.
	 */
	private HashMap<String, String> map;
	private SlidePageIconAdapter m_Adapter;
	/**
	 * Holds whichever adapter was created last, while each tab's list view keeps its own adapter
	 * instance.
	 */
	private ExaminationListAdapter m_adapter;
	
	/**  请求到的房间数据*/
	private ArrayList<FindRoom> m_arrRoomList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chooseexamination);
		initTitleBar(R.string.solnevik_titlebar_chooseexamrooms, R.drawable.titile_retrun_back);
		RelativeLayout layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		layout_TitleBar.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		TextView textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
		textView_TitleBar_Info.setTextColor(getResources().getColor(R.color.white_common));
		setUmengStatistic(this.getClass().getSimpleName());
		// initTabs must run before initListView, which looks up each list view inside the pages
		// that initTabs inflates.
		initTabs();
		initListView();
		// Data is fetched in onResume, not here.
		m_arrRoomList = null;
	}
	
	/**
	 * The network callback hands results over through this handler instead of touching views
	 * itself; messages are ignored once the activity is finishing.
	 */
	private Handler m_handlerPostExecute = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				switch (msg.what) {
				
				case 43009:
					if(m_prodialog != null){
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					// A missing or empty list, including the case where setFinished(false) fired
					// with no data stored, takes the server-error branch.
					if(m_arrRoomList != null && m_arrRoomList.size() != 0){
						initAllRoomAvailable();
						initQuichAthleticsList();
						initPKList();
					}else{
						if(!isFinishing()){
							CommonMethod.toastServiceErr(AthleticRoomListActivity.this);
							// Closes the screen 2000 ms after the toast, using this same handler.
							m_handlerPostExecute.postDelayed(new Runnable() {
							    @Override
							    public void run() {
							        finish();
							    }
							}, 2000);
						}
					}
					break;
				}
			}
		};
	};
	/**
	 * Posted with a delay from onResume and removed in onPause, so a pause within that delay
	 * cancels the request before it starts.
	 */
	private Runnable netTask = new Runnable() {
		public void run() {
			initGetdata();
		}
	};
	private void initGetdata(){
		// Results come back through callbackRoomList.
		NetTaskManagement.getInstance(getApplicationContext()).AthleticExercise_RoomList(callbackRoomList,0);
	}
	/**
	 * The callback only stores data and sends messages, leaving all view work to
	 * m_handlerPostExecute.
	 */
	private ICallBack callbackRoomList = new ICallBack() {
		
		@Override
		public void setProgress(int rate) {
			
		}
		
		@Override
		public void setParams(Bundle bundle) {
			
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void setData(Message data) {
			// Stored in the field before 43009 is sent, so the handler can read it when the
			// message runs.
			m_arrRoomList = (ArrayList<FindRoom>)data.obj;
			Message msg = new Message();
			msg.what = 43009;
			m_handlerPostExecute.sendMessage(msg);
		}
		
		@Override
		public void setError(String msg) {
			// Errors go to the inherited m_handler, with the text under the key errorinfo, not to
			// this screen's handler.
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}
		
		@Override
		public void setFinished(boolean isover) {
			// An unfinished end still sends 43009, so the dialog is dismissed, and the no-room
			// branch applies unless setData has already stored rooms.
			if(!isover){
				Message msg = new Message();
				msg.what = 43009;
				m_handlerPostExecute.sendMessage(msg);	
			}
		}
		
		
	};
	
	/**
	 * Each tab's list view is looked up by the shared id inside its own page.
	 */
	private void initListView(){
		 if(m_viewAll != null){
			 m_listViewAll = (ListView) m_viewAll.findViewById(R.id.listView_ChooseExaminatioon);			 		 	  
		 }

		 if(m_viewRapidCompetition != null){
			 m_listViewRapidCompetition = (ListView) m_viewRapidCompetition.findViewById(R.id.listView_ChooseExaminatioon);
		 }

		 if(m_viewKnowledgePK != null){
			 m_listViewKnowledgePK = (ListView) m_viewKnowledgePK.findViewById(R.id.listView_ChooseExaminatioon);
		 }		
	}

	private void initTabs(){
		m_inflater = getLayoutInflater();
		m_pageViews = new ArrayList<View>();
		// Three separate inflations of one layout give independent pages, each with its own list
		// view.
		m_viewAll = m_inflater.inflate(R.layout.viewpager_chooseexam, null);
		m_viewRapidCompetition = m_inflater.inflate(R.layout.viewpager_chooseexam, null);
		m_viewKnowledgePK = m_inflater.inflate(R.layout.viewpager_chooseexam, null);
		m_pageViews.add(m_viewAll);
		m_pageViews.add(m_viewRapidCompetition);
		m_pageViews.add(m_viewKnowledgePK);
	
		/** 上面Tabs */
		m_tabs = (TabPageIndicator) findViewById(R.id.tabStrip_ChooseExamination);
		m_pager = (ViewPager) findViewById(R.id.viewPager_ChooseExamination);
		String[] titleinfo = getResources().getStringArray(R.array.solnevik_find_examination);
		// Page order All, quick contest, knowledge PK must line up with the titles in
		// solnevik_find_examination.
		m_Adapter = new SlidePageIconAdapter(this, m_pageViews,titleinfo);
		if(m_pager != null){
			 m_pager.setAdapter(m_Adapter);   
		}
		// Converts 3 dp to pixels for the screen density, used as the gap between pages; for
		// example, 3 dp at density 2.0 gives 6 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, 
				getResources().getDisplayMetrics());
		if(m_pager != null && m_tabs != null){
			 m_pager.setPageMargin(pageMargin);
			 m_tabs.setViewPager(m_pager);			
		}		
	}
	
	/** 
	 * 全部房间 
	 * */
	private void initAllRoomAvailable(){
		 // A new list on every call, so a reload replaces the rows rather than appending to them.
		 m_list = new ArrayList<Map<String, String>>();
		 if(m_arrRoomList !=null && m_arrRoomList.size()>0){			 
			 for(int i=0;i<m_arrRoomList.size();i++){
				 map=new HashMap<String, String>();
				 FindRoom room=m_arrRoomList.get(i);
				 // Null entries in the server list are skipped.
				 if(room != null){
					 map.put("RoomNum", room.getRoomcode());//房间号
					 map.put("RoomID", new StringBuilder(String.valueOf(room.getRoomid())).toString());//房间ID				 
					 map.put("SumPeopleNum", new StringBuilder(String.valueOf(room.getMaxnum())).toString());//房间人数上限
					 map.put("PeopleNum", new StringBuilder(String.valueOf(room.getCurnum())).toString());//房间人数
					 map.put("Type", room.getExamtype());//试卷类型
					 map.put("QusstNum", new StringBuilder(String.valueOf(room.getTopicnum())).toString());//试题总数
					 // Exam time is split into whole minutes and leftover seconds. For example,
					 // 150 gives ExaminationMinute 2 and ExaminationSecond 30, while 120 gives
					 // only ExaminationMinute 2, so the seconds key is absent for whole minutes.
					 if(room.getExamtime()%60 == 0){
						 map.put("ExaminationMinute", Integer.toString(room.getExamtime()/60));//测验时间分
					 }else{
						 map.put("ExaminationMinute", Integer.toString(room.getExamtime()/60));//测验时间分
						 map.put("ExaminationSecond", Integer.toString(room.getExamtime()%60));//测验时间秒
					 }
					 map.put("Status", room.getState());//房间状态
					 m_list.add(map);			
				 }
			 }
		 }
		 // Bound even when the list is empty, so the All tab shows an empty list rather than the
		 // previous rows.
		 m_adapter = new ExaminationListAdapter(this,m_list);	
		 if(m_listViewAll != null){
			 m_listViewAll.setAdapter(m_adapter);			
		 }
	}

	/** “快速竞技”列表（包含所有的快速竞技） */
	private void initQuichAthleticsList(){
		ArrayList<Map<String, String>> tempList = new ArrayList<Map<String,String>>();
		// Reads m_list, so it depends on initAllRoomAvailable having built it; each match is
		// copied into a new map.
		for(int i=0;i<m_list.size();i++){
			// Exact match on the type text, unlike the prefix match used for the PK tab.
			if(m_list.get(i).get("Type").equals("快速竞技")){
				map=new HashMap<String, String>();
				map.put("RoomNum", m_list.get(i).get("RoomNum"));//房间号
				map.put("RoomID", m_list.get(i).get("RoomID"));//房间ID
				map.put("PeopleNum", m_list.get(i).get("PeopleNum"));//房间人数
				map.put("SumPeopleNum", m_list.get(i).get("SumPeopleNum"));//房间人数上限
				map.put("QusstNum", m_list.get(i).get("QusstNum"));//试题总数
				map.put("Type", m_list.get(i).get("Type"));//试卷类型
				map.put("ExaminationMinute", m_list.get(i).get("ExaminationMinute"));//测验时间分				
				// Seconds are copied only when present, which keeps the whole-minute case without
				// that key.
				if(m_list.get(i).get("ExaminationSecond")!=null){
					map.put("ExaminationSecond",  m_list.get(i).get("ExaminationSecond"));//测验时间秒
				}
				map.put("Status",  m_list.get(i).get("Status"));//房间状态
				tempList.add(map);
			}
		}
		m_adapter = new ExaminationListAdapter(this,tempList);	
		if(m_listViewRapidCompetition != null){
			m_listViewRapidCompetition.setAdapter(m_adapter);			
		}
	}
	
	/** “知识点PK”列表（包含所有的知识点PK） */
	private void initPKList(){
		ArrayList<Map<String, String>> tempList = new ArrayList<Map<String,String>>();
		for(int i=0;i<m_list.size();i++){
			// Prefix match, so any type beginning with 知识点PK lands in this tab.
			if(m_list.get(i).get("Type").startsWith("知识点PK")){
				map=new HashMap<String, String>();
				map.put("RoomNum", m_list.get(i).get("RoomNum"));//房间号
				map.put("RoomID", m_list.get(i).get("RoomID"));//房间ID
				map.put("PeopleNum", m_list.get(i).get("PeopleNum"));//房间人数
				map.put("SumPeopleNum", m_list.get(i).get("SumPeopleNum"));//房间人数上限
				map.put("QusstNum", m_list.get(i).get("QusstNum"));//试题总数
				map.put("Type", m_list.get(i).get("Type"));//试卷类型
				map.put("ExaminationMinute", m_list.get(i).get("ExaminationMinute"));//测验时间分				
				if(m_list.get(i).get("ExaminationSecond")!=null){
					map.put("ExaminationSecond",  m_list.get(i).get("ExaminationSecond"));//测验时间秒
				}
				map.put("Status",  m_list.get(i).get("Status"));//房间状态
				tempList.add(map);
			}
		}
		m_adapter = new ExaminationListAdapter(this,tempList);
		if(m_listViewKnowledgePK != null){
			m_listViewKnowledgePK.setAdapter(m_adapter);			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Drops the previous result so each resume loads from no data.
		if(m_arrRoomList != null){
			m_arrRoomList.clear();
			m_arrRoomList = null;
		}
		// Dismisses any dialog left from an earlier resume before replacing it.
		if(m_prodialog != null){
			m_prodialog.dismiss();
		}
		m_prodialog = new SimProgressDialog(this, getResources()
				.getString(R.string.solnevik_warning_pageloading));
		m_prodialog.show();
		if(m_handlerPostExecute != null){
			// Removing first keeps only one pending request when onResume runs again before the
			// delay ends.
			m_handlerPostExecute.removeCallbacks(netTask);
			m_handlerPostExecute.postDelayed(netTask, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(m_handlerPostExecute != null){
			// Cancels a request that has not started yet; a request already running still reports
			// back through the callback.
			m_handlerPostExecute.removeCallbacks(netTask);
		}
	}
}
