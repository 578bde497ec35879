/*
 * Shows a knowledge-point tree built from a flat list of points fetched over the network. onResume
 * calls getData, unless the first-visit guide is still up, in which case tapping the guide calls
 * it. getData shows a progress dialog and sends the request through NetTaskManagement. The
 * callback forwards the result to m_handerSettings, which rebuilds m_parentTreelist and the two
 * lookup maps, creates or refreshes the adapter and closes the dialog. On failure it shows an
 * error toast and finishes the activity after two seconds.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnevik.bean.PointMaster;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.models.TreeElement;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.main.adapters.KnowledgeTreeViewAdapter;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @Description 知识点强化
 */
@SuppressLint("HandlerLeak") 
public class KnowledgeStrengthenActivity extends BasicActivity{

	// 列表
	private KnowledgeTreeViewAdapter treeViewAdapter = null; // 树列表适配器
	private ListView m_listViewTreeView; // 知识点树列表
	/**
	 * Holds only level-0 elements, in ascending id order. The adapter wraps this same list, so
	 * clearing and refilling it followed by notifyDataSetChanged updates the view.
	 */
	private ArrayList<TreeElement> m_parentTreelist; // 树列表
	private HashMap<PointMaster,TreeElement> m_mapPoint2TreeElement;//列表对应：key：知识点
	/**
	 * Maps a node id to its element so that a child can find its parent through getParentid.
	 */
	private HashMap<Integer,TreeElement> m_mapID2TreeElement;

	/**
	 * Indexed by mastery degree minus one. Only degrees 1 to 3 pick their own entry; any other
	 * value falls back to index 0. For example, degree 2 gives STATUS_STRENGTHERN and degree 4
	 * gives STATUS_TRAINING.
	 */
	private final String[] m_arrStatus={ConstValue.STATUS_TRAINING,ConstValue.STATUS_STRENGTHERN,
			ConstValue.STATUS_REFINE};

	private ImageView m_imageCover;
	//首次进入本页而产生的操作提示
	private boolean m_bFirstEnter;
	//表明数据获取已经完成
	private boolean m_bLoadingCompleted;
	//成功加载数据
	private boolean m_bLoadingSuccessfully;

