/*
 * Shows a paged overall ranking list, ten rows at a time, along with the current user's own rank.
 * Page and rank requests go to NetTaskManagement from delayed runnables. The matching ICallBack
 * stores the returned list in a temporary field in setData, then posts a message code from
 * setFinished. m_handlerPostExecute reads whatever setData last stored, copies it into
 * m_arrListRanking, refreshes the adapter and dismisses the shared progress dialog. m_nStartIndex
 * is the base for the previous-page and next-page offsets.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.AthleticAllRanking;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.general.basis.Utility;
import com.solnevik.contest.adapter.UniversalListAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;

import java.util.ArrayList;

/**
 * 竞赛全部榜单
 */
@SuppressLint("HandlerLeak")
public class UniversalListActivity extends BasicActivity implements View.OnClickListener
{
	private ListView m_listViewUniversal;
	private UniversalListAdapter m_adapter;						//全部榜单列表适配器
	private Button m_buttonup;									//上一页按钮
	private Button m_button_down;								//下一页按钮
	
	private LinearLayout m_layoutMyRnaking;						//我的排名layout布局
	private TextView m_tvMyRanking;								//我的排名
	/**
	 * Static, so the value found by getMyRanking outlives this activity instance and is seen by
	 * any other code reading it; it stays null when the user is absent from the returned rows.
	 */
	public static Long m_nMyRanking = null;
	
	private ProgressDialog m_progressbar;						//加载进度条
	/**
	 * Ranking of the first row on screen, reset from each successful response rather than only
	 * stepped by PAGESIZE, e.g. 21 means the page starting at rank 21.
	 */
	private int m_nStartIndex = 1;
	
	private ArrayList<AthleticAllRanking> m_arrListRanking = new ArrayList<AthleticAllRanking>();		//当前显示的排行榜数据
	private ArrayList<AthleticAllRanking> m_arrListTempRanking = null;									//存储分页返回结果
	private ArrayList<AthleticAllRanking> m_arrListTempMyRanking = null;								//存储"我的排名"返回结果
	/**
	 * Read inside changePage's delayed runnable to pick callbackPrevRanking or
	 * callbackNextRanking; false by default, so the first load uses the next-page callback.
	 */
	private boolean m_bPrevPage;		//标识是上一页还是下一页，true前一页，false后一页

