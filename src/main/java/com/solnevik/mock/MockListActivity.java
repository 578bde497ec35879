/*
 * Shows a paged list of mock exam papers filtered by region and year, and opens a chosen paper in
 * MockPointActivity. Pages are requested through NetTaskManagement, and the callbacks forward
 * results as messages to m_handlerPostExecute. The handler merges each page into m_arrRealRecord,
 * flattens it into the string maps shown by MockListAdapter, and stores those maps in preferences
 * as a Base64 serialized cache. On creation a boolean preference decides whether the list comes
 * from the network or from that cache, while region names arrive later and refill the spinner. The
 * search button, scroll listener and handler share the loading flags and the 1-based
 * m_nStartIndex, so a new search resets them before calling loadMoreData.
 */
package com.solnevik.mock;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.RealQuestionTest;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.general.basis.Utility;
import com.general.security.Base64Coder;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.adapters.SpinnerAdapter;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.DatePickerDialog_OnlyYear;
import com.solnevik.main.ui.R;
import com.solnevik.mock.adapter.MockListAdapter;
import com.solnevik.widgets.SimProgressDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the scroll listener itself so the list can request the next page when it is scrolled
 * to its end.
 */
public class MockListActivity extends BasicActivity implements AbsListView.OnScrollListener
{
	private Context m_context;
	private ImageButton bt_back_home;
	private MockListAdapter m_adapter;// 试题列表适配器
	private List<Map<String, String>> m_arrDetailArray = new ArrayList<Map<String, String>>();// 试题列表动态数据列表
	private SpinnerAdapter m_adapterSortingByArea;// 地区拉框适配器
	private String[] m_arrProvinceName;// 地区列表
	private int[] m_arrAreaID;// 地区列表id
	private ListView m_listViewRealQuestion;// 试题列表
	private Spinner m_spinnerSortingByArea;// 地区拉框
	private Button m_buttonSortingByYear;// 年份按钮
	private Button m_buttonSearch;// 搜索按钮
	/**
	 * 1-based position of the first record the next request asks for. Each page's record count
	 * advances it, and search and resume reset it to 1.
	 */
	private int m_nStartIndex = 1;// 加载列表数据进度
	/**
	 * True while a request is in flight. It blocks the scroll trigger and decides whether the
	 * handler unlocks the search button.
	 */
	private boolean m_bLoading;// 列表加载标志
	/**
	 * Set once a page comes back shorter than RECORD_PAGE_SIZE; loadMoreData sends nothing while
	 * it is true.
	 */
	private boolean m_bDisableLoading;// 禁止加载标志
	/**
	 * Lets the first onResume after onCreate skip reloading, since onCreate has already loaded or
	 * restored the list.
	 */
	private boolean m_bCreate = true;// 创建标志
	private View m_moreView;// 状态进度
	/**
	 * Size of the latest page, compared with RECORD_PAGE_SIZE to detect the last page.
	 */
	private int m_nLoadCount;// 已加载数据量
	/**
	 * List position captured at click time and read by the delayed runnable one second later.
	 */
	private int m_nIndex;// 试卷序号
	private DatePickerDialog_OnlyYear m_pickerDialog;// 日期控件
	private Calendar m_calendar;// 日期实例
	/**
	 * Records keyed by absolute list position. SparseArray keeps keys sorted, so pages stay in
	 * order and a reload overwrites the same slots.
	 */
	private SparseArray<RealQuestionTest> m_arrRealRecord = new SparseArray<RealQuestionTest>();// 试题记录