	@SuppressLint("UseSparseArrays") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.activity_knowledge);
		setUmengStatistic(getClass().getSimpleName());
		initTitleBar(R.string.solnevik_titlebar_knowledgestrengthen);

		m_mapPoint2TreeElement = new HashMap<PointMaster, TreeElement>();
		m_mapID2TreeElement = new HashMap<Integer, TreeElement>();
		m_parentTreelist = new ArrayList<TreeElement>();
		// Cleared before initGuide because initGuide may set it to true, which makes onResume skip
		// loading.
		m_bFirstEnter=false;
		initGuide();
		m_bLoadingCompleted=false;
		//缺省为加载成功
		m_bLoadingSuccessfully=true;
	}

	//请求知识点数据
	private void knowledgeGetData(){
		NetTaskManagement manager = NetTaskManagement.getInstance(this.getApplicationContext());
		//发送请求
		manager.KnowledgeStrengthenDate(callbackGetRootKnowledgeStrength);
	}

	private void initLayoutParams(){		
		// The adapter and click listener are created once; later loads only notify the adapter
		// that the shared list changed.
		if(treeViewAdapter == null){
			m_listViewTreeView=(ListView) findViewById(R.id.listView_Knowledge_TreeView);
			treeViewAdapter = new KnowledgeTreeViewAdapter(KnowledgeStrengthenActivity.this,m_parentTreelist);
			m_listViewTreeView.setAdapter(treeViewAdapter);
			Log.e("KnowledgeTreeViewAdapter", m_parentTreelist.size()+"KnowledgeTreeViewAdapter");
			m_listViewTreeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					treeViewAdapter.onClickExpanded(position);
				}
			});
		}
		else {
			treeViewAdapter.notifyDataSetChanged();
		}
	}

	/**初始化 首次进入时显示引导画面*/
	private void initGuide(){
		m_imageCover=(ImageView) findViewById(R.id.imageView_Knowledge_Guide);
		// The guide appears only when FirstLogin reports a first visit and the cover view exists;
		// setFirstKnowledge is called before the cover is shown.
		if(!FirstLogin.getInstance(this.getApplicationContext())
				.getFirstKnowledge()){
			return;
		}
		if(m_imageCover==null){
			return;
		}
		m_bFirstEnter=true;
		FirstLogin.getInstance(this.getApplicationContext()).setFirstKnowledge();
		m_imageCover.setVisibility(View.VISIBLE);
		m_imageCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Loading was skipped in onResume while the guide was up, so it starts here once
				// the cover is dismissed.
				arg0.setVisibility(View.GONE);
				m_bFirstEnter=false;
				//此处获取数据
				getData();
			}
		});
	}


	/**初始化 树结构*/
	private void initTreeViewData(ArrayList<PointMaster> arrFatherTree){
		// A null or empty result leaves the previous tree list untouched.
		if(arrFatherTree == null || arrFatherTree.size() <= 0){
			return;
		}

		//加载一级结点，并且缓存映射表
		if(m_parentTreelist != null){
			m_parentTreelist.clear();
		}
		
		//普通节点要存入TreeElement，
		//root存入树，其余挂在树上
		for(int i=0;i<arrFatherTree.size();i++){
			PointMaster curPoint= arrFatherTree.get(i);
			if(curPoint.getNode_level()==0){
				TreeElement pdfOutlineElementParent = new TreeElement(curPoint.getNode_id(),curPoint.getNode_name(), 
						m_arrStatus[(curPoint.getMasterdegree()>0 && curPoint.getMasterdegree()<4)?curPoint.getMasterdegree()-1:0]);
				m_mapPoint2TreeElement.put(curPoint,pdfOutlineElementParent);
				m_mapID2TreeElement.put(curPoint.getNode_id(), pdfOutlineElementParent);
				boolean bFind=false;
				for (int j = 0; j < m_parentTreelist.size(); j++) {
					if( m_parentTreelist.get(j).getId()>pdfOutlineElementParent.getId()){
						m_parentTreelist.add(j, pdfOutlineElementParent);
						bFind=true;
						break;
					}
				}
				if(!bFind){
					m_parentTreelist.add(pdfOutlineElementParent);
				}
			}
			else{
				TreeElement pdfOutlineElementChild = new TreeElement(curPoint.getNode_id(),curPoint.getNode_name(), 
						m_arrStatus[(curPoint.getMasterdegree()>0 && curPoint.getMasterdegree()<4)?curPoint.getMasterdegree()-1:0]);
				m_mapPoint2TreeElement.put(curPoint,pdfOutlineElementChild);
				m_mapID2TreeElement.put(curPoint.getNode_id(), pdfOutlineElementChild);
			}
		}

		// Only the last root is flagged as the last sibling; children get no such flag here.
		if(m_parentTreelist.size() > 0){
			m_parentTreelist.get(m_parentTreelist.size() - 1).setLastSibling(true);
		}

		// Children are attached in a second pass so that a parent appearing later in the input is
		// already in the map. A child whose parent id is unknown is not attached anywhere.
		// Attachment order follows the HashMap key iteration order, not the input order.
		Set<PointMaster> key=m_mapPoint2TreeElement.keySet();
		Iterator<PointMaster> it=key.iterator();
		//通过父结点挂子节点
		while(it.hasNext()){
			PointMaster point= it.next();
			TreeElement element= m_mapPoint2TreeElement.get(point);
			if(point.getNode_level()!=0){
				TreeElement parent=m_mapID2TreeElement.get(point.getParentid());
				if(parent!=null && element!=null){
					parent.addChild(element);
				}
			}
		}
	}

	//回调函数
	private ICallBack callbackGetRootKnowledgeStrength = new ICallBack(){
		// 进度条
		@Override
		public void setProgress(int schedule){					
		}
		// 数据
		@Override
		public void setData(Message data) {
			// Passes the payload to m_handerSettings so that the tree is built inside that
			// handler's handleMessage.
			Message msg = new Message();
			msg.what = 45057;
			msg.obj = data.obj;
			m_handerSettings.sendMessage(msg);
		}
		// 错误信息
		@Override
		public void setError(String error) {
			// Sends the error text under the key "errorinfo" through m_handler.
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", error);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}
		// 是否结束
		@Override
		public void setFinished(boolean over) {
			// Here false means the load failed. That case calls NetDatedManagement.trigger for the
			// knowledge-point URL, then sends the same message code with no obj. The handler then
			// skips tree building but still refreshes the list and closes the dialog.
			m_bLoadingSuccessfully=over;
			//加载失败时，触发该接口的数据标记并通知界面结束加载
			if(!over){
				NetDatedManagement.trigger(URLConfigure.URL_ABILITYREPORT_KNEOWLEDGEPOINT);
				Message msg = new Message();
				msg.what = 45057;
				m_handerSettings.sendMessage(msg);
			}
		}		

		@Override
		public void setParams(Bundle bundle) {

		}		
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Both maps are emptied on every resume before reloading; m_parentTreelist is cleared in
		// initTreeViewData instead.
		if(m_mapPoint2TreeElement!=null)
		{
			m_mapPoint2TreeElement.clear();
		}
		if(m_mapID2TreeElement!=null)
		{
			m_mapID2TreeElement.clear();
		}

		if(!m_bFirstEnter){
			getData();
		}
	}

	private void getData(){
		//打开对话框
		if(m_prodialog == null || !m_prodialog.isShowing()){
			m_prodialog = new SimProgressDialog(KnowledgeStrengthenActivity.this,
					getResources().getString(R.string.solnevik_warning_pageloading));
			m_prodialog.show();
			//获取数据
			knowledgeGetData();
		}
	}

	//处理回调的Handler
	private Handler m_handerSettings = new Handler() {	
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are ignored.
			if(KnowledgeStrengthenActivity.this.isFinishing())
				return;
			switch (msg.what) {
			case 45057:{
				// On the failure path obj is null, so this test fails and the current tree is
				// kept.
				if(msg.obj instanceof ArrayList) {
					ArrayList<PointMaster> arrFatherTree = (ArrayList<PointMaster>) msg.obj;
					//加载树结构
					initTreeViewData(arrFatherTree);
				}
				initLayoutParams();
				m_bLoadingCompleted=true;
				break;
			}
			default:
				break;
			}//switch
			//数据加载完成，或者出现错误,关闭对话框！
			if(m_bLoadingCompleted || !m_bLoadingSuccessfully){
				if(m_prodialog != null){
					m_prodialog.dismiss();
				}
				m_prodialog = null;
			}
			//出现错误，提示出错，2s后自动退出。
			if(!m_bLoadingSuccessfully){
				CommonMethod.toastServiceErr(KnowledgeStrengthenActivity.this);
				//2s后退出
				m_handerSettings.postDelayed(new Runnable(){
					@Override
					public void run(){
						finish();					
					}
				}, 2000);				
			}			
		}
	}; 

}
