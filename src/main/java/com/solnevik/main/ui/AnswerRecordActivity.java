/*
 * Shows three swipeable pages (answer history, wrong-question statistics and favorites), each
 * filled from a network request made through NetTaskManagement. Every ICallBack turns its result
 * into a message for m_handlerPostExecute, so list updates, paging and dialog handling all happen
 * in that handler's handleMessage. The handler sets one completion flag per page, and any failed
 * request clears a shared success flag. Once all three flags are set or any request has failed,
 * the progress dialog is closed, and on first creation only the pages are attached to the pager.
 * The history page loads more rows when scrolled to its end and can be filtered by a type spinner
 * and a month chosen in a day-less date dialog. Tapping a row fetches its details and then opens a
 * resolution or result screen.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.TextView;

import cn.solnevik.bean.CollectRecordData;
import cn.solnevik.bean.ErrorRecordData;
import cn.solnevik.bean.GeneralExamResult;
import cn.solnevik.bean.HistoricalRecord;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.Question;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.PagerSlidingTabStrip;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.ContestRecord;
import com.solnevik.bean.ExamInfo;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.contest.ui.AthleticResultActivity;
import com.solnevik.contest.ui.ExaminationResultActivity;
import com.solnevik.main.adapters.AnswerHistoryAdapter;
import com.solnevik.main.adapters.RecordBrowserAdapter;
import com.solnevik.main.adapters.SlidePageIconAdapter;
import com.solnevik.main.adapters.SpinnerAdapter;
import com.solnevik.mock.MockResultActivity;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/*
 * 答题记录
 */