	private final int PAGESIZE = 10;
	/**
	 * Message codes posted by the callbacks' setFinished and dispatched in m_handlerPostExecute;
	 * MYRNAK_END is the shared failure code for all four callbacks.
	 */
	private final int DIFFERENTMOMENTAUTHORIZATION = 0xa901;
	private final int DIFFERENTMOMENTAUTHORIZATION_LIST = 0xa902;
	private final int DIFFERENTMOMENTAUTHORIZATION_MYRNAK_END = 0xa904;
	private final int DIFFERENTMOMENTAUTHORIZATION_MYRNAK_START = 0xa905;
	private final int DIFFERENTMOMENTAUTHORIZATION_MYRNAK = 0xa903;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_competitive_ranking);
		setUmengStatistic(this.getClass().getSimpleName());
		initLayoutParams();
		// The rank request is posted with no delay while the first page waits 1000 ms, so the rank
		// request is issued first; either reply dismisses the one progress dialog.
		initTitleBar(R.string.solnevik_titlebar_overallleaderboard, R.drawable.select_title_return);
		
		//加载竞赛全部榜单
		changePage(m_nStartIndex, PAGESIZE);
		
		//获取我的排名
		orientMyRanking(true);
	}
	
	//竞赛排行榜的分页加载：上一页和下一页（注：无论是手动点击"我的排名"、"上一页"和"下一页"都会重新加载排行榜数据；"我的排名"获取当前用户的排序后，也会刷新一次数据）
	private void changePage(final int startindex, final int pagesize)
	{
		// Assigning here replaces any dialog reference still held; the handler dismisses only the
		// one it finds in m_progressbar.
		m_progressbar = ProgressDialog.show(UniversalListActivity.this, "", getResources().getString(R.string.solnevik_dialogmsg));
		m_handlerPostExecute.postDelayed(new Runnable(){
			
			@Override
			public void run() {
				// The pagesize argument is not used; PAGESIZE is always sent.
				if (m_bPrevPage)
				{
					NetTaskManagement.getInstance(getApplicationContext()).AthleticAllRanking(callbackPrevRanking, startindex, PAGESIZE);
				}
				else
				{
					NetTaskManagement.getInstance(getApplicationContext()).AthleticAllRanking(callbackNextRanking, startindex, PAGESIZE);
				}						
			}
		}, 1000);
	}

	//手动获取我的排名
	private void orientMyRanking(final boolean bInitPage)
	{
		m_handlerPostExecute.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Always asks for start 1; the initial callback only fills the rank text, while
				// the manual one also replaces the list with the returned rows.
				NetTaskManagement.getInstance(getApplicationContext()).AthleticMyRanking(bInitPage?callbackMyRanking_First:callbackMyRanking, 1, PAGESIZE);									
			}
		}, bInitPage?0:1000);
	}
	
	private void initLayoutParams()
	{
		m_listViewUniversal = (ListView) findViewById(R.id.listView_UniversalList);
		// The adapter holds m_arrListRanking itself, so the handler changes that list in place
		// with clear and addAll instead of assigning a new one.
		m_adapter = new UniversalListAdapter(this, m_arrListRanking);
		m_listViewUniversal.setAdapter(m_adapter);
		
		m_buttonup = (Button) findViewById(R.id.button_Up);
		m_button_down = (Button) findViewById(R.id.button_Down);
		
		m_layoutMyRnaking = (LinearLayout) findViewById(R.id.layout_MyRanking);//我的排名layout布局
		m_tvMyRanking = (TextView) findViewById(R.id.textview_MyRanking);//我的排名
		
		m_buttonup.setOnClickListener(this);
		m_button_down.setOnClickListener(this);
		
		m_layoutMyRnaking.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// Clicks for which Utility.isFastDoubleClick() returns true are dropped before any request
		// or dialog is started.
		if(!Utility.isFastDoubleClick())
		{
			switch(v.getId())
			{
			case R.id.layout_MyRanking:
			{
				if (NetWorkHelper.isNetworkAvailable(this))
				{
					// The dialog is shown here, not in orientMyRanking, so the initial silent rank
					// load in onCreate does not open a second dialog.
					m_progressbar = ProgressDialog.show(this, "", getResources().getString(R.string.solnevik_dialogmsg));
					orientMyRanking(false);						
				}
				else
				{
					CommonMethod.networkingErr(this);
				}
			}
				break;
				
			case R.id.button_Up:
			{
				if (NetWorkHelper.isNetworkAvailable(this))
				{
					// Only start index 1 counts as the first page. With start 21, the request
					// below asks for rank 11.
					if(m_nStartIndex == 1)
					{
						Toast.makeText(this, "当前已经是第一页", Toast.LENGTH_SHORT).show();
					}
					else
					{
						m_bPrevPage = true;
						changePage(m_nStartIndex - PAGESIZE, PAGESIZE);
					}
				}
				else
				{
					CommonMethod.networkingErr(this);
				}
			}
				break;
				
			case R.id.button_Down:
			{
				if (NetWorkHelper.isNetworkAvailable(this))
				{
					// A page shorter than PAGESIZE is taken as the last one. With 10 rows starting
					// at 11, the next request starts at 21.
					if(m_arrListRanking.size() >= PAGESIZE)
					{
						m_bPrevPage = false;		//设置为false，点击button_Down，为下一页
						changePage(m_nStartIndex + PAGESIZE, PAGESIZE);
					}
					else
					{
						Toast.makeText(this, "当前已经是最后一页", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					CommonMethod.networkingErr(this);
				}
			}
				break;
				
				default:
					break;
			
			}	
		}
	}

	/** 
	 * @Description: 获取我的排名*/
	private ICallBack callbackMyRanking_First = new ICallBack()
	{

		@Override
		public void setParams(Bundle bundle)
		{
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setData(Message data) 
		{
			// Only stores the list; it is read later when setFinished posts its message, so the
			// rows reach the screen only after that message.
			m_arrListTempMyRanking = (ArrayList<AthleticAllRanking>)data.obj;
		}

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setError(String msg) 
		{  
			// The message is taken from m_handler but sent through m_handlerPostExecute, which
			// becomes its target. Its code has no case there, so only the progress dialog is
			// dismissed.
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handlerPostExecute.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			// true posts MYRNAK_START, which updates only the rank text; false posts the shared
			// failure code.
			if( isover )
			{
				Message msg = Message.obtain();
	    		msg.what = DIFFERENTMOMENTAUTHORIZATION_MYRNAK_START;
				m_handlerPostExecute.sendMessage(msg);
			}
			else
			{
				Message msg = Message.obtain();
				msg.what = DIFFERENTMOMENTAUTHORIZATION_MYRNAK_END;
	    		m_handlerPostExecute.sendMessage(msg);
			}
		}
		
	};
	
	/** 
	 *  获取我的排名 
	 */
	private ICallBack callbackMyRanking = new ICallBack()
	{

		@Override
		public void setParams(Bundle bundle)
		{
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setData(Message data) 
		{
			m_arrListTempMyRanking = (ArrayList<AthleticAllRanking>)data.obj;
		}

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setError(String msg) 
		{  
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handlerPostExecute.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			if(isover)
			{
				Message msg = Message.obtain();
	    		// MYRNAK both shows the rank and replaces the list with the page containing the
	    		// user.
	    		msg.what = DIFFERENTMOMENTAUTHORIZATION_MYRNAK;
				m_handlerPostExecute.sendMessage(msg);
			}
			else
			{
				Message msg = Message.obtain();
				msg.what = DIFFERENTMOMENTAUTHORIZATION_MYRNAK_END;
	    		m_handlerPostExecute.sendMessage(msg);
			}
		}
		
	};
	
	/** 
	 * @Description: 切换上一页/下一页列表数据 */
	private ICallBack callbackPrevRanking = new ICallBack()
	{

		@Override
		public void setParams(Bundle bundle)
		{
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setData(Message data) 
		{
			// Shares m_arrListTempRanking with callbackNextRanking; whichever response came last
			// is what the handler shows.
			m_arrListTempRanking = (ArrayList<AthleticAllRanking>)data.obj;
		}

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setError(String msg) 
		{  
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handlerPostExecute.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			if(isover)
			{
				Message msg = Message.obtain();
	    		// Success for a previous page; unlike the next-page code, an empty result shows
	    		// nothing.
	    		msg.what = DIFFERENTMOMENTAUTHORIZATION;
				m_handlerPostExecute.sendMessage(msg);
			}
			else
			{
				Message msg = Message.obtain();
				msg.what = DIFFERENTMOMENTAUTHORIZATION_MYRNAK_END;
	    		m_handlerPostExecute.sendMessage(msg);
			}
		}
		
	};
	
	/** 
	 * @Description: 切换上一页/下一页列表数据 */
	private ICallBack callbackNextRanking = new ICallBack()
	{

		@Override
		public void setParams(Bundle bundle)
		{
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setData(Message data) 
		{
			m_arrListTempRanking = (ArrayList<AthleticAllRanking>)data.obj;
		}

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setError(String msg) 
		{  
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handlerPostExecute.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			if( isover )
			{
				Message msg = Message.obtain();
	    		// Next-page success; an empty result here triggers the last-page toast.
	    		msg.what = DIFFERENTMOMENTAUTHORIZATION_LIST;
				m_handlerPostExecute.sendMessage(msg);
			}
			else
			{
				Message msg = Message.obtain();
				msg.what = DIFFERENTMOMENTAUTHORIZATION_MYRNAK_END;
	    		m_handlerPostExecute.sendMessage(msg);
			}
		}
		
	};
	
	
	//根据用户账号,查找对应的排名位置
	private  Long getMyRanking(ArrayList<AthleticAllRanking> arrList)
	{
		AthleticAllRanking athleticRankingTemp;
		// Linear scan returning the first row whose userid, as a decimal string, equals the stored
		// user ID; null when no row matches, so the caller keeps the old rank text.
		for (int i = 0; i < arrList.size(); i++)
		{
			athleticRankingTemp = arrList.get(i);	
			if (URLConfigure.getInstance(this).getUserID().equals(Long.toString(athleticRankingTemp.getUserid())))
			{
				return athleticRankingTemp.getRanking();
			}
		}
		return null;		
	}
	
	/**
	 * Created with the activity, so every callback result is handled on the main thread, where
	 * views and the adapter may be touched.
	 */
	private Handler m_handlerPostExecute = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Once the activity is finishing, messages are ignored entirely, including the dialog
			// dismissal at the end.
			if (!isFinishing())
			{
				switch(msg.what)
				{
					case DIFFERENTMOMENTAUTHORIZATION_MYRNAK:
					{
						if ((null != m_arrListTempMyRanking) && (m_arrListTempMyRanking.size() > 0))
						{
							m_nMyRanking = getMyRanking(m_arrListTempMyRanking);
							if(m_tvMyRanking != null && m_nMyRanking != null)
							{
								m_tvMyRanking.setText(String.valueOf(m_nMyRanking));
							}	
							
							// The list now jumps to the page holding the user, so later
							// previous/next steps count from that page's first rank, e.g. 35 gives
							// 25 and 45.
							m_nStartIndex = (int) m_arrListTempMyRanking.get(0).getRanking();
							m_arrListRanking.clear();
							m_arrListRanking.addAll(m_arrListTempMyRanking);
							m_adapter.notifyDataSetChanged();				
							
							// Sets the same rank text again after 500 ms, after the adapter
							// refresh above.
							m_handlerPostExecute.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if(m_tvMyRanking != null && m_nMyRanking != null)
									{
										m_tvMyRanking.setText(String.valueOf(m_nMyRanking));
									}															
								}
							}, 500);
						}	
							
					}
						break;
						
					case DIFFERENTMOMENTAUTHORIZATION_MYRNAK_START:
					{
						if ((null != m_arrListTempMyRanking) && (m_arrListTempMyRanking.size() > 0))
						{
							m_nMyRanking = getMyRanking(m_arrListTempMyRanking);
							if(m_tvMyRanking != null && m_nMyRanking != null)
							{
								m_tvMyRanking.setText(String.valueOf(m_nMyRanking));
							}
						}
							
					}
						break;
					
					case DIFFERENTMOMENTAUTHORIZATION_MYRNAK_END:		//数据加载失败
					{
						CommonMethod.toastServiceErr(UniversalListActivity.this);
						// A failure with nothing on screen closes the activity; with rows already
						// shown, the toast is the only effect and the old page stays.
						if(m_arrListRanking.size() == 0)
						{
							finish();
						}
					}
					break;
						
					case DIFFERENTMOMENTAUTHORIZATION:		//数据加载成功
					{
						if ((null != m_arrListTempRanking) && (m_arrListTempRanking.size() > 0))
						{
							m_nStartIndex = (int) m_arrListTempRanking.get(0).getRanking();
							m_arrListRanking.clear();
							m_arrListRanking.addAll(m_arrListTempRanking);
							m_adapter.notifyDataSetChanged();
						}
					}
						break;
						
					case DIFFERENTMOMENTAUTHORIZATION_LIST:
					{				
						if ((null != m_arrListTempRanking) && (m_arrListTempRanking.size() > 0))
						{
							m_nStartIndex = (int) m_arrListTempRanking.get(0).getRanking();
							m_arrListRanking.clear();
							m_arrListRanking.addAll(m_arrListTempRanking);
							m_adapter.notifyDataSetChanged();
						}
						else
						{
							Toast.makeText(UniversalListActivity.this, "当前已经是最后一页", Toast.LENGTH_SHORT).show();
						}
					}
						break;
						
					default:
						break;
				}
				// Runs after every handled code, success or failure, so whichever reply arrives
				// first closes the dialog even if another request is still pending.
				if( m_progressbar != null)
				{
	    			m_progressbar.dismiss(); 
				}				
				m_progressbar = null;	
			}
		}
	};
}