	/**
	 * Preferences file "WWWW" holds the "W" flag that picks network or cache loading in onCreate.
	 */
	private SharedPreferences sharedPreferences;
	private boolean n_first;
/**
 * Activity-private preferences that hold the serialized list under MOCKCACHE.
 */
private SharedPreferences sp;
private String MOCKCACHE = "mockcache";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mock_list);
		setUmengStatistic(this.getClass().getSimpleName());

		m_context = this;
		
	    sp=getPreferences(Context.MODE_PRIVATE);
	    sharedPreferences=getSharedPreferences("WWWW", Context.MODE_PRIVATE); 
		
	    // Both back paths in this class write false to "W", so a later launch reads the cache
	    // unless "W" has been set true again.
	    n_first=sharedPreferences.getBoolean("W", false);
		
		m_bLoading = false;// 初始化列表加载标志
		m_bCreate = true;// 初始化创建标志
		m_bDisableLoading = false;// 初始化禁止加载标志

		initTitleBar(R.string.solnevik_titlebar_realquestion);// 初始化标题栏
		// Must run before any loading, because loadMoreData reads the spinner, the year button and
		// m_arrAreaID that this sets up.
		initSortingAndLookup();// 初始化拉框和搜索框
		// Must precede initRealQuestionList and getMock, which need m_listViewRealQuestion to
		// attach the adapter.
		initScrollList();// 初始化滚动列表
		if (n_first)
		{

		initRealQuestionList();// 初始化试题列表
		
		initList();// 初始化试题列表数据
	}else if (!n_first)
	{
		// 从缓存读取试题列表
		getMock();
	}
		// Regions load in the background; until they arrive the spinner holds only the "全部" entry
		// with id -1.
		initRegion();// 初始化地区
	}
	
	// 将试题列表序列化后存入缓存
	private void storeCache()
	{
		// Serializes the whole list of string maps with Java serialization, Base64 encodes the
		// bytes and commits them under MOCKCACHE. updateAdapterData calls this after every page,
		// so the cache follows the latest displayed list.
		SharedPreferences.Editor editor =sp.edit();
ByteArrayOutputStream toByte = null;
	try{
		toByte = new ByteArrayOutputStream();
		
		ObjectOutputStream oos = new ObjectOutputStream(toByte);
		oos.writeObject(m_arrDetailArray);
	}catch(IOException e){
		e.printStackTrace();
	}		
	String mocklist = new String(Base64Coder.encode(toByte.toByteArray()));
	editor.putString(MOCKCACHE, mocklist);
        // commit writes synchronously on the calling thread, which here is the handler's thread.
        editor.commit();
   }
	
	// 从缓存恢复试题列表，失败时重新加载
	private void getMock()
	{

	    try
	    {
			// sp.getString returns null when nothing was cached. Any exception escaping decoding
			// or adapter setup reaches the outer catch, which loads from the network instead.
			byte[] base64Bytes = Base64Coder.decode(sp.getString(MOCKCACHE, null));
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			// Stream and class errors are only logged here, so the adapter is then built on the
			// list as it stood, which is empty on a fresh activity.
			try{
				ObjectInputStream ois = new ObjectInputStream(bais);				
				// Unchecked cast that expects exactly the List of Map<String, String> written by
				// storeCache.
				m_arrDetailArray = (List<Map<String, String>>)ois.readObject();
			}catch(StreamCorruptedException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}catch(ClassNotFoundException e){
				e.printStackTrace();
			}
			if(m_listViewRealQuestion != null)
			{
				m_adapter = new MockListAdapter(MockListActivity.this,  m_arrDetailArray);
				m_listViewRealQuestion.setAdapter(m_adapter);
			}
	    }
	    catch (Exception e)
	    {
	    	// This fallback mirrors the n_first branch of onCreate.
	    	initRealQuestionList();// 初始化试题列表
	    	initList();// 初始化试题列表数据
	    	e.printStackTrace();
	    }
	        
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// After the first resume, every return to this screen refetches from position 1. Existing
		// records in m_arrRealRecord are overwritten key by key, not cleared.
		if(!m_bCreate)
		{
			m_nStartIndex = 1;
			initList();
		} 
		else 
		{
			m_bCreate = false;
		}
	}

	// 初始化列表数据
	private void initList()
	{
		// Clears the stop flag so loadMoreData sends a request even after the last page was
		// reached.
		m_bDisableLoading = false;
		loadMoreData();
	}

	// 初始化滚动列表
	private void initScrollList()
	{
		m_listViewRealQuestion = (ListView) findViewById(R.id.listView_RealList);
		m_moreView = getLayoutInflater().inflate(R.layout.count_list_more_view,
				null);
		if (m_listViewRealQuestion != null)
		{
			m_listViewRealQuestion.setOnScrollListener(this);
			// The footer is added before any adapter is set and stays hidden until a
			// scroll-triggered load shows it.
			m_listViewRealQuestion.addFooterView(m_moreView);
			m_moreView.setVisibility(View.GONE);
			m_listViewRealQuestion
					.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id)
						{
							// Clicks on the footer row are ignored, because its position lies past
							// the end of m_arrDetailArray.
							if(view != m_moreView)
							{
								if (NetWorkHelper.isNetworkAvailable(MockListActivity.this))
								{
									// Only rows whose paperid parses to zero or more open a paper;
									// a non-numeric value throws NumberFormatException.
									if (Integer.parseInt(m_arrDetailArray.get(position).get("paperid"))>= 0)
									{
										if(m_prodialog == null || !m_prodialog.isShowing())
										{
											m_prodialog = new SimProgressDialog(
													MockListActivity.this, getResources()
															.getString(
																	R.string.solnevik_mock_loadingpaper));
											m_prodialog.show();
										}
										m_nIndex = position;
										if (m_handlerPostExecute != null)
										{
											// The request starts one second later, after the
											// progress dialog is up. The list stores time in
											// minutes, so it is turned back into seconds: "90"
											// becomes 5400.
											m_handlerPostExecute
													.postDelayed(
															new Runnable()
															{
																@Override
																public void run()
																{
																	getRealQuestionData(
																			Integer.parseInt(m_arrDetailArray
																					.get(m_nIndex)
																					.get("pastpaperid")),
																			Integer.parseInt(m_arrDetailArray
																					.get(m_nIndex)
																					.get("time")) * 60);
																}
															},
															1000L);
										}
									}
								} 
								else 
								{
									CommonMethod
											.networkingErr(MockListActivity.this);
								}								
								
							}
						}
					});
		}
	}

	// 地区数据获取
	private void initRegion()
	{
		// Uses the application context. callbackRegionCode later refills m_arrProvinceName and
		// m_arrAreaID.
		NetTaskManagement.getInstance(this.getApplicationContext())
				.RegionCodeWithAll(callbackRegionCode);
	}

	// 获取试题详细信息
	private void getRealQuestionData(int nPastPaperId, int nTotalTime)
	{
		// userid is inherited from BasicActivity. The reply comes back through callbackGetPaper as
		// message 49669.
		NetTaskManagement.getInstance(this.getApplicationContext())
				.QuestionReal(callbackGetPaper, nPastPaperId, nTotalTime,
						userid);
	}

	// 加载更多数据
	private void loadMoreData()
	{
		// Shows a loading dialog and locks the search button until the handler finishes the page.
		// It then requests RECORD_PAGE_SIZE records from m_nStartIndex, filtered by the selected
		// area id and year.
		if (!m_bDisableLoading)
		{
			if(m_prodialog == null || !m_prodialog.isShowing())
			{
				m_prodialog = new SimProgressDialog(MockListActivity.this, getResources()
						.getString(R.string.solnevik_warning_pageloading));
				m_prodialog.show();
			}
			if (m_buttonSearch != null)
				m_buttonSearch.setClickable(false);
			m_bLoading = true;
			// The year button shows either "全部" or digits followed by one suffix character. "全部"
			// is sent as "0"; otherwise the last character is cut, so only the digits are sent.
			NetTaskManagement.getInstance(this.getApplicationContext()).QuestionRealRecord_Search(
					callbackRealList_Search,
					m_arrAreaID[m_spinnerSortingByArea.getSelectedItemPosition()],
					m_buttonSortingByYear
							.getText()
							.toString()
							.equalsIgnoreCase("全部") ? "0"
							: m_buttonSortingByYear
									.getText()
									.toString()
									.substring(
											0,
											m_buttonSortingByYear.getText()
													.toString().length() - 1),
					RECORD_PAGE_SIZE, m_nStartIndex);
		}
	}

	// 滚动加载数据
	public void getLoadData()
	{
		// Sends the same request as loadMoreData but skips the stop-flag check, the dialog and the
		// button lock. Only the scroll path reaches it, through message 49670.
		NetTaskManagement.getInstance(this.getApplicationContext()).QuestionRealRecord_Search(
				callbackRealList_Search,
				m_arrAreaID[m_spinnerSortingByArea.getSelectedItemPosition()],
				m_buttonSortingByYear
						.getText()
						.toString()
						.equalsIgnoreCase("全部") ? "0"
						: m_buttonSortingByYear
								.getText()
								.toString()
								.substring(
										0,
										m_buttonSortingByYear.getText()
												.toString().length() - 1),
				RECORD_PAGE_SIZE, m_nStartIndex);
	}

	private void reloadSpin()
	{
		// Rebuilds the spinner from the latest region names and selects the first entry, so
		// searches index the new m_arrAreaID by spinner position.
		m_adapterSortingByArea = new SpinnerAdapter(this, android.R.layout.simple_spinner_item,
				m_arrProvinceName);
		if ((m_spinnerSortingByArea != null) && (m_adapterSortingByArea != null))
		{
			m_spinnerSortingByArea.setAdapter(m_adapterSortingByArea);
			m_spinnerSortingByArea.setSelection(0);
		}	
	}

	// 初始化拉框和搜索框

	private void initSortingAndLookup()
	{
		bt_back_home = (ImageButton)findViewById(R.id.button_TitleBar_Back);
		if (bt_back_home != null)
		{
			bt_back_home.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{


					// Finishes first and then writes "W" false, so the next launch of this screen
					// reads its list from the cache.
					finish();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("W",false); 
					editor.commit(); 

					
				}
			});
		}
		m_spinnerSortingByArea = (Spinner) findViewById(R.id.spinner_RealList_SortingbyArea);
		LinearLayout.LayoutParams spinnerSortingParams = (LinearLayout.LayoutParams) m_spinnerSortingByArea
				.getLayoutParams();
		// Sizes scale a 156 by 38 design with widthScale, and the height is computed from the
		// truncated width to keep the ratio. A scale of 2 gives 312 wide and 312*38/156 = 76 high.
		spinnerSortingParams.width = (int) (SolneVikBaseApplication.widthScale * 156);
		spinnerSortingParams.height = (int) (SolneVikBaseApplication.widthScale * 156) * 38
				/ 156;
		m_spinnerSortingByArea.setLayoutParams(spinnerSortingParams);
		m_buttonSortingByYear = (Button) findViewById(R.id.button_RealList_SortingbyYear);

		// Without region data, a single "全部" entry with id -1 keeps m_arrAreaID indexable by
		// spinner position.
		if (m_arrProvinceName == null || m_arrProvinceName.length == 0
				|| m_arrAreaID == null || m_arrAreaID.length == 0)
		{
			m_arrProvinceName = new String[1];
			m_arrProvinceName[0] = "全部";
			m_arrAreaID = new int[1];
			m_arrAreaID[0] = -1;
		}
		m_adapterSortingByArea = new SpinnerAdapter(this, android.R.layout.simple_spinner_item,
				m_arrProvinceName);

		LinearLayout.LayoutParams buttonSortingParams = (LinearLayout.LayoutParams) m_buttonSortingByYear
				.getLayoutParams();
		// Same scaling on a 178 by 38 design; a scale of 2 gives 356 by 76.
		buttonSortingParams.width = (int) (SolneVikBaseApplication.widthScale * 178);
		buttonSortingParams.height = (int) (SolneVikBaseApplication.widthScale * 178) * 38
				/ 178;
		m_buttonSortingByYear.setLayoutParams(buttonSortingParams);

		if ((m_spinnerSortingByArea != null) && (m_adapterSortingByArea != null))
		{
			m_spinnerSortingByArea.setAdapter(m_adapterSortingByArea);
			m_spinnerSortingByArea.setSelection(0);
		}
		if (m_buttonSortingByYear != null)
		{
			// The default text "全部" is the value loadMoreData maps to year "0".
			m_buttonSortingByYear.setText("全部");
			m_buttonSortingByYear.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!Utility.isFastDoubleClick())
					{
						getDatePicker();		
					}					
				}
			});
		}
		m_buttonSearch = (Button) findViewById(R.id.button_RealList_LookUp);
		LinearLayout.LayoutParams buttonSearchParams = (LinearLayout.LayoutParams) m_buttonSearch
				.getLayoutParams();
		// Same scaling on a 95 by 38 design.
		buttonSearchParams.width = (int) (SolneVikBaseApplication.widthScale * 95);
		buttonSearchParams.height = (int) (SolneVikBaseApplication.widthScale * 95) * 38
				/ 95;
		m_buttonSearch.setLayoutParams(buttonSearchParams);

		if (m_buttonSearch != null)
		{
			m_buttonSearch.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!Utility.isFastDoubleClick())
					{
						if (NetWorkHelper.isNetworkAvailable(MockListActivity.this))
						{
							// Clears both record stores and the paging state before loading, so
							// results for the new filter are not merged into old positions.
							m_bLoading = true;
							m_arrDetailArray.clear();
							m_arrRealRecord.clear();
							m_nStartIndex = 1;
							m_bDisableLoading = false;
							loadMoreData();
						}
						else
						{
							CommonMethod
									.networkingErr(MockListActivity.this);
						}
					}			
				}
			});
		}
	}

	// 初始化试题列表
	private void initRealQuestionList()
	{
		if (m_listViewRealQuestion != null)
		{
			m_adapter = new MockListAdapter(this,
					m_arrDetailArray);
			m_listViewRealQuestion.setAdapter(m_adapter);
		}
	}
	// 获取日期选择框
	@SuppressLint("NewApi")
	private void getDatePicker() {
		// Android's managed dialogs call onCreateDialog only on the first showDialog(0). The
		// calendar therefore sets the initial year only once, and later calls reuse the same
		// dialog.
		m_calendar = Calendar.getInstance();
        showDialog(0);
        int SDKVersion = CommonMethod.getSDKVersionNumber();
    	// The DatePicker is searched inside the decor view of the dialog that showDialog has just
    	// created in m_pickerDialog.
    	DatePicker dp = findDatePicker((ViewGroup) m_pickerDialog.getWindow().getDecorView());
    	if (dp != null) {     
    		// sdk版本小于11时，屏蔽月日选择框
    		if (SDKVersion < 11) {
        		((ViewGroup) dp.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
        		((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE); 			
    		}
    		// sdk版本大于14时，若首个选择框最大值大于100（即为年份），屏蔽其后两个选择框，否则屏蔽前两个选择框
    		if (SDKVersion > 14) {
    			// The NumberPickers sit two levels below the DatePicker, and a year picker is
    			// recognized by a maximum above 100. SDK versions 11 through 14 hide nothing in
    			// this method.
    			View viewYear = ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(0);     	
    			if (viewYear instanceof NumberPicker) {     				
    				if(((NumberPicker) viewYear).getMaxValue() > 100) {
    	    			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
    	    			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);  		
    				} else {
    	    			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
    	    			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE); 
    				}
    			}		
    		}    			
    	}
	}
	// 递归查找日期控件
	private DatePicker findDatePicker(ViewGroup group)
    {
        // Depth-first search that returns the first DatePicker in child order. It returns null
        // when the group is null or contains none.
        if (group != null)
        {
            for (int i = 0, j = group.getChildCount(); i < j; i++)
            {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker)
                {
                    return (DatePicker) child;
                }
                else if (child instanceof ViewGroup)
                {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null) return result;
                }
            }
        }
        return null;
    }
	// 创建年份选择对话框
	@Override  
    protected Dialog onCreateDialog(int id)
    {  
		// Only id 0 builds a dialog; case 0 falls through to the break, and any other id returns
		// null with m_pickerDialog cleared.
		m_pickerDialog = null;
	    switch(id)
	    {
	    case 0:
	    	m_pickerDialog = new DatePickerDialog_OnlyYear(MockListActivity.this,
	    		new DatePickerDialog.OnDateSetListener()	    	
	    	    {
	    	        @Override
	    	        public void onDateSet(DatePicker view, int year,
	    	                int monthOfYear, int dayOfMonth)
	    	        {
	    	        	// The chosen year goes to the handler as message 49665, which updates the
	    	        	// button text.
	    	        	Message msg = Message.obtain();
	    	        	msg.arg1 = year;
	    	        	msg.what = 49665;// 更新年份
	    	        	m_handlerPostExecute.sendMessage(msg);	    	        		    	        	
	    	        } 	    	        
	    	    }, m_calendar.get(Calendar.YEAR), m_calendar.get(Calendar.MONTH), m_calendar.get(Calendar.DAY_OF_MONTH));	    	    	    	
	    	// The title shows the calendar's year followed by 年.
	    	m_pickerDialog.setTitle(new StringBuilder()
	    	.append(m_calendar.get(Calendar.YEAR))
			.append(" " + "年" + " ")
	    	.toString());
	    default:
	    	break;
	    }
	    return m_pickerDialog;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// getCount includes the footer while it is attached, so this fires once the last row is
		// visible. The footer shows at once, and message 49670 requests data 500 ms later.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && !m_bLoading
				&& (view.getLastVisiblePosition() == view.getCount() - 1))
		{
			m_moreView.setVisibility(View.VISIBLE);
			m_bLoading = true;
			m_handlerPostExecute.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					m_handlerPostExecute.sendEmptyMessage(49670);// 加载数据
				}
			}, 500L);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	// 更新试题列表数据
	private void updateAdapterData(boolean bOrigin)
	{
		// Rebuilds the whole display list from m_arrRealRecord in ascending key order, storing
		// every field as a string, then caches it. With no records the list is left unchanged but
		// is still cached.
		if ((m_arrRealRecord != null) && (m_arrRealRecord.size() > 0))
		{
			m_arrDetailArray.clear();
			for (int i = 0; i < m_arrRealRecord.size(); i++)
			{
				Map<String, String> mapExamNameAndDate = new HashMap<String, String>();
				mapExamNameAndDate.put("title",
						m_arrRealRecord.get(m_arrRealRecord.keyAt(i))
								.getPaperName());
				// Integer division turns seconds into whole minutes, so 5430 becomes "90".
				mapExamNameAndDate
						.put("time",
								m_arrRealRecord.get(m_arrRealRecord.keyAt(i))
										.getTime()
										/ 60 + "");
				mapExamNameAndDate.put("sum",
						m_arrRealRecord.get(m_arrRealRecord.keyAt(i))
								.getTotalnum() + "");
				mapExamNameAndDate.put("pastpaperid",
						m_arrRealRecord.get(m_arrRealRecord.keyAt(i))
								.getPastId() + "");
				mapExamNameAndDate.put("paperid",
						m_arrRealRecord.get(m_arrRealRecord.keyAt(i)).getId()
								+ "");
				mapExamNameAndDate
						.put("status",
								m_arrRealRecord.get(m_arrRealRecord.keyAt(i))
										.getStatus() + "");
				m_arrDetailArray.add(mapExamNameAndDate);
			}
		}
		storeCache();
	}

	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages arriving after finish are dropped, so late network replies never touch the
			// views.
			if (!isFinishing())
			{
				switch (msg.what)
				{
				case 49670:// 加载数据
					getLoadData();

					break;
				case 49668:// 更新列表数据
					// A SparseArray payload is a page. Anything else, including the null sent by
					// setFinished(false), takes the empty branch.
					if ((msg.obj != null) && (msg.obj instanceof SparseArray<?>))
					{
						@SuppressWarnings("unchecked")
						SparseArray<RealQuestionTest> arrRecord = (SparseArray<RealQuestionTest>) msg.obj;
						for (int i = 0; i < arrRecord.size(); i++)
						{
							// Keys shift by m_nStartIndex - 1 to absolute positions: with
							// m_nStartIndex 21, a returned key k is stored at k + 20. A page of 20
							// then moves m_nStartIndex to 41.
							m_arrRealRecord.put(
									arrRecord.keyAt(i) + m_nStartIndex
											- 1,
									arrRecord.valueAt(i));
						}
						m_nLoadCount = arrRecord.size();

						m_nStartIndex = m_nStartIndex + m_nLoadCount;
						updateAdapterData(false);
						m_moreView.setVisibility(View.GONE);
						m_adapter.notifyDataSetChanged();
						// Unlocks the search button that loadMoreData locked.
						if(m_bLoading && (m_buttonSearch != null))
							m_buttonSearch.setClickable(true);
						m_bLoading = false;
						// A page shorter than RECORD_PAGE_SIZE counts as the last one. The footer
						// is removed, and loadMoreData stops sending until initList or a search
						// clears the flag.
						if (RECORD_PAGE_SIZE - m_nLoadCount > 0)
						{
							m_listViewRealQuestion.removeFooterView(m_moreView);
							m_bDisableLoading = true;
						}
						else
						{
							m_bDisableLoading = false;
						}
					}
					else
					{
						// An empty or failed result counts as zero records, which ends paging like
						// a short page whenever RECORD_PAGE_SIZE is positive.
						m_nLoadCount = 0;
						m_moreView.setVisibility(View.GONE);
						m_adapter.notifyDataSetChanged();
						if(m_bLoading && (m_buttonSearch != null))
							m_buttonSearch.setClickable(true);
						m_bLoading = false;
						if (RECORD_PAGE_SIZE - m_nLoadCount > 0)
						{
							m_listViewRealQuestion.removeFooterView(m_moreView);
							m_bDisableLoading = true;
						}
						else
						{
							m_bDisableLoading = false;
						}
					}
					
					if(m_prodialog != null) 
					{
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					
					// A page reply also marks creation as done, so the next onResume reloads from
					// position 1.
					if (m_bCreate)
					{
						m_bCreate = false;
					}
					break;
				case 49669:// 更新试卷信息
					// A PastPaper opens MockPointActivity with needtime set; a null payload from
					// setFinished(false) only closes the dialog.
					if (msg.obj != null)
					{
						Intent intent = new Intent(MockListActivity.this,
								MockPointActivity.class);
						intent.putExtra("pastpaper", (PastPaper) msg.obj);
						intent.putExtra("needtime", true);
						startActivity(intent);
						
						if (m_prodialog != null)
							m_prodialog.dismiss();
						m_prodialog = null;
					}
					if(m_prodialog != null) 
					{
						m_prodialog.dismiss();
					}
					m_prodialog = null;
					break;
				case 49666:// 重新加载拉框数据
					reloadSpin();
					break;
				case 49665:// 更新年份
					// The 年 suffix added here is the character loadMoreData strips before sending
					// the year.
					int nDate = msg.arg1;
					m_buttonSortingByYear.setText(String.valueOf(nDate) + "年");
					break;
				}
			}
		}
	};
		
	/**
	 * Data arrives through setData and failure through setFinished(false); both end as message
	 * 49669 on the UI handler.
	 */
	private ICallBack callbackGetPaper = new ICallBack()// 获取试卷回调
	{
		// Set by setParams. setData reads "remaintime" from it, so setParams must be called first.
		private Bundle bundle;
		public void setProgress(int rate)
		{

		}
		public void setData(Message data)
		{
			Message msg = new Message();
			msg.what = 49669;
			msg.obj = data.obj;
			// A negative remaining time is replaced by the "remaintime" parameter, parsed with
			// Integer.valueOf, which throws on a non-numeric value.
			if(msg.obj != null && msg.obj instanceof PastPaper && ((PastPaper) msg.obj).getRemainTime() < 0)
			{
				int nRemain = Integer.valueOf(bundle.getString("remaintime"));
				((PastPaper) msg.obj).setRemainTime(nRemain);
			}
			m_handlerPostExecute.sendMessage(msg);
		}

		public void setError(String msg)
		{
			// Errors go to the inherited m_handler as message 15678723, with the text under
			// "errorinfo".
			Message mssg = m_handler.obtainMessage(15678723);// 错误提示
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		public void setFinished(boolean isover)
		{
			// false means the task ended without data; the null payload still dismisses the
			// loading dialog.
			if (!isover)
			{
				Message msg = new Message();
				msg.what = 49669;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{
			this.bundle = bundle;
		}
	};

	/**
	 * Wraps each result as message 49668. A failure sends the same message with null, which ends
	 * paging and unlocks the search button.
	 */
	private ICallBack callbackRealList_Search = new ICallBack()// 试题加载回调
	{
		public void setProgress(int rate)
		{

		}

		public void setData(Message data)
		{
			Message msg = new Message();
			msg.what = 49668;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		public void setError(String msg)
		{
			Message mssg = m_handler.obtainMessage(15678723);// 错误提示
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		public void setFinished(boolean isover)
		{
			if (!isover)
			{
				Message msg = new Message();
				msg.what = 49668;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{

		}
	};
	private ICallBack callbackRegionCode = new ICallBack()// 地区回调
	{
		public void setProgress(int rate)
		{

		}

		public void setData(Message data)
		{
			// Both arrays are replaced from the bundle. The spinner is rebuilt only when both
			// exist with equal lengths, since searches index m_arrAreaID by spinner position.
			Bundle bundle = data.getData();
			if (bundle != null)
			{
				m_arrProvinceName = bundle
						.getStringArray("areaname");
				m_arrAreaID = bundle
						.getIntArray("areaid");
			}

			if ((m_arrProvinceName != null)
					&& (m_arrAreaID != null)
					&& (m_arrProvinceName.length == m_arrAreaID.length)
					&& (m_handlerPostExecute != null))
			{
				m_handlerPostExecute
						.sendEmptyMessage(49666);
			}
		}

		public void setError(String msg)
		{
			Message mssg = m_handler.obtainMessage(15678723);// 错误提示
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		public void setFinished(boolean isover)
		{
			if (!isover)
			{
				// On failure, the region URL is passed to NetDatedManagement.trigger, and the
				// spinner is rebuilt from whatever arrays are held, which is the single-entry
				// default if nothing arrived.
				NetDatedManagement.trigger(URLConfigure.URL_REGIONCODE);
				if (m_handlerPostExecute != null)
				{
					m_handlerPostExecute
							.sendEmptyMessage(49666);
				}
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{
		}
	};
	
	@Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	  {  
	   // The back key finishes the activity. Every key press, back or not, then writes "W" false
	   // before being passed to the superclass.
	   if (keyCode == KeyEvent.KEYCODE_BACK  ||  event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
	   {  
	  	 finish();
	   }  
	 n_first=false;
	 SharedPreferences.Editor editor = sharedPreferences.edit();
	 editor.putBoolean("W",n_first); 
	 editor.commit(); 
	 	   return super.onKeyDown(keyCode, event);
} 
}