@SuppressLint("HandlerLeak")
public class AnswerRecordActivity extends BasicActivity implements
		AbsListView.OnScrollListener {

	// Tab pages
	private LayoutInflater m_inflater;				// 布局文件加载器
	/**
	 * Filled only in finishLoading, in the order history, errors, favorites, so it stays empty
	 * until the first load cycle settles.
	 */
	private ArrayList<View> m_arrPageViews;			// 分页视图数组
	
	private SlidePageIconAdapter m_adapter;			// 适配器

	// 答题历史页
	private View m_viewAnswerHistory;				// 答题历史记录视图
	/**
	 * Carries m_moreView as a footer from initAnswerHistoryView onward; the handler removes the
	 * footer once a response holds fewer than RECORD_PAGE_SIZE rows.
	 */
	private ListView listViewRecordHistory;			// 历史记录列表视图
	private View m_moreView;					// 自定义的加载更多视图
	private AnswerHistoryAdapter mAnswerHistoryAdapter;	// 答题历史适配器
	/**
	 * Row maps with the keys title, date, ratio, sum, paperid and from, rebuilt by
	 * updateAdapterData from m_arrHistoryRecord. mAnswerHistoryAdapter holds this same list
	 * instance, so it is cleared and refilled, never reassigned.
	 */
	private ArrayList<Map<String, String>> m_arrSimulationArray;	// "列表视图"所用到的数组
	/**
	 * Records from every page loaded so far; cleared by a first-page response, by a search
	 * response while the start index is 1, and by a new search.
	 */
	private ArrayList<HistoricalRecord> m_arrHistoryRecord = new ArrayList<HistoricalRecord>();
	/**
	 * Row count of the latest response; a value below RECORD_PAGE_SIZE marks the last page.
	 */
	private int mLoadCount;					// 记录刚加载的数据量
	/**
	 * 1-based offset of the next page. If RECORD_PAGE_SIZE were 10, a first page of 10 rows moves
	 * it from 1 to 11 and keeps loading open, while a page of 4 rows moves it to 5 and ends
	 * loading.
	 */
	private int m_nStartIndex = 1;				// 每页第一条记录索引
	/**
	 * Set by the scroll listener when a load is scheduled and cleared when a 43782 message
	 * arrives, so repeated scroll stops do not queue duplicate requests.
	 */
	private boolean m_bLoading;				// 加载状态
	/**
	 * Set once a short or empty page has arrived; while it is true, loadMoreData sends nothing. A
	 * new search and the search branch of getRootData clear it.
	 */
	private boolean m_bEndLoading;			// 加载结束

	// 答题历史页 - 按类型排序、按月查看查询按钮
	private Spinner m_spinnerSortingByType;	// 按类型排序
	private Button m_buttonSortingByMonth;	// 按月查看
	private Calendar calendar;				// 日历对象
	/**
	 * Created by onCreateDialog through showDialog(0), then searched by getDatePicker for its
	 * DatePicker.
	 */
	private DatePickerDialog_WithoutDate m_pickerDialog; // 日历对话框
	private SpinnerAdapter m_adapterSortingByType; // 适配器
		// 查询
	private Button m_buttonSearch;							// 查询按钮
	/**
	 * Stays true once the search button has been used, so every later reload, including one from
	 * onResume, goes through the search request with the current spinner position and month text.
	 */
	private boolean m_bSearching = false;					// 查询状态开关

	// 收藏数据页
	private View m_viewFavorite;						// 收藏数据视图
	private RecordBrowserAdapter m_adapterCollection;	// 收藏数据适配器
	/**
	 * Shared by reference with m_adapterCollection; each map holds title, count and id.
	 */
	private ArrayList<Map<String, String>> m_arrCollectSimulationArray = new ArrayList<Map<String, String>>();	// 收藏数据数组

	// 错题数据页
	private View m_viewErrData;							// 错题数据视图
	private RecordBrowserAdapter m_adapterError;		// 错题数据适配器
	/**
	 * Shared by reference with m_adapterError; each map holds title, count and id.
	 */
	private ArrayList<Map<String, String>> m_arrErrSimulationArray = new ArrayList<Map<String, String>>(); // 错题数据数组

	// TAB 条,模拟标签
	private PagerSlidingTabStrip m_tabs;			// 页签
	private ViewPager m_pager;						// 页签页面

	/**
	 * True from onCreate until the first load cycle settles. While it is true, the pages are
	 * attached to the pager, and the error and favorite lists are not cleared before they are
	 * filled.
	 */
	private boolean m_bCreate;				// 界面首次创建
	/**
	 * History page flag, set by a non-null 43777 message.
	 */
	private boolean m_bPage1LoadingComplete;// 记录页加载完成
	/**
	 * Error page flag, set by a non-null 43779 message.
	 */
	private boolean m_bPage2LoadingComplete;// 记录页加载完成
	/**
	 * Favorites page flag, set by a non-null 43778 message.
	 */
	private boolean m_bPage3LoadingComplete;// 记录页加载完成
	/**
	 * Reset to true at the start of each load cycle and ANDed with every callback's setFinished
	 * value, so a single failure ends the wait on the three page flags.
	 */
	private boolean m_bLoadingPagesSuccessfully; // 页面加载是否完成
	
	/**
	 * Makes the end-of-load block in the handler run its first-load logic only once per cycle.
	 */
	private boolean m_bLoadingCompleted;	// 结束页面加载流程开关
	private ImageButton m_buttonHome;		// "回到主页"按钮

	/**
	 * Order matters here. m_arrType must be read before initSortingAndLookup builds the spinner
	 * adapter, and initTabs must inflate m_viewAnswerHistory before initSortingAndLookup looks up
	 * the spinner and month button inside it. All flags are reset before getRootData so early
	 * callbacks see this cycle's values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		m_bCreate = true;
		m_bLoading = false;
		m_bEndLoading = false;
		setContentView(R.layout.activity_answer_record);
		// 友盟统计
		setUmengStatistic(getClass().getSimpleName());
		
		// Optional string array extra; when it is null the spinner falls back to
		// R.array.solnevik_answerhistory_type.
		m_arrType = this.getIntent().getStringArrayExtra("type");
		initTabs();
		initSortingAndLookup();
		initTitleBar(R.string.solnevik_titlebar_answerhistory, R.drawable.select_title_go_home);
		gotoHome();
		
		// 显示进度对话框
		if(m_prodialog == null || !m_prodialog.isShowing()) {
			// The handler dismisses this dialog when the three requests settle or one of them
			// fails.
			m_prodialog = new SimProgressDialog(this, this.getResources().getString(R.string.solnevik_warning_pageloading));
			m_prodialog.show();
		}
		
		m_bPage1LoadingComplete = false;
		m_bPage2LoadingComplete = false;
		m_bPage3LoadingComplete = false;
		m_bLoadingPagesSuccessfully = true;
		m_bLoadingCompleted = false;
		// 获取首次数据
		getRootData();
	}
	
	// 返回主页
	private void gotoHome(){
		// The title-bar back button opens the home screen and closes this one, the same as the
		// hardware back key in onKeyDown.
		m_buttonHome = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		m_buttonHome.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(AnswerRecordActivity.this, HomepageActivity.class);
				startActivity(intent);
				AnswerRecordActivity.this.finish();
			}
		});
	}

	// 获取首次数据
	private void getRootData() {
		// Starts three independent requests whose replies may come in any order, which is why the
		// handler waits on per-page flags. In search mode the history page goes through
		// loadMoreData with bOrigin true, so no second dialog is created, and its reply arrives as
		// 43782 instead of 43777.
		if (m_bSearching) { // 查询状态
			m_bEndLoading = false;
			loadMoreData(true);	// 开始请求数据
		}
		else {
			// 获取首页数据
			NetTaskManagement.getInstance(getApplicationContext())
					.AnswerQuestionHistory(callbackAnswerQuestionHistory_Origin,
							RECORD_PAGE_SIZE, m_nStartIndex);
		}
		// 收藏数据
		NetTaskManagement.getInstance(getApplicationContext())
				.RecordCollectQuestionData(callbackAnswerQuestionCollectData);
		// 错题数据
		NetTaskManagement.getInstance(getApplicationContext())
				.RecordErrQuestionData(callbackAnswerQuestionErrData);

	}

	// 加载更多
	private void loadMoreData(boolean bOrigin) {
		
		// bOrigin true means the caller already shows a dialog, so none is created here.
		if(!m_bEndLoading) {
			if (!bOrigin && (null == m_prodialog || !m_prodialog.isShowing())) {
				m_prodialog = new SimProgressDialog(AnswerRecordActivity.this, 
						this.getResources().getString(R.string.solnevik_warning_pageloading));
				m_prodialog.show();
			}
	
			// The search request sends the spinner's selected position and the month button's
			// displayed text in the form year年month月, plus the page size and start index. The
			// search button stays unclickable until the 43782 reply re-enables it.
			if (m_bSearching) {
				if (m_buttonSearch != null)
					m_buttonSearch.setClickable(false);  // 禁用点击
				// 有查询信息
				NetTaskManagement
						.getInstance(getApplicationContext())
						.AnswerQuestionHistory_Search(
								callbackAnswerQuestionHistory,
								m_spinnerSortingByType
										.getSelectedItemPosition(),
								m_buttonSortingByMonth.getText().toString(),
								RECORD_PAGE_SIZE, m_nStartIndex);
	
			} else {
				// 请求更多数据
				NetTaskManagement.getInstance(getApplicationContext())
						.AnswerQuestionHistory(callbackAnswerQuestionHistory,
								RECORD_PAGE_SIZE, m_nStartIndex);
			}
		}
	}

	// 回调获取数据
	@Override
	public void onResume() {
		// Skipped on first creation because onCreate has already started loading. Later resumes,
		// such as returning from a result screen, reset paging to 1, show a dialog and reload all
		// three pages so the counts reflect any new practice.
		super.onResume();

		// 首次加载的时候并不用重新获取数据
		if (!m_bCreate) {
			// 防止保存上次数据未刷新
			m_nStartIndex = 1;
			// 添加进度对话框
			if (null == m_prodialog || !m_prodialog.isShowing()) {
				m_prodialog = new SimProgressDialog(this, this.getResources().getString(R.string.solnevik_warning_pageloading));
				m_prodialog.show();
			}
			
			m_bPage1LoadingComplete = false;
			m_bPage2LoadingComplete = false;
			m_bPage3LoadingComplete = false;
			m_bLoadingPagesSuccessfully = true;
			m_bLoadingCompleted = false;
			// 获取数据
			getRootData();
		}
	}

	// 答题记录
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			// Replies that arrive after finish() has been called are dropped, including the
			// end-of-load block.
			if(!isFinishing()) { // 界面是否存活的判断
				switch (msg.what) {
				// First history page: replaces the record list, then advances the start index by
				// the rows received, capped at RECORD_PAGE_SIZE. A null obj, sent on failure,
				// leaves the page flag unset, so only the cleared success flag ends the wait.
				case 43777: // 首页列表数据请求完成
					if (msg.obj != null) {
						m_arrHistoryRecord.clear();
						m_arrHistoryRecord.addAll((ArrayList<HistoricalRecord>) msg.obj);
						mLoadCount = ((ArrayList<HistoricalRecord>) msg.obj).size();
						if (RECORD_PAGE_SIZE - mLoadCount > 0) {
							m_nStartIndex += mLoadCount;
						} else {
							m_nStartIndex += RECORD_PAGE_SIZE;
						}
						// Rebuilds the row maps before notifying, because the adapter reads
						// m_arrSimulationArray and not the record list.
						updateAdapterData(true);
						mAnswerHistoryAdapter.notifyDataSetChanged();
						m_bPage1LoadingComplete = true;

						// A short first page means nothing more to fetch; the footer goes and
						// further scroll loads are blocked.
						if (RECORD_PAGE_SIZE - mLoadCount > 0) {// 结束加载
							listViewRecordHistory.removeFooterView(m_moreView);
							m_bEndLoading = true;
						} else {
							m_bEndLoading = false;
						}
					}
					break;
	
				// Favorites set the third flag and errors the second, matching the pager order in
				// finishLoading.
				case 43778: // 收藏数据
					if (msg.obj != null) {
						get_FavoriteQuestion((ArrayList<CollectRecordData>) msg.obj);
						m_bPage3LoadingComplete = true;
					}
					break;
	
				case 43779: // 错题数据
					if (msg.obj != null) {
						get_ErrorQuestion((ArrayList<ErrorRecordData>) msg.obj);
						m_bPage2LoadingComplete = true;
					}
					break;
	
				// Question list for a tapped error or favorite row, with arg1 carrying the
				// knowledge point id. The dialog is dismissed even when obj is null, which is how
				// a failed request ends.
				case 43780:
					if (msg.obj != null) {// 请求答题数据
						get_AnswerData((ArrayList<Question>) msg.obj, msg.arg1);
					}
					if (m_prodialog != null)
						m_prodialog.dismiss();
					m_prodialog = null;
					break;
				// The type of obj picks the screen: GeneralExamResult goes to the regular or
				// contest result, MockStatistics goes to the mock result with arg1 as its source.
				case 43781: // 请求考试结果数据
					if (msg.obj != null) {
						if (msg.obj instanceof GeneralExamResult) {
							get_ResultData((GeneralExamResult) msg.obj);
						}
						else if(msg.obj instanceof MockStatistics) {
							get_ResultMockData((MockStatistics) msg.obj, msg.arg1);
						}
					}
					if (m_prodialog != null)
						m_prodialog.dismiss();
					m_prodialog = null;
					break;
	
				// Search pages and scroll-loaded pages. Records are appended, except when the
				// start index is still 1, which happens for a new search or a reload in search
				// mode. The start index advances as in the 43777 case.
				case 43782: // 列表数据请求完成
					if (msg.obj != null) {
						if (m_nStartIndex == 1)
							m_arrHistoryRecord.clear();
						m_arrHistoryRecord.addAll((ArrayList<HistoricalRecord>) msg.obj);
						mLoadCount = ((ArrayList<HistoricalRecord>) msg.obj).size();
						if (RECORD_PAGE_SIZE - mLoadCount > 0) {
							m_nStartIndex += mLoadCount;
						} else {
							m_nStartIndex += RECORD_PAGE_SIZE;
						}
						/********** 更新数据 *********/
						updateAdapterData(false);
						// Hides the footer that the scroll listener made visible while the request
						// was pending.
						m_moreView.setVisibility(View.GONE);
						mAnswerHistoryAdapter.notifyDataSetChanged();
						if (m_bSearching) { 
							if (m_buttonSearch != null)
								m_buttonSearch.setClickable(true); // 一个查询完成后，开启查询按钮点击
						}
						m_bLoading = false;
	
						if (RECORD_PAGE_SIZE - mLoadCount > 0) {// 结束加载
							listViewRecordHistory.removeFooterView(m_moreView);
							m_bEndLoading = true;
						} else {
							m_bEndLoading = false;
						}
					} else { // 没有数据了
						// A null obj comes from a failed request and is handled as an empty last
						// page: mLoadCount 0 removes the footer and stops loading until a reload
						// or new search.
						mLoadCount = 0;
						m_moreView.setVisibility(View.GONE);
						mAnswerHistoryAdapter.notifyDataSetChanged();
						if (m_bSearching) {
							if (m_buttonSearch != null)
								m_buttonSearch.setClickable(true);
						}
						m_bLoading = false;
	
						if (RECORD_PAGE_SIZE - mLoadCount > 0)// 结束加载
						{
							listViewRecordHistory.removeFooterView(m_moreView);
							m_bEndLoading = true;
						} else {
							m_bEndLoading = false;
						}
					}
					if (m_prodialog != null)
						m_prodialog.dismiss();
					m_prodialog = null;
					break;
					
				// Posted by the scroll listener three seconds after the list stops at its last
				// row.
				case 43790: // 请求更多数据
					loadMoreData(false);
					break;
	
				// Sent from the date dialog with arg2 already converted to a 1-based month, so the
				// text matches the format that the search request sends.
				case 43791: // 功能：改变时间文字显示
					int year = msg.arg1;
					int month = msg.arg2;
					m_buttonSortingByMonth.setText(year + "年" + month + "月");
					break;
					
				default:
					break;
				}
	
				/** 页面数据加载完成				  */
				// 记录显示完成,关闭进度对话框
				if ((m_bPage1LoadingComplete && m_bPage2LoadingComplete && m_bPage3LoadingComplete)
						|| !m_bLoadingPagesSuccessfully) {
					// The check runs after every message, not just page replies. After a failure,
					// m_bLoadingPagesSuccessfully stays false until the next cycle, so the block
					// runs on every message in between. Once m_bLoadingCompleted is set, later
					// messages only dismiss whatever dialog is current.
					if (!m_bLoadingCompleted) {
						m_bLoadingCompleted = true;
						// On first creation the pages are attached to the pager only here, after
						// their data has arrived or a request has failed. m_bCreate is cleared
						// afterwards, so later loads clear and notify the error and favorite lists,
						// building an adapter only where none exists yet.
						if (m_bLoadingPagesSuccessfully) {
							// 第一次加载
							if (m_bCreate) {
								finishLoading();
							} else {
								if (m_prodialog != null)
									m_prodialog.dismiss();
								m_prodialog = null;
							}
						} else { // 加载失败
							if (m_bCreate)
								finishLoading();
							if (m_prodialog != null)
								m_prodialog.dismiss();
							m_prodialog = null;
						}
					} else {
						if (m_prodialog != null)
							m_prodialog.dismiss();
						m_prodialog = null;
					}
					// finishLoading also clears it; either way, later cycles take the reload path
					// in get_ErrorQuestion, get_FavoriteQuestion and this block.
					if (m_bCreate)
						m_bCreate = false;
				}
			} // end isFinishing
		}
	};

	// 答题历史列表
	private ICallBack callbackAnswerQuestionHistory = new ICallBack() {

		@Override
		public void setProgress(int rate) {

			
		}

		@Override
		public void setParams(Bundle bundle) {
			
			
		}

		// Moves the reply into a fresh message for m_handlerPostExecute so that all list changes
		// go through handleMessage.
		@Override
		public void setData(Message data) {
			
			Message msg = new Message();
			msg.what = 43782;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
			
		}

		// Errors go to the inherited m_handler under its own code with the text under "errorinfo";
		// the page flags and loading state are untouched here, and setFinished handles those.
		@Override
		public void setError(String msg) {
			
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {

			// With &=, one false stays recorded for the rest of the cycle, whatever the other
			// requests report.
			m_bLoadingPagesSuccessfully &= isover;
			if (!isover) {
				Message msg = new Message();
				msg.what = 43782;
				msg.obj = null;
				// A null 43782 resets m_bLoading, re-enables the search button and removes the
				// footer, so the list does not stay in a loading state.
				m_handlerPostExecute.sendMessage(msg);
			}
		}

	};
	
	// 答题历史列表 - 首次加载
	private ICallBack callbackAnswerQuestionHistory_Origin = new ICallBack() {

		@Override
		public void setProgress(int rate) {

			
		}

		@Override
		public void setParams(Bundle bundle) {
			
			
		}

		// Same forwarding as the paged callback, but under 43777, which replaces the record list
		// instead of appending.
		@Override
		public void setData(Message data) {
			
			Message msg = new Message();
			msg.what = 43777;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
			
		}

		@Override
		public void setError(String msg) {
			
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {

			// A failure also clears the shared flag here; the null 43777 that follows does not set
			// the history page flag.
			m_bLoadingPagesSuccessfully &= isover;
			if (!isover) {
				Message msg = new Message();
				msg.what = 43777;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

	};

	// 收藏题目记录
	private ICallBack callbackAnswerQuestionCollectData = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setParams(Bundle bundle) {
			
			
		}

		@Override
		public void setData(Message data) {

			Message msg = new Message();
			msg.what = 43778;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
			
		}

		@Override
		public void setError(String msg) {

			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {

			// On failure, NetDatedManagement.trigger is called with the favorites URL before the
			// null 43778 is posted; the null message leaves the favorites flag unset.
			m_bLoadingPagesSuccessfully &= isover;
			if (!isover) {
				// 重新获取数据
				NetDatedManagement.trigger(URLConfigure.URL_ANSWERCOLLECTDATA);
				Message msg = new Message();
				msg.what = 43778;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
			
		}
		
	};

	// 错题数据接口回调
	private ICallBack callbackAnswerQuestionErrData = new ICallBack() {

		@Override
		public void setProgress(int rate) {
			
			
		}

		@Override
		public void setParams(Bundle bundle) {
			
			
		}

		@Override
		public void setData(Message data) {

			Message msg = new Message();
			msg.what = 43779;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {

			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {

			// Same failure path as the favorites callback, using the wrong-question URL.
			m_bLoadingPagesSuccessfully &= isover;
			if (!isover) {
				// 重新获取数据
				NetDatedManagement.trigger(URLConfigure.URL_ANSWERERRDATA);
				Message msg = new Message();
				msg.what = 43779;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

	};

	// 答题历史-解析（含收藏、错题）
	private ICallBack callbackAnswer = new ICallBack() {
		// Set by setParams; setData reads "kpid" from it.
		private Bundle bundle;
		
		@Override
		public void setProgress(int rate) {
			
		}

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public void setData(Message data) {

			Message msg = new Message();
			msg.what = 43780;
			msg.obj = data.obj;
			if(bundle != null)
				msg.arg1 = Integer.valueOf(bundle.getString("kpid"));	// 指明知识点ID
			m_handlerPostExecute.sendMessage(msg);

		}

		@Override
		public void setError(String msg) {
			
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			
			m_bLoadingPagesSuccessfully &= isover;
			// A failed request still posts 43780 so that the handler dismisses the dialog opened
			// by the row tap.
			if (!isover) {
				Message msg = new Message();
				msg.what = 43780;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}
		
	};

	// 答题历史-结果
	private ICallBack callbackHistory = new ICallBack() {
		// Holds "from" and "paperid" for the requested result.
		private Bundle bundle;
		@Override
		public void setProgress(int rate) {
			
		}

		@Override
		public void setParams(Bundle bundle) {
			// 试卷编号及来源
			this.bundle = bundle;
		}

		@Override
		public void setData(Message data) {
			
			Message msg = new Message();
			msg.what = 43781;
			// The source value goes into arg1; get_ResultMockData passes it on as the "from"
			// extra.
			msg.arg1 = Integer.valueOf(bundle.getString("from"));
			msg.obj = data.obj;
			// The paper id is not part of the reply, so it is copied from the request parameters
			// onto the result object, which the result screens send as the "paperid" extra.
			if(msg.obj != null && (msg.obj instanceof GeneralExamResult || msg.obj instanceof MockStatistics) && bundle != null) {
				// 考试ID
				long paperid = 0;
				// An id that cannot be parsed leaves paperid at 0.
				try {
					paperid = Long.valueOf(bundle.getString("paperid"));
				} catch (NumberFormatException e) {
				}
				if(msg.obj instanceof GeneralExamResult)
					((GeneralExamResult)msg.obj).setPaperID(paperid);
				else if(msg.obj instanceof MockStatistics)
					((MockStatistics)msg.obj).setPaperID(paperid);
			}
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {

			m_bLoadingPagesSuccessfully &= isover;
			if (!isover) {
				Message msg = new Message();
				msg.what = 43781;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}
		
	};

	// 初始化答题历史视图
	private void initAnswerHistoryView() {
		
		// Called from initTabs right after the history page is inflated, so the record list is
		// still empty and the adapter starts with no rows.
		if(m_viewAnswerHistory != null) {
			listViewRecordHistory = (ListView) m_viewAnswerHistory.findViewById(R.id.listView_AnswerHistory);
			// Footer shown while a further page is pending; the handler hides it, or removes it on
			// the last page.
			m_moreView = getLayoutInflater().inflate(R.layout.count_list_more_view, null);// 请求更多
			m_arrSimulationArray = new ArrayList<Map<String, String>>();
	
			updateAdapterData(true);
			mAnswerHistoryAdapter = new AnswerHistoryAdapter(this,
					m_arrSimulationArray);
			if (listViewRecordHistory != null) {
				listViewRecordHistory.setOnScrollListener(this);
				// 添加"加载更多"视图
				listViewRecordHistory.addFooterView(m_moreView);
				m_moreView.setVisibility(android.view.View.GONE); // 先隐藏起来
				listViewRecordHistory.setAdapter(mAnswerHistoryAdapter);
				listViewRecordHistory
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
	
								// Taps on the footer row are ignored.
								if (arg1 != m_moreView) {
									if (NetWorkHelper
											.isNetworkAvailable(AnswerRecordActivity.this)) {
										// Rows whose paperid is 0 or less get no action.
										if (Integer
												.parseInt(m_arrSimulationArray
														.get(arg2).get(
																"paperid")) > 0) { // 非空记录
											if (m_prodialog == null
													|| !m_prodialog.isShowing()) {
												m_prodialog = new SimProgressDialog(
														AnswerRecordActivity.this,
														getResources()
																.getString(
																		R.string.solnevik_answerhistorydialog));
												m_prodialog.show();
											}
											// The runnable reads m_nIndex one second later, when
											// it runs, so the row fetched is whichever was tapped
											// last.
											m_nIndex = arg2;
											if (m_handlerPostExecute != null) {
												m_handlerPostExecute.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																getAnswerHistoryData(
																		Long.parseLong(m_arrSimulationArray
																				.get(m_nIndex)
																				.get("paperid")),
																		Integer.parseInt(m_arrSimulationArray.get(m_nIndex).get("from")));
																// 保存考试类别
																m_strExamType = m_arrSimulationArray
																		.get(m_nIndex)
																		.get("title");
															}
														}, 1000);
											}
										}
									} else {
										CommonMethod
												.networkingErr(AnswerRecordActivity.this);
									}
								}
							}
						});
			}
	
			// "查询"按钮
			m_buttonSearch = (Button) m_viewAnswerHistory.findViewById(R.id.button_AnswerHistory_LookUp);
			LinearLayout.LayoutParams buttonSearchParams = (LinearLayout.LayoutParams) m_buttonSearch
					.getLayoutParams();
			// Width is 95 scaled by widthScale, and height keeps a 95:38 ratio with integer
			// division. For example, with widthScale 1.5: width (int)142.5 = 142, height 142*38/95
			// = 5396/95 = 56.
			buttonSearchParams.width = (int) (95 * SolneVikBaseApplication.widthScale);
			buttonSearchParams.height = (int) (95 * SolneVikBaseApplication.widthScale) * 38 / 95;
			m_buttonSearch.setLayoutParams(buttonSearchParams);
			if (m_buttonSearch != null) {
				m_buttonSearch.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
	
						if (!Utility.isFastDoubleClick()) { // 限制快速提交
							if (NetWorkHelper
									.isNetworkAvailable(AnswerRecordActivity.this)) {
								// Enters search mode and restarts paging at 1 with both lists
								// emptied; bOrigin false makes loadMoreData show its own dialog.
								m_bSearching = true;
								// 清除上次的查询列表
								m_arrSimulationArray.clear();
								m_arrHistoryRecord.clear();
								m_nStartIndex = 1; // 首页参数
								m_bEndLoading = false;
								loadMoreData(false);
							}
	
							else {
								CommonMethod
										.networkingErr(AnswerRecordActivity.this);
							}
						}
					}
				});
			}
		}
	}

	// 更新适配器数据
	private void updateAdapterData(boolean bOrigin){
		// Rebuilds every row from the full record list on each call, so it runs in time
		// proportional to all records loaded so far. "ratio" holds the right-answer count and
		// "sum" the total; numbers are stored as strings.
		m_arrSimulationArray.clear();
		if (m_arrHistoryRecord != null && m_arrHistoryRecord.size() > 0) {
			for (int i = 0; i < m_arrHistoryRecord.size(); i++) {
				Map<String, String> mapExamNameAndDateRatio = new HashMap<String, String>();
				mapExamNameAndDateRatio.put("title", m_arrHistoryRecord.get(i)
						.getTitle());
				mapExamNameAndDateRatio.put("date", m_arrHistoryRecord.get(i)
						.getDate());
				mapExamNameAndDateRatio.put("ratio",
						"" + m_arrHistoryRecord.get(i).getRightnum());
				mapExamNameAndDateRatio.put("sum",
						"" + m_arrHistoryRecord.get(i).getTotalnum());
				mapExamNameAndDateRatio.put("paperid", ""
						+ m_arrHistoryRecord.get(i).getId());
				mapExamNameAndDateRatio.put("from", "" + m_arrHistoryRecord.get(i).getFrom());

				m_arrSimulationArray.add(mapExamNameAndDateRatio);
			}
		}
		
	}

	private int m_nIndex;			// 记录点击记录索引值
	
	// 错题记录
	private void get_ErrorQuestion(ArrayList<ErrorRecordData> arrErrData) {
		
		// Runs for every 43779 reply. The header total comes from the first element's getCount, so
		// an empty or null list leaves the previous total on screen.
		if(m_viewErrData != null) {
			ListView listViewErrData = (ListView) m_viewErrData.findViewById(R.id.listView_AnswerRecord_Browser);
			TextView textViewSum = (TextView) m_viewErrData.findViewById(R.id.textView_AnswerRecord_Sum);
			if (textViewSum != null && arrErrData != null && arrErrData.size() > 0)
				textViewSum.setText(arrErrData.get(0).getCount() + "");
	
			// On first creation the list is still empty; later reloads clear it first so rows are
			// not doubled.
			if (!m_bCreate)
				m_arrErrSimulationArray.clear();
	
			if (arrErrData != null && arrErrData.size() > 0) {
				for (int i = 0; i < arrErrData.size(); i++) {
					Map<String, String> mapKnowledgeAndErrorNum = new HashMap<String, String>();
					mapKnowledgeAndErrorNum.put("title", arrErrData.get(i)
							.getName());
					mapKnowledgeAndErrorNum.put("count",
							arrErrData.get(i).getErrornum() + "");
					mapKnowledgeAndErrorNum.put("id", arrErrData.get(i).getId() + "");
					m_arrErrSimulationArray.add(mapKnowledgeAndErrorNum);
	
				}
			}
			
			// The adapter and click listener are created once; later replies refill the shared
			// list and only notify.
			if (m_adapterError == null) {
				
				m_adapterError = new RecordBrowserAdapter(this,
						m_arrErrSimulationArray, 1); // 错题数据
				listViewErrData.setAdapter(m_adapterError);
				listViewErrData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
	
						if (NetWorkHelper.isNetworkAvailable(AnswerRecordActivity.this)) {
							// Rows with an error count of 0 get no action.
							if (Integer.parseInt(m_arrErrSimulationArray.get(arg2)
									.get("count")) > 0) {
	
								if (m_prodialog == null || !m_prodialog.isShowing()) {
									m_prodialog = new SimProgressDialog(AnswerRecordActivity.this, 
										AnswerRecordActivity.this.getResources()
											.getString(R.string.solnevik_errprogressdialog));
									m_prodialog.show();
								}
								m_nIndex = arg2;
								if (m_handlerPostExecute != null) {
									m_handlerPostExecute.postDelayed(
										new Runnable() {
											@Override
											public void run() {
												// The row id is sent as the knowledge point id; the
												// reply comes back through callbackAnswer as 43780.
												getErrAnswerData(Integer
														.parseInt(m_arrErrSimulationArray.get(m_nIndex).get("id")));
											}
										}, 1000);
								}
							}
						}
						 else 
							CommonMethod.networkingErr(AnswerRecordActivity.this);
					}
				});
			} else if (m_adapterError != null)
				m_adapterError.notifyDataSetChanged();
	
			// 开始练习按钮
			Button buttonPractise = (Button) m_viewErrData
					.findViewById(R.id.button_AnswerRecord_Practise);
			// A new listener replaces the old one on each reply. setOnClickListener also makes the
			// view clickable, which is why the zero-count check below must come after it.
			buttonPractise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
	
					if (NetWorkHelper.isNetworkAvailable(AnswerRecordActivity.this)) {
						// Stores the training settings for wrong-question mode before the
						// inherited gotoExam starts the exam.
						ExamInfo.getInstance(getApplicationContext()).save(
						         ConstValue.TRAINING_STATUS_INCORRECT, 10, 400, 0);
						// 开始考试
						gotoExam();
					}
					 else {
							CommonMethod.networkingErr(AnswerRecordActivity.this);
					}
	
				}
			});
			// 总错题量为0，屏蔽按钮
			if (arrErrData != null && arrErrData.size() != 0
					&& arrErrData.get(0).getCount() == 0) {
				// Disabled only when the first element reports a total of 0; an empty list leaves
				// the button clickable.
				buttonPractise.setClickable(false);
			}
		}
		
	}

	// 收藏记录
	private void get_FavoriteQuestion(ArrayList<CollectRecordData> arrCollectData) {

		// The favorites page is inflated from the same layout as the error page, so its title,
		// browse label and status text are overwritten here with the favorites strings.
		if(m_viewFavorite != null) {
			ListView listViewCollect = (ListView) m_viewFavorite.findViewById(R.id.listView_AnswerRecord_Browser);
			TextView textViewTitle = (TextView) m_viewFavorite.findViewById(R.id.textView_AnswerRecord_Title);
			TextView textViewBrowser = (TextView) m_viewFavorite.findViewById(R.id.textView_AnswerRecord_Browser);
			TextView textViewSum = (TextView) m_viewFavorite.findViewById(R.id.textView_AnswerRecord_Sum);
			if (textViewTitle != null)
				textViewTitle.setText(R.string.solnevik_record_practise_collected_question);
			if (textViewBrowser != null)
				textViewBrowser.setText(R.string.solnevik_record_browser_analysis);
			if (textViewSum != null) {
				// Unlike the error page, an empty or null list shows a total of "0".
				if (arrCollectData == null || arrCollectData.size() == 0)
					textViewSum.setText("0"); // 没有收藏数据时的显示
				else
					textViewSum.setText(arrCollectData.get(0).getCount() + "");
			}
			
			TextView textViewQuestionState = (TextView) m_viewFavorite.findViewById(R.id.textView_AnswerRecord_QuestionStatus);
			if (textViewQuestionState != null)
				textViewQuestionState.setText(R.string.solnevik_record_sum_collected);
			if (!m_bCreate)
				m_arrCollectSimulationArray.clear();
	
			if (arrCollectData != null && arrCollectData.size() != 0) {
				for (int i = 0; i < arrCollectData.size(); i++) {
					Map<String, String> mapKnowledgeAndCollectedNum = new HashMap<String, String>();
					mapKnowledgeAndCollectedNum.put("title", arrCollectData.get(i)
							.getName());
					mapKnowledgeAndCollectedNum.put("count",
							arrCollectData.get(i).getCollectnum() + "");
					mapKnowledgeAndCollectedNum.put("id", arrCollectData.get(i).getId() + "");
	
					m_arrCollectSimulationArray.add(mapKnowledgeAndCollectedNum);
				}
			}
			
			// The adapter is built with mode 2 here and mode 1 for errors, from the same layout
			// and adapter class.
			if (m_adapterCollection == null) {
				m_adapterCollection = new RecordBrowserAdapter(this,
						m_arrCollectSimulationArray, 2); // 收藏数据
				listViewCollect.setAdapter(m_adapterCollection);
				listViewCollect
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
	
								if (NetWorkHelper.isNetworkAvailable(AnswerRecordActivity.this)) {
									if (Integer.parseInt(m_arrCollectSimulationArray
											.get(arg2).get("count")) > 0) {
										if (m_prodialog == null
												|| !m_prodialog.isShowing()) {
											m_prodialog = new SimProgressDialog(
													AnswerRecordActivity.this, 
													AnswerRecordActivity.this.getResources()
												.getString(R.string.solnevik_collectporgressdl));
											m_prodialog.show();
										}
										m_nIndex = arg2;
										if (m_handlerPostExecute != null) {
											m_handlerPostExecute.postDelayed(
												new Runnable() {
													@Override
													public void run() {
														// The row id is sent as the knowledge point id; the
														// result comes back through callbackAnswer as 43780.
														getCollectAnswerData(Integer.parseInt(m_arrCollectSimulationArray
														.get(m_nIndex).get("id")));
													}
												}, 1000);
										}
									}
								}
								 else 
									CommonMethod.networkingErr(AnswerRecordActivity.this);
							}
	
						});
			} else if (m_adapterCollection != null)
				m_adapterCollection.notifyDataSetChanged();
	
			// 开始练习按钮
			Button buttonPractise = (Button) m_viewFavorite.findViewById(R.id.button_AnswerRecord_Practise);
			buttonPractise.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					
					if (NetWorkHelper.isNetworkAvailable(AnswerRecordActivity.this)) {
							ExamInfo.getInstance(getApplicationContext()).save(
							         ConstValue.TRAINING_STATUS_COLLECT, 10, 400, 0);
							// 开始考试
							gotoExam();
					}
					 else {
							CommonMethod.networkingErr(AnswerRecordActivity.this);
					}
				}
			});
			// 收藏数据量为0，屏蔽练习按钮
			if (arrCollectData != null && arrCollectData.size() != 0
					&& arrCollectData.get(0).getCount() == 0) {
				// Placed after setOnClickListener for the same reason as on the error page.
				buttonPractise.setClickable(false);
			}
		}
		
	}

	// 初始化分页导航
	private void initTabs() {
		// Only inflates and looks up views; the pages reach the pager later, in finishLoading.
		m_inflater = getLayoutInflater();
		m_arrPageViews = new ArrayList<View>();

		m_viewAnswerHistory = m_inflater.inflate(R.layout.viewpager_answerhistory,
						null);
		
		// 初始化答题历史视图
		initAnswerHistoryView();
		
		// The error and favorites pages are two separate inflations of one layout, so their view
		// ids repeat but the views differ.
		m_viewErrData = m_inflater.inflate(R.layout.viewpager_errdata, null);
		m_viewFavorite = m_inflater.inflate(R.layout.viewpager_errdata, null);

		// 得到分页Tab及视图控件
		m_tabs = (PagerSlidingTabStrip) findViewById(R.id.tabStrip_AnswerRecord);
		m_pager = (ViewPager) findViewById(R.id.viewPager_AnswerRecord);
	}

	// 完成加载
	private void finishLoading() {
		// Titles from solnevik_answerrecord are paired with these pages by position: history,
		// errors, favorites.
		m_arrPageViews.add(m_viewAnswerHistory);
		m_arrPageViews.add(m_viewErrData);
		m_arrPageViews.add(m_viewFavorite);

		String[] titleinfo = getResources()
				.getStringArray(R.array.solnevik_answerrecord);

		// Runs only while m_bCreate is true, so the page list is filled and the adapter set once
		// per activity instance.
		m_adapter = new SlidePageIconAdapter(this, m_arrPageViews, titleinfo);
		m_pager.setAdapter(m_adapter);
		m_tabs.setViewPager(m_pager);
		if (m_prodialog != null)
			m_prodialog.dismiss();
		m_prodialog = null;
		if (m_bCreate)
			m_bCreate = false;
	}

	// 初始化排序和查询
	private void initSortingAndLookup() {
		
		// 初始化排序和查询
		m_spinnerSortingByType = (Spinner) m_viewAnswerHistory.findViewById(R.id.spinner_AnswerHistory_SortingbyType);
		// Requires m_viewAnswerHistory from initTabs. The spinner uses a 145:38 size ratio scaled
		// by widthScale, in the same way as the search button.
		LinearLayout.LayoutParams spinnerSortingParams = (LinearLayout.LayoutParams) m_spinnerSortingByType.getLayoutParams();
		spinnerSortingParams.width = (int) (145 * SolneVikBaseApplication.widthScale);
		spinnerSortingParams.height = (int) (145 * SolneVikBaseApplication.widthScale) * 38 / 145;
		m_spinnerSortingByType.setLayoutParams(spinnerSortingParams);
		m_buttonSortingByMonth = (Button) m_viewAnswerHistory.findViewById(R.id.button_AnswerHistory_SortingbyMonth);
		
		// 创建类型适配器
		m_adapterSortingByType = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, 
				(null == m_arrType? getResources().getStringArray(R.array.solnevik_answerhistory_type): m_arrType));
		// Month button uses a 175:38 ratio; for example, with widthScale 1.0: 175 by 38.
		LinearLayout.LayoutParams buttonSortingParams = (LinearLayout.LayoutParams) m_buttonSortingByMonth.getLayoutParams();
		buttonSortingParams.width = (int) (175 * SolneVikBaseApplication.widthScale);
		buttonSortingParams.height = (int) (175 * SolneVikBaseApplication.widthScale) * 38 / 175;
		m_buttonSortingByMonth.setLayoutParams(buttonSortingParams);
		// 初始化
		if (m_spinnerSortingByType != null && m_adapterSortingByType != null) {
			m_spinnerSortingByType.setAdapter(m_adapterSortingByType);
			// Position 0 is the default type; this position is what the search request sends.
			m_spinnerSortingByType.setSelection(0);
		}

		// 初始化查询日期为当前月，查看时段选择
		if (m_buttonSortingByMonth != null) {
			// The calendar is read once, so the date dialog's start date and title show the month
			// when this screen was created, not the last month picked.
			calendar = Calendar.getInstance();
			// Calendar.MONTH is 0-based, so 1 is added for display.
			m_buttonSortingByMonth.setText(calendar.get(Calendar.YEAR) + "年"
					+ (calendar.get(Calendar.MONTH) + 1) + "月");
			// 事件监听注册
			m_buttonSortingByMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					if (!Utility.isFastDoubleClick())
						getDatePicker();
				}
			});
		}
	}

	// 日历
	@SuppressLint("NewApi")
	private void getDatePicker() {

		// Activity.showDialog calls onCreateDialog only the first time for id 0 and reuses that
		// dialog afterwards, so m_pickerDialog is set once. The DatePicker is then found in the
		// dialog window's view tree.
		showDialog(0);
		
		int SDKVersion = CommonMethod.getSDKVersionNumber();
		DatePicker dp = findDatePicker(
				(ViewGroup) m_pickerDialog.getWindow().getDecorView());
		if (dp != null) {
			// Below API 11, the day column is the third child of the picker's first child and is
			// hidden. API levels 11 to 14 are left unchanged.
			if (SDKVersion < 11) {
				// 隐藏"日"的显示
				((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			}
			// Above API 14, the columns sit one level deeper. A first column with a maximum over
			// 100 can only be the year, because days and months stay below that, so the day is the
			// third column; otherwise the first column is taken as the day.
			if (SDKVersion > 14) {
				// 不同SDK版本之间日历组件的布局层次有差异，按年份选择器所在位置判断
				View viewYear = ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(0);
				if(viewYear instanceof NumberPicker) {
					if(((NumberPicker) viewYear).getMaxValue() > 100) // 第一个选择器为年份
					{
						((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					}
					else {
						// 隐藏“日”的显示
						((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);

					}
				}
			}
		}
	}

	/**
	 * Depth-first search of the view tree; returns the first DatePicker found, or null when there
	 * is none or group is null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			int j = group.getChildCount();
			for (int i = 0; i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	// 重新创建绑定事件的时间对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 is handled; any other id returns null.
		m_pickerDialog = null;
		switch (id) {
		case 0:
			m_pickerDialog = new DatePickerDialog_WithoutDate(AnswerRecordActivity.this, // 上下文
					new DatePickerDialog.OnDateSetListener() {
						// 绑定监听器
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Message msg = Message.obtain();
							msg.arg1 = year;
							// monthOfYear is 0-based, so 1 is added before 43791 updates the month
							// button.
							msg.arg2 = monthOfYear + 1;
							msg.what = 43791;
							m_handlerPostExecute.sendMessage(msg);
						}
					}
					// 设置初始日期
					, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			m_pickerDialog.setTitle(calendar.get(Calendar.YEAR) + " 年 "
					+ (calendar.get(Calendar.MONTH) + 1) + " 月");
			break;
		}
		return m_pickerDialog;

	}

	// 获取错题答题数据
	private void getErrAnswerData(int nKpid)
	{
		// The reply comes through callbackAnswer and ends in get_AnswerData.
		NetTaskManagement.getInstance(getApplicationContext())
				.ErrorQuestionAnswer(callbackAnswer, nKpid);
	}

	// 获取收藏答题数据
	private void getCollectAnswerData(int nKpid)
	{
		NetTaskManagement.getInstance(getApplicationContext())
				.CollectionQuestionAnswer(callbackAnswer, nKpid);
	}

	// 获取答题记录数据，分析数据
	private void getAnswerHistoryData(long lPaperId, int from)
	{
		// The reply comes through callbackHistory, which also puts the paper id onto the result.
		NetTaskManagement.getInstance(getApplicationContext()).AnswerHistoryResult(callbackHistory, lPaperId, from);
	}

	// 答题
	private void get_AnswerData(ArrayList<Question> arrQuestion, int kpid) {
		
		String[] arrQuestions = null;
		int[] arrIDs = null;
		int[] arrFroms = null;
		// A null or empty list leaves the arrays null, so answerurl, answerids and froms are
		// omitted while the resolve screen still opens.
		if (arrQuestion != null && arrQuestion.size() > 0) {
			arrQuestions = new String[arrQuestion.size()];
			arrIDs = new int[arrQuestion.size()];
			arrFroms = new int[arrQuestion.size()];
			for (int i = 0; i < arrQuestion.size(); i++) {
				arrQuestions[i] = arrQuestion.get(i).getUrl();
				arrIDs[i] = arrQuestion.get(i).getID();
				arrFroms[i] = arrQuestion.get(i).getFrom();
			}
		}
		
		Intent intent = new Intent(this, AnswerResolveActivity.class);
		Bundle bd = new Bundle();
		if (arrQuestions != null){
			bd.putStringArray("answerurl",arrQuestions);
			bd.putIntArray("answerids", arrIDs);
			bd.putIntArray("froms", arrFroms);
		}
		bd.putBoolean("needsorting", false); // 不需要排序
		bd.putInt("kpid", kpid);	// 指示当前答题所属知识点ID
		intent.putExtras(bd);
		startActivity(intent);
	}

	// 考试结果 - 考试通 - 试卷id
	private void get_ResultData(GeneralExamResult result) {
		
		// For titles other than "竞技练习", this branch needs a common result and no contest grade or
		// rank. A non-contest result that does carry a grade or rank falls through to the final
		// branch and opens nothing.
		if (!m_strExamType.equals("竞技练习")
				&& (result != null // 拿到数据
					&& result.getCommonResult() != null // 成绩数据部分
						&& (null == result.getAthleticResult() // 答题数据部分
							|| (null == result.getAthleticResult().getGrade()
								&& null == result.getAthleticResult().getRank())))) { // 无竞技结果
			Intent intent = new Intent(this, ExaminationResultActivity.class);
			intent.putExtra("basicinfo", result.getCommonResult().getBasic());
			intent.putParcelableArrayListExtra("pointsraise", result
					.getCommonResult().getPointsPromote());
			intent.putParcelableArrayListExtra("pointssummary", result
					.getCommonResult().getPointsSummary());
			intent.putParcelableArrayListExtra("answers", result
					.getCommonResult().getSheet());
			intent.putExtra("continue", false);
			intent.putExtra("paperid", result.getPaperID());
			
			if(m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		} 
		else if (result != null && m_strExamType.equals("竞技练习") // 竞技练习 - 竞技成绩视图
				&& result.getAthleticResult() != null // 竞技结果
				&& result.getCommonResult() != null) {
			Intent intent = new Intent(this, AthleticResultActivity.class);
			intent.putExtra("basicinfo", result.getCommonResult().getBasic());
			intent.putParcelableArrayListExtra("pointsraise", result
					.getCommonResult().getPointsPromote());
			intent.putParcelableArrayListExtra("pointssummary", result
					.getCommonResult().getPointsSummary());
			intent.putParcelableArrayListExtra("answers", result
					.getCommonResult().getSheet());
			intent.putExtra("continue", false);
			intent.putExtra("athleticresult", result.getAthleticResult());
			intent.putExtra("paperid", result.getPaperID());
			
			if(m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		}
		else {	// 其它情况处理
			// Only "竞技练习" rows with incomplete data reach this check; other cases just close the
			// dialog.
			if(m_strExamType.equals("竞技练习") && // 只针对竞技处理
					(result == null || result.getAthleticResult() == null || result.getCommonResult() == null))
			{
				// m_nIndex still points at the tapped history row. If its paper id equals the
				// unfinished contest paper in ContestRecord, the contest result screen opens
				// without result data.
				if(ContestRecord.getInstance(getApplicationContext()).getUnFinishedPaperID() == Integer.parseInt(m_arrSimulationArray.get(m_nIndex).get("paperid"))) {
					// 用户点击的项目就是正在竞技的试卷
					Intent intent = new Intent(this, AthleticResultActivity.class);
					intent.putExtra("continue", false);
					intent.putExtra("parent", "AnswerRecord");
					if(m_prodialog != null) {
						m_prodialog.dismiss();
						m_prodialog = null;
					}
					

					startActivity(intent);
				}
			}
			if(m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
		}
	}

	// 考试结果 - 模拟卷
	private void get_ResultMockData(MockStatistics result, int from){
		
		// Opens the mock result only when basic info and at least one point entry are present;
		// otherwise the dialog is still closed by the 43781 branch of the handler.
		if (result != null // 拿到数据
				&& result.getBasicinfo() != null // 成绩已完成部分
					&& result.getPoints() != null
						&& result.getPoints().size() > 0) {// 答题数据
			
			Intent intent = new Intent(this, MockResultActivity.class);
			intent.putExtra("mock", result);
			intent.putExtra("continue", false);
			intent.putExtra("from", from);
			intent.putExtra("parent", "AnswerRecord");
			
			if(m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Acts only when scrolling stops. Because the footer is part of getCount, this fires when
		// the footer row is visible.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			// judge is the last view
			if (!m_bLoading && view.getLastVisiblePosition() == view.getCount() - 1) {

				m_moreView.setVisibility(android.view.View.VISIBLE); // 显示

				// Set before the three-second delay so further stops in that window schedule
				// nothing. If m_bEndLoading is already set, loadMoreData sends no request, so
				// m_bLoading stays true and later scroll stops schedule nothing.
				m_bLoading = true;
				// 发消息请求数据
				m_handlerPostExecute.postDelayed(new Runnable() {
					@Override
					public void run() {
						 m_handlerPostExecute.sendEmptyMessage(43790);
					}
				}, 3000);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onDestroy() {

		// Dismisses any open progress dialog before the window is destroyed, so it is not left
		// attached to a finished activity.
		if (m_prodialog != null)
			m_prodialog.dismiss();
		m_prodialog = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key opens the home screen and finishes, the same as the title-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this, HomepageActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Title of the last tapped history row; read by get_ResultData.
	 */
	private String m_strExamType;					// 记录考试类型



	/**
	 * Spinner items from the launching intent's "type" extra; null selects the resource array.
	 */
	private String[] m_arrType;

}
