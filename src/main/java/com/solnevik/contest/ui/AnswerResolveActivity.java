/*
 * Shows the answer analysis of a finished paper as swipeable pages, either for every question or
 * only for questions whose status is not 1, and lets the user collect or uncollect the current
 * question, open an error report, switch day/night mode, or draw on a draft-paper overlay.
 * answerAllQuestion picks which pager, ID list and adapter are active. m_setCollected holds
 * collected page indices for that active pager; reloadCollectStatus writes it back into
 * m_arrOriginCollect, which must happen before the set is rebuilt for the other mode and before
 * leaving. A broadcast receiver fills pages once question content has downloaded, and collect
 * requests answer through a callback that posts to a main-thread handler.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.bean.MockStatistics;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.ShowToast;
import com.torvenex.SlidingView;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.adapter.SlidePageAnswAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.customview.PaintView;
import com.solnevik.customview.PaintViewCallBack;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.mock.MockAnswerCardActivity;
import com.solnevik.mock.MockResultActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 模考的试题解析的页面
 * @see BasicActivity
 */
@SuppressLint({ "SetJavaScriptEnabled",
				"HandlerLeak" })
public class AnswerResolveActivity extends BasicActivity implements OnClickListener
{
	// Bar
	private RelativeLayout m_layoutTitle;
	private ImageButton    m_buttonLeft;
	private Button         buttonRight;
	
	private LinearLayout   layoutBottom;
	private ImageView	imv_line;
	private RelativeLayout layout_re_answer_all;
	// 以下参数需由别的页面传进来：答题情况、题号、收藏状态等
	private int[] m_arrStatus;
	// Question IDs in answer order. Index i here lines up with index i of m_arrStatus,
	// m_arrOriginCollect and m_arrFroms. A status of 1 keeps a question out of the wrong-answer
	// list, and any other value puts it in.
	private int[] m_arrIDs;
	// Holds 1 for a collected question and anything else for not collected, by original index.
	// reloadCollectStatus overwrites its entries in place, and the same array is sent back under
	// "newcollectstatus" when the page closes.
	private int[] m_arrOriginCollect;
	// May be shorter than m_arrIDs or null; initPager pads the missing entries with 0.
	private int[] m_arrFroms;
	private int   m_nKpid;
	// Start page of the full pager, also used to pick the first collect label. It has no effect on
	// the wrong-answer pager, which always starts at 0.
	private int   m_nPosition;
	private long  m_lPaperID;
	private int   m_nPastPaperID;
	// Read only when the "mock" extra is true, and only passed on to the mock answer card.
	private MockStatistics m_mockInfo;
	
	// 是否转自运动员成绩页面，是否转自模拟答题卡，是否估分
	private boolean m_bIsAthletic; 
	private boolean m_bIsMock;
	// When true, the answer-card button is relabelled and opens the draft-paper overlay instead of
	// leaving the page, unless the mock or athletic flag wins first in gotoAnswerCard.
	private boolean isGufen;
	
	private LinearLayout mlayoutBarBottom;
	// Rebuilt on every moreView call; the click listeners dismiss whichever window was shown last.
	private PopupWindow   moreWindow;
	
	//全部试题
	private ViewPager            m_pager;
	private SlidePageAnswAdapter m_adapter;
	
	//答错的试题
	private ViewPager            m_pager_error;
	
	// Built only when m_bSorted is true. While it is null, getPageNum returns 0 in wrong-answer
	// mode, and reloadPager then keeps the full pager on screen.
	private SlidePageAnswAdapter m_adapter_error;
	
	
	private ArrayList<Integer>   m_arrListID;
	
	private ArrayList<Integer>   m_arrFrom;
	
	private ArrayList<Integer>   m_arrFrom_Err;
	// IDs whose status is not 1, kept in original order; entry k is page k of m_pager_error.
	// Example: statuses [1,0,1,0] give the IDs at original indices 1 and 3.
	private ArrayList<Integer>   m_arrListID_Err;
	
	private LayoutInflater       m_inflater;
	
	private TextView         m_textViewAnswerCard;
	// A TextView despite its name. It toggles between the full and wrong-answer analysis, and its
	// label always offers the mode that is not showing.
	private TextView m_imageViewSorting;
	
	private TextView        mTvMore;
	private TextView         m_TvCollect;
	private Button           m_buttonRight;
	// Starts from the "needsorting" extra. When it is false, getIntentData hides the three bottom
	// buttons and initPager skips building the wrong-answer pager.
	private boolean          m_bSorted;
	// Measured height of the bottom operator bar. It is used as the y offset for every toast and
	// popup so they appear just above that bar.
	private int              m_nCollectHei;
	// Page at the moment a drag starts. Both pagers' listeners share this one field.
	private int              m_nPrevPage;
	// Page index captured when a collect request is sent. changeCollection toggles this index
	// rather than the current page, so swiping before the reply arrives still updates the right
	// question.
	private int              m_nCollectPage;
	// Result code 2 is returned by the answer-card exit in gotoAnswerCard; backToPrevActivity
	// returns this value plus one, which is 3.
	private final int m_forActivityResult = 2;
	
	private boolean m_bShowUser;
	
	// Page indices of the active pager, not question IDs. In wrong-answer mode, index 0 is the
	// first wrong question.
	private HashSet<Integer> m_setCollected       = new HashSet<Integer>();
	// Written by the collect callback's setData or setError, and read when message 47618 reaches
	// the handler.
	private boolean          m_bSuccess;
	// Non-null while a collect result toast may be showing. The collect menu item ignores clicks
	// while it is showing, and message 47617 clears it after 1500 ms.
	private ShowToast        m_toast;
	
	// Registered in onCreate and unregistered in onDestroy, so it only fires while this activity
	// exists.
	private AnswerResolveActivity.MyReceiver receive;
	
	private TextView tvTitleInfo;
	
	private LinearLayout paintViewLayout = null;
	// One instance is created in initView. It is added to paintViewLayout when the overlay opens
	// and removed again by back or the close button.
	private PaintView mPaintView = null;
	private ImageButton btnUndo = null;
	private ImageButton btnRedo = null;
	private ImageButton btnClean = null;
	private ImageButton btn_close = null;
	// Its visibility is the only flag for whether the draft overlay is open; the back key, the
	// close button and gotoAnswerCard all test isShown on it.
	private RelativeLayout rl_paint_view;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_resolve);
		setUmengStatistic(this.getClass().getSimpleName());
		// Receivers registered this way run on the main thread, so onReceive can touch the adapter
		// and views directly.
		IntentFilter filter = new IntentFilter();
		receive = new MyReceiver();
		filter.addAction("android.intent.action.progress");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receive, filter);
		
		// The order matters. titleThing sets m_buttonLeft first. getIntentData must run before
		// initView, which reads isGufen. m_bSorted and m_bShowUser must be set before initPager
		// uses them. dayMode needs the views that initView finds.
		titleThing();
		getIntentData();
		initView();

		m_bSorted = getIntent().getBooleanExtra("needsorting", true);
		m_bShowUser = getIntent().getBooleanExtra("showuser", true);
		initPager();
		dayMode();
		// The guide is posted with an 800 ms delay rather than shown at once, because a
		// PopupWindow needs the activity window to be attached, which it is not during onCreate.
		if (getIntent().getBooleanExtra("needsorting", true)) {
			if (FirstLogin.getInstance(this).getFirstMoreGuide())
				m_handlerPostExecute.sendEmptyMessageDelayed(47620,800);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receive);
	}
	
	private void getIntentData()
	{
		Intent inte = getIntent();
		m_arrStatus = (int[])inte.getIntArrayExtra("answerstatus");
		m_arrIDs    = (int[])inte.getIntArrayExtra("answerids");
		m_arrOriginCollect = (int[])inte.getIntArrayExtra("collectstatus");
		m_arrFroms  = (int[])inte.getIntArrayExtra("froms");
		m_nKpid     = inte.getIntExtra("kpid", 0);
		m_nPosition = inte.getIntExtra("position", 0);
		m_bIsAthletic = inte.getBooleanExtra("isathletic", false);
		m_bIsMock     = inte.getBooleanExtra("mock", false);
		isGufen = inte.getBooleanExtra("isGufen", false);
		if (m_bIsMock) {
			m_mockInfo = inte.getParcelableExtra("mockinfo");
		}
		m_lPaperID  = inte.getLongExtra("paperid", 0L);
		m_nPastPaperID = inte.getIntExtra("pastpaperid", 0);
		
		// Hides the parsing, answer-card and more buttons. It looks them up itself because
		// initView has not run yet; initView later adds listeners, but the buttons stay GONE.
		if (!inte.getBooleanExtra("needsorting", true)) {
			m_imageViewSorting = (TextView) findViewById(R.id.tv_Answer_Parsing);
			m_textViewAnswerCard = (TextView) findViewById(R.id.tv_Answer_Card);
			mTvMore = (TextView) findViewById(R.id.tv_Answer_More);
			mTvMore.setVisibility(View.GONE);
			m_textViewAnswerCard.setVisibility(View.GONE);
			m_imageViewSorting.setVisibility(View.GONE);
		}
	}
	private void titleThing() {
		initTitleBar(R.string.solnevik_contestanalyse,R.drawable.select_title_return);
		m_layoutTitle = (RelativeLayout)findViewById(R.id.layout_TitleBar);
		m_buttonLeft  = (ImageButton)findViewById(R.id.button_TitleBar_Back);
		buttonRight   = (Button)findViewById(R.id.button_TitleBar_Operation);
		tvTitleInfo   = (TextView)findViewById(R.id.textView_TitleBar_Info);
		if (m_buttonLeft != null) {
			m_buttonLeft.setOnClickListener(new OnClickListener() 
			{					
				@Override
				public void onClick(View v) {
					// isFastDoubleClick filters rapid repeat taps so the result is not set and
					// finish is not called twice.
					if (!Utility.isFastDoubleClick()) {
						backToPrevActivity();					
					}
				}
			});
		}
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the overlay open, back only closes it and re-enables the five controls that
			// gotoAnswerCard disabled; otherwise it leaves with the collect state. Back is
			// consumed in both cases.
			if(rl_paint_view.isShown()){
				paintViewLayout.removeView(mPaintView);
				rl_paint_view.setVisibility(View.GONE);
				m_buttonLeft.setClickable(true);
				m_buttonRight.setClickable(true);
				mTvMore.setClickable(true);
				m_imageViewSorting.setClickable(true);
				m_textViewAnswerCard.setClickable(true);
			}else{
			backToPrevActivity();
			}
		return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	// On success this flips the requested page in m_setCollected. On failure the set is kept, and
	// its current state only picks the failure wording. It always posts message 47617, which drops
	// the toast after 1500 ms.
	private void changeCollection(boolean bSuccess) {
		if (m_toast != null)
			m_toast.cancel();
		m_toast = null;
		
		ViewPager currentPager = null;
		if (answerAllQuestion) {
			currentPager = m_pager;
		} else {
			currentPager = m_pager_error;
		}
		
		if (bSuccess) {
			NetDatedManagement.trigger(URLConfigure.URL_ANSWERCOLLECTDATA);
			// Example: a reply for page 3 that is already in the set removes 3 and shows the
			// uncollect toast; otherwise 3 is added and the collected toast appears.
			if (m_setCollected.contains(m_nCollectPage)) {
				m_setCollected.remove(m_nCollectPage);
				if(m_TvCollect != null) {
					m_TvCollect.setText(getResources().getString(R.string.solnevik_collect));
					m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
				}
				
				m_toast = ShowToast.makeText(getApplicationContext(), "取消收藏");
				m_toast.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			} else {
				m_setCollected.add(m_nCollectPage);
				if(m_TvCollect != null) {
					m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
					m_TvCollect.setText(getResources().getString(R.string.solnevik_have_collection));
				}
				m_toast = ShowToast.makeText(getApplicationContext(), "收藏成功");
				m_toast.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			}
		} else {
			// 收藏/取消收藏失败
			if (m_setCollected.contains(m_nCollectPage)) {
				m_toast = ShowToast.makeText(getApplicationContext(), "取消失败");
				m_toast.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			} else {
				m_toast = ShowToast.makeText(getApplicationContext(), "收藏失败");
				m_toast.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, m_nCollectHei);
				m_toast.show();
			}
		}
		Message msg = Message.obtain();
		msg.what = 47617;
		m_handlerPostExecute.sendMessageDelayed(msg, 1500);
	}
	
	
	// onCreate posts the guide message only when getFirstMoreGuide returns true; this method then
	// calls setFirstMoreGuide on the same singleton after showing the popup above the bottom bar.
	private void FirstMoreGuide() {
		View viewMore = getLayoutInflater().inflate(R.layout.moreview_guide, null);
		PopupWindow cds;
		cds = new PopupWindow(viewMore, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		cds.setOutsideTouchable(true);
		// An empty background drawable is set because on older platform levels a PopupWindow
		// without a background does not dismiss on outside touch.
		cds.setBackgroundDrawable(new BitmapDrawable());
		cds.setFocusable(true);
		cds.showAtLocation(viewMore, Gravity.RIGHT | Gravity.BOTTOM , 0, m_nCollectHei);
		FirstLogin.getInstance(getApplicationContext()).setFirstMoreGuide();
	}
	/**
	 * 更多弹出类
	 */
	public void moreView()
	{
		// Inflates a fresh menu each time. Its collect label is chosen from the current page of
		// the active pager, and its day/night styling comes from isModeNight.
		View viewMore = getLayoutInflater().inflate(R.layout.fragment_contest_more, null);
		moreWindow = new PopupWindow(viewMore, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		moreWindow.setOutsideTouchable(true);
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		moreWindow.setFocusable(true);
		moreWindow.showAtLocation(viewMore, Gravity.BOTTOM , 0, m_nCollectHei);
		
		// 刷新
		TextView refresh = (TextView) viewMore.findViewById(R.id.tv_more_refresh);
		if (refresh != null) {
			refresh.setVisibility(View.GONE);
		}
		
		// 纠错
		TextView error = (TextView) viewMore.findViewById(R.id.tv_more_error);
		if(isModeNight()){
			error.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_mode_correction_err, 0, 0);
			error.setTextColor(getResources().getColor(R.color.mode_tv));
		}else{
			error.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_correction_err, 0, 0);
			error.setTextColor(getResources().getColor(R.color.white_common));
		}
		error.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				moreWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(AnswerResolveActivity.this, CorrectionErrActivity.class);
				// The correction page receives the current page's question ID from the list that
				// matches the active mode; if that list is null, no "questionID" extra is added.
				if (answerAllQuestion && m_arrListID != null) {
					intent.putExtra("questionID", m_arrListID.get(m_pager.getCurrentItem()));
				} else if (!answerAllQuestion && m_arrListID_Err != null){
					intent.putExtra("questionID", m_arrListID_Err.get(m_pager_error.getCurrentItem()));
				}
				startActivity(intent);	
			}
		});		
		// 收藏
		TextView collect = (TextView) viewMore.findViewById(R.id.tv_more_collect);
		ViewPager currentPager = null;
		
		if (answerAllQuestion) {
			currentPager = m_pager;
		} else {
			currentPager = m_pager_error;
		}
		if (m_setCollected.contains(currentPager.getCurrentItem())) {
			if(collect != null) {
				if(isModeNight()){
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_contest_have_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.mode_tv));
				}else{
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.white_common));
				}
				collect.setText(getResources().getString(R.string.solnevik_have_collection));
			}
		} else {
			if(collect != null) {
				if(isModeNight()){
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_contest_no_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.mode_tv));
				}else{
					collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
					collect.setTextColor(getResources().getColor(R.color.white_common));
				}
				collect.setText(getResources().getString(R.string.solnevik_no_collection));
			}
		}
		collect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				moreWindow.dismiss();
				
				// The menu is dismissed before the guards, so a filtered tap still closes it.
				if (Utility.isFastDoubleClick()) {
					return;
				}
				
				// 防止更多菜单频繁点，响应Toast时间间隔之内点击
				if (m_toast!=null && m_toast.isShowing()) {
					return;
				} 
				
				// Without a network, no request is sent and the set stays unchanged. Otherwise the
				// current membership in m_setCollected decides whether the request collects or
				// uncollects.
				if(NetWorkHelper.isNetworkAvailable(AnswerResolveActivity.this)){
					if (answerAllQuestion && m_arrListID != null) {
						collectQuestion(m_arrListID.get(m_pager.getCurrentItem()),
								m_setCollected.contains(m_pager.getCurrentItem()));
					} else if (!answerAllQuestion && m_arrListID_Err != null) {
						collectQuestion(m_arrListID_Err.get(m_pager_error.getCurrentItem()),
								m_setCollected.contains(m_pager_error.getCurrentItem()));
					}
				}else{
					CommonMethod.networkingErr(AnswerResolveActivity.this);
				} 
			}
		});
		
		// 夜间模式
		TextView mode = (TextView) viewMore.findViewById(R.id.tv_more_mode);
		if(!isModeNight()){
			// 夜间模式
			mode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_night_defallt, 0, 0);
			mode.setTextColor(getResources().getColor(R.color.white_common));
			mode.setText("夜间模式");
		}else{
			// 日间模式
			mode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_day_default, 0, 0);
			mode.setTextColor(getResources().getColor(R.color.mode_tv));
			mode.setText("日间模式");
		}
		
		// After the mode switch, both adapters are told to change mode so that pages already built
		// restyle too, not only the bars.
		mode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				moreWindow.dismiss();
				switchoverMode();
				changMode();
				
				// 改变试题解析页面模式
		        changeWebViewMode();
			}
		});
	}
	
	protected void changeWebViewMode() {
		// Either adapter may be null, because the wrong-answer one exists only when m_bSorted was
		// true.
		if (m_adapter != null) {
			m_adapter.changeMode();
		}
		
		if (m_adapter_error != null) {
			m_adapter_error.changeMode();
		}
	}

	private void dayMode(){
		// Each bar view gets a night resource through setNightModle and a day resource through
		// setDayModle. The method ends with changMode, the same call the menu's mode switch makes
		// after switchoverMode.
		cleanMode();
		// Bar
	      setNightModle(mlayoutBarBottom, R.color.mode_background);
	      setNightModle(m_layoutTitle, R.color.mode_background);
	      setNightModle(imv_line, R.drawable.mode_line_home);
	      setNightModle(layout_re_answer_all, R.color.mode_background);
	     setNightModle(m_imageViewSorting, R.drawable.mode_answer_err_parsing);
	     setNightModle(m_textViewAnswerCard, R.drawable.select_mode_answer_car);
	     setNightModle(mTvMore, R.drawable.select_mode_more_menu);
	     
	      setNightModle(buttonRight, null);
	      setNightModle(m_buttonLeft, R.drawable.select_mode_title_return);
	      setNightModle(tvTitleInfo, null);
	      
		setDayModle(mlayoutBarBottom, R.color.new_default_background);
		setDayModle(m_layoutTitle  , R.color.new_default_background);
		setDayModle(imv_line        , R.drawable.mode_line_home);
		setDayModle(layout_re_answer_all  , R.color.new_default_background);
	      setDayModle(m_imageViewSorting, R.drawable.answer_err_parsing);
	      setDayModle(m_textViewAnswerCard, R.drawable.select_answer_card);
	      setDayModle(mTvMore, R.drawable.select_more_menu);
	      setDayModle(buttonRight,  null);
	      setDayModle(m_buttonLeft  , R.drawable.select_title_return);
	      setDayModle(tvTitleInfo , null);
	      
	      // 夜间模式
	      changMode();
	}

	private void initView()
	{
		rl_paint_view = (RelativeLayout) findViewById(R.id.rl_paint_view);
		paintViewLayout = (LinearLayout) findViewById(R.id.paintViewLayout);
		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		btnUndo = (ImageButton) findViewById(R.id.btnUndo);
		btnRedo = (ImageButton) findViewById(R.id.btnRedo);
		btnClean = (ImageButton) findViewById(R.id.btnClean);
		btn_close = (ImageButton) findViewById(R.id.btn_close);
		btnUndo.setOnClickListener(this);
		btnRedo.setOnClickListener(this);
		btnClean.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		// The pen is set up once here: black 5-unit strokes on a transparent background. The same
		// view is reused every time the overlay opens.
		mPaintView = new PaintView(this);
		mPaintView.setPenStyle(Paint.Style.STROKE);
		mPaintView.setPenSize(5);
		mPaintView.setPenColor(Color.BLACK);
		mPaintView.setBackGroundColor(Color.TRANSPARENT);
		
		
		imv_line = (ImageView) findViewById(R.id.imv_line);
		layout_re_answer_all = (RelativeLayout) findViewById(R.id.layout_re_answer_all);
		
		mlayoutBarBottom = (LinearLayout)findViewById(R.id.layout_Contest_Operator);
		// Measuring with UNSPECIFIED specs gives the bar's natural height before the first layout
		// pass, when getHeight would still be 0.
		int w = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		mlayoutBarBottom.measure(w, h);
		m_nCollectHei = mlayoutBarBottom.getMeasuredHeight();
		
		// 更多
		mTvMore = (TextView)findViewById(R.id.tv_Answer_More);
		mTvMore.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if (Utility.isFastDoubleClick()) {
					return;
				} else {
					moreView();
				}
			}
		});
		
		// 答题卡
		m_textViewAnswerCard = (TextView) findViewById(R.id.tv_Answer_Card);
		if (isGufen) {
			m_textViewAnswerCard.setText("草稿纸");
		}
		m_textViewAnswerCard.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if (Utility.isFastDoubleClick()) {
					return;
				} else {
					gotoAnswerCard();
				}
			}
		});
		
		// 全部试题/错题解析
		m_imageViewSorting = (TextView) findViewById(R.id.tv_Answer_Parsing);
		m_imageViewSorting.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if (Utility.isFastDoubleClick()) {
					return;
				} else {
					// 答错的试题解析，判断是否有错题
					int tempnum = 0;
					for (int j = 0; j < m_arrIDs.length; j++) {
						if (m_arrStatus[j] != 1)
							tempnum++;
					}
					// With no wrong answers, message 47619 resets the theme before the hint dialog
					// is shown, and the mode stays as it is.
					if (tempnum == 0) {//如果没答错题
						m_handlerPostExecute.sendEmptyMessage(47619);
							
							SimpleDialogFragment.createBuilder(AnswerResolveActivity.this, getSupportFragmentManager())
							.setTitle(R.string.solnevik_dailytraining_hint)
							.setMessage(R.string.solnevik_dialog_withouterror)
							.setPositiveButtonText(R.string.solnevik_dailytraining_know)
							.setOnPositiveButtonListenter(null)
							.show();

							return;
					}
					
					// 切换前同步收藏状态
					reloadCollectStatus();
					
					// When answerAllQuestion is true, the page switches to wrong answers and the
					// label changes to offer "all"; the else branch does the reverse.
					if (answerAllQuestion) {
						if(isModeNight()){
							m_imageViewSorting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_answer_all_parsing, 0, 0);
						}else{
							m_imageViewSorting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.answer_all_parsing, 0, 0);
						}
						m_imageViewSorting.setText(getResources().getString(R.string.solnevik_answer_all_parsing));
						// 切换为答错的试题解析
						answerAllQuestion = false;
						reloadPager();
					} else {
						if(isModeNight()){
							m_imageViewSorting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_answer_err_parsing, 0, 0);						
						}else{
							m_imageViewSorting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.answer_err_parsing, 0, 0);
						}
						m_imageViewSorting.setText(getResources().getString(R.string.solnevik_answer_err_parsing));
						answerAllQuestion = true;
						allPager();
					}
				}
			}
		});
		
	}
	
	private void collectQuestion(int questionid, boolean bCollected) {
		// Stores which page the reply belongs to before the asynchronous request starts.
		m_nCollectPage = answerAllQuestion ? m_pager.getCurrentItem() : m_pager_error.getCurrentItem();
		// The last argument is 0 to uncollect an already collected question and 1 to collect it;
		// the reply arrives through callbackQuestionCollected.
		NetTaskManagement.getInstance(getApplicationContext()).ContestCollected(callbackQuestionCollected, questionid,bCollected ? 0 : 1);
	}
	
	private void initPager()
	{
		m_inflater   = getLayoutInflater();
		m_pager      = (ViewPager)findViewById(R.id.viewPager_Contest);
		//ID数组
		if (m_arrListID == null){
			  m_arrListID     = new ArrayList<Integer>();
		  }
		if (m_arrFrom == null){
			  m_arrFrom       = new ArrayList<Integer>();
		  }
		  m_arrListID.clear();
		  m_arrFrom.clear();
		  
		  // Keeps the ID and from lists the same length. A missing from value becomes 0, so the
		  // adapter can index both lists by page.
		  for ( int i = 0 ; m_arrIDs != null && i < m_arrIDs.length ; i++  ){
		    m_arrListID.add(Integer.valueOf(m_arrIDs[i]));
		    if (m_arrFroms!=null&&m_arrFroms.length>i) {
		    	m_arrFrom.add(m_arrFroms[i]);
			}else {
				m_arrFrom.add(0);
			}
		  }
		  // The set is only rebuilt when there are IDs. Original index i maps directly to page i
		  // in the full pager.
		  if(m_arrIDs != null && m_arrIDs.length > 0)
		  {
			  if (m_setCollected == null) {
				  m_setCollected = new HashSet<Integer>();
			  }
			  m_setCollected.clear();
			  
			  for (int i = 0; m_arrIDs != null && i < m_arrIDs.length; i++) {
			    if (m_arrOriginCollect != null
			    		&& m_arrOriginCollect.length > i
			    		&& m_arrOriginCollect[i] == 1) {
			    	m_setCollected.add(i);
			    }
			  }
		  }
		  
		m_adapter    = new SlidePageAnswAdapter(this,m_arrListID,m_arrFrom,m_nKpid,m_lPaperID, m_nPastPaperID, m_inflater,
				isModeNight(), m_bShowUser);
		m_pager.setAdapter(m_adapter);
		// The start page is set after the adapter is attached; an out-of-range position is clamped
		// by ViewPager.
		m_pager.setCurrentItem(m_nPosition);
		// Keeps two pages on each side of the current one alive, so their WebViews are not rebuilt
		// on every swipe.
		m_pager.setOffscreenPageLimit(2);
		
		// 收藏状态
		if (m_setCollected.contains(m_nPosition)) {
			if(m_TvCollect != null) {					
				m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
				m_TvCollect.setText(getResources().getString(R.string.solnevik_have_collection));
			}
		} else {
			if(m_TvCollect != null) {				
				m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
				m_TvCollect.setText(getResources().getString(R.string.solnevik_no_collection));
			}
		}
		
		m_pager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
				
			}
			
			@SuppressLint("ShowToast") @Override
			public void onPageScrollStateChanged(int arg0) {
				if(arg0 == ViewPager.SCROLL_STATE_DRAGGING) {					
					m_nPrevPage = m_pager.getCurrentItem();
					Log.v("slide", "StateChange 1 " + m_pager.getCurrentItem());
				}
				
				// 对于滑过头后的划动处理
				if(arg0 == ViewPager.SCROLL_STATE_SETTLING) {
					Log.v("slide", "StateChange 2 " + m_pager.getCurrentItem());
				}
				if(arg0 == ViewPager.SCROLL_STATE_IDLE)
				{
					 // This can only be true when the adapter has a single page and the drag ended
					 // where it began; in that case it only logs.
					 if (m_pager.getCurrentItem() == m_pager.getAdapter().getCount() - 1 
								&& m_pager.getCurrentItem() == m_nPrevPage
								&& m_pager.getCurrentItem() == 0 && m_nPrevPage == 0)
					 {
						 Log.v("slide", "StateChange 0 " + m_pager.getCurrentItem());
					 }
				}
				
				// The collect label and page counter are refreshed on every scroll-state change,
				// not only when a new page is selected.
				if(m_setCollected.contains(m_pager.getCurrentItem())) {
					if(m_TvCollect != null) {						
						m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
						m_TvCollect.setText(getResources().getString(R.string.solnevik_have_collection));
					}
				} else {
					if(m_TvCollect != null) {						
						m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
						m_TvCollect.setText(getResources().getString(R.string.solnevik_no_collection));
					}
				}
				
				if (m_buttonRight != null)
				{
					m_buttonRight.setBackgroundResource(R.drawable.titlebar_separator);
					if((m_arrIDs != null && m_arrIDs.length != 0))
					{
						// The counter shows a 1-based page over the active mode's page count; for
						// example, page index 4 of 20 reads "5/20".
						m_buttonRight.setText((m_pager.getCurrentItem() + 1) + "/" + getPageNum());
					}
				}
				
			}
		} );
		
		m_pager_error = (ViewPager)findViewById(R.id.viewPager_Contest_Error);
		
		// 刷新列表时，错题解析可以直接更新内容
		if (m_bSorted) {
			if (m_arrListID_Err == null){
				m_arrListID_Err = new ArrayList<Integer>();
			}
			if (m_arrFrom_Err == null) {
				m_arrFrom_Err = new ArrayList<Integer>();
			}
			m_arrListID_Err.clear();
			m_arrFrom_Err.clear();
			
			for (int j = 0; m_arrIDs != null && j < m_arrIDs.length; j++)
			{
				if (m_arrStatus[j] != 1)
				  {
					m_arrListID_Err.add(Integer.valueOf(m_arrIDs[j]));
					if (m_arrFroms!=null && m_arrFroms.length>j) 
						m_arrFrom_Err.add(m_arrFroms[j]);
					else {
						m_arrFrom_Err.add(0);
					}
				  }
			}
			 m_adapter_error    = new SlidePageAnswAdapter(this,m_arrListID_Err,m_arrFrom_Err,m_nKpid,m_lPaperID, m_nPastPaperID, m_inflater,
					 isModeNight(), m_bShowUser);
			m_pager_error.setAdapter(m_adapter_error);
			m_pager_error.setCurrentItem(0);
			m_pager_error.setOffscreenPageLimit(2);
			m_pager_error.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@SuppressLint("ShowToast") @Override
				public void onPageScrollStateChanged(int arg0) {
					if(arg0 == ViewPager.SCROLL_STATE_DRAGGING) {					
						m_nPrevPage = m_pager_error.getCurrentItem();
						Log.v("slide", "StateChange 1 " + m_pager_error.getCurrentItem());
					}
					
					// 对于滑过头后的划动处理
					if(arg0 == ViewPager.SCROLL_STATE_SETTLING) {
						Log.v("slide", "StateChange 2 " + m_pager_error.getCurrentItem());
					}
					if(arg0 == ViewPager.SCROLL_STATE_IDLE)
					{
						 if (m_pager_error.getCurrentItem() == m_pager_error.getAdapter().getCount() - 1 
									&& m_pager_error.getCurrentItem() == m_nPrevPage
									&& m_pager_error.getCurrentItem() == 0 && m_nPrevPage == 0)
						 {
							 Log.v("slide", "StateChange 0 " + m_pager_error.getCurrentItem());
						 }
					}
					
					if(m_setCollected.contains(m_pager_error.getCurrentItem())) {
						if(m_TvCollect != null) {
							
							m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
							m_TvCollect.setText(getResources().getString(R.string.solnevik_have_collection));
						}
					} else {
						if(m_TvCollect != null) {							
							m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
							m_TvCollect.setText(getResources().getString(R.string.solnevik_no_collection));
						}
					}
					
					if (m_buttonRight != null)
					{
						m_buttonRight.setBackgroundResource(R.drawable.titlebar_separator);
						if((m_arrIDs != null && m_arrIDs.length != 0))
						{
							m_buttonRight.setText((m_pager_error.getCurrentItem() + 1) + "/" + getPageNum());
						}
					}
				}		
			} );
		} 
		
		// The page always opens in full mode, matching the initial true value of
		// answerAllQuestion.
		m_pager.setVisibility(View.VISIBLE);
		m_pager_error.setVisibility(View.GONE);
		
		// 标题栏上的右箭头也需要更新
		m_buttonRight = (Button)findViewById(R.id.button_TitleBar_Operation);
		if (m_buttonRight != null)
		{
			m_buttonRight.setVisibility(View.VISIBLE);
			m_buttonRight.setBackgroundResource(R.drawable.titlebar_separator);
			m_buttonRight.setText((m_pager.getCurrentItem() + 1) + "/" + getPageNum());
		}
		
	    return ;
	}
	
	 // Counts the views the active adapter holds, which is taken as the number of pages, and
	 // returns 0 when that adapter or its list is missing.
	 private int getPageNum() {
		if (answerAllQuestion) {
			if (m_adapter != null && m_adapter.getViews() != null) {
				
				return m_adapter.getViews().size();
			}
		} else {
			if (m_adapter_error != null && m_adapter_error.getViews() != null) {
				return m_adapter_error.getViews().size();
			}
		}
		
		return 0;
	}

	 /**
	  * 刷新错题解析
	 */
	private void reloadPager()
	 {
		 Log.e("reloadPager", m_bSorted+"");
		 // IDs and statuses must both be non-empty and the same length, because the loop pairs
		 // them by index.
		 if (!(m_arrIDs != null && m_arrIDs.length > 0 
		 			&& m_arrStatus != null && m_arrStatus.length > 0 
		 			&& m_arrIDs.length == m_arrStatus.length))
		 {
			 return;
		 }
		 
		 if (m_setCollected == null) {
			 m_setCollected = new HashSet<Integer>();
		 }
		 // Renumbers collected flags into wrong-answer pages. Example: statuses [1,0,1,0] and
		 // collect [0,1,0,0] give pages 0 and 1 for indices 1 and 3, so the set becomes {0}.
		 m_setCollected.clear();
		 int nIndex = 0;
		 
		 
		 // 答错重排
		 for (int i = 0; m_arrIDs != null && i < m_arrIDs.length; i++)
		  {
		    if (m_arrStatus[i] != 1)
		    {
		    	if (m_arrOriginCollect != null
			    			&& m_arrOriginCollect.length > i
			    			&& m_arrOriginCollect[i] == 1) {
			    	m_setCollected.add(nIndex);
			    }
		    	
		    	++nIndex; 
		    }
		  }
		 
		 // The label describes page 0 because the pager is reset to its first page below.
		 if(m_setCollected.contains(0)) {
			 if(m_TvCollect != null) {
				 m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
				 m_TvCollect.setText(getResources().getString(R.string.solnevik_have_collection));
			 }
		 } else {
			 if(m_TvCollect != null) {						
				 m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
				 m_TvCollect.setText(getResources().getString(R.string.solnevik_no_collection));
			 }			
		 }
		 
		 // The pagers are only swapped when the wrong-answer adapter has pages; otherwise the full
		 // pager stays visible while answerAllQuestion is already false.
		 if (getPageNum() > 0 ) {
			 m_pager.setVisibility(View.GONE);
			 m_pager_error.setVisibility(View.VISIBLE);
			 m_bSorted = true;
			 m_pager_error.setCurrentItem(0);
			 
			 m_buttonRight = (Button)findViewById(R.id.button_TitleBar_Operation);
			 if (m_buttonRight != null)
			 {
				 m_buttonRight.setVisibility(View.VISIBLE);
				 m_buttonRight.setBackgroundResource(R.drawable.titlebar_separator);
				 m_buttonRight.setText((m_pager_error.getCurrentItem()+1) + "/" + getPageNum());
			 }		
		 }
	 }
	 
	/**
	  * 全部试题
	  */
	private void allPager()
	 {
		  if (m_setCollected == null) {
			  m_setCollected = new HashSet<Integer>();
		  }
		  // The set is emptied before the guard, so if the guard returns, no page is shown as
		  // collected.
		  m_setCollected.clear();

			 if (!(m_arrIDs != null && m_arrIDs.length > 0 
						&& m_arrStatus != null && m_arrStatus.length > 0 
						&& m_arrIDs.length == m_arrStatus.length))
			{
				return;
			}
			 
		 // In full mode, the original index and the page index are the same.
		 for (int i = 0; m_arrIDs != null && i < m_arrIDs.length; i++)
		  {
		    if (m_arrOriginCollect != null
		    			&& m_arrOriginCollect.length > i
		    			&& m_arrOriginCollect[i] == 1) {
		    	
		    	m_setCollected.add(i);
		    }
		  }
		 
		 if(m_setCollected.contains(0)) {
			 if(m_TvCollect != null) {							
				 m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
				 m_TvCollect.setText(getResources().getString(R.string.solnevik_have_collection));
			 }
		 } else {
			 if(m_TvCollect != null) {							
				 m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
				 m_TvCollect.setText(getResources().getString(R.string.solnevik_no_collection));
			 }
		 }
		 
		 m_pager.setVisibility(View.VISIBLE);
		 m_pager_error.setVisibility(View.GONE);
		 m_bSorted = true;
		 m_pager.setCurrentItem(0);
		 
		 m_buttonRight = (Button)findViewById(R.id.button_TitleBar_Operation);
		 if (m_buttonRight != null) {
			 m_buttonRight.setVisibility(View.VISIBLE);
			 m_buttonRight.setBackgroundResource(R.drawable.titlebar_separator);
			 m_buttonRight.setText((m_pager.getCurrentItem() + 1) + "/" + getPageNum());
		 }
	 }
	
	private void gotoAnswerCard() {
		// Branch priority is mock, then athletic, then draft paper, then leaving with collect
		// state. Both card screens are opened with request code 1.
		if (m_bIsMock) {
			Intent intentMock = new Intent(this, MockAnswerCardActivity.class);
			Bundle bundleMock = new Bundle();
			bundleMock.putParcelable("mockinfo", m_mockInfo);
			intentMock.putExtras(bundleMock);
			startActivityForResult(intentMock, 1);
		} else if (m_bIsAthletic) {
			Intent intentAthletic = new Intent(this, AnswerCardActivity.class);
			Bundle bundleAthletic = new Bundle();
			bundleAthletic.putIntArray("status", m_arrStatus);
			bundleAthletic.putIntArray("id", m_arrIDs);
			bundleAthletic.putBoolean("athletic", true);
			bundleAthletic.putLong("paperid", m_lPaperID);
			intentAthletic.putExtras(bundleAthletic);
			startActivityForResult(intentAthletic, 1);
		} else if (isGufen) {
			// Opening the overlay disables the title and bottom controls, so only the overlay
			// buttons respond until it is closed.
			if(!rl_paint_view.isShown()){
				rl_paint_view.setVisibility(View.VISIBLE);
				paintViewLayout.addView(mPaintView);
				initPaintViewCallBack();
				m_buttonLeft.setClickable(false);
				m_buttonRight.setClickable(false);
				mTvMore.setClickable(false);
				m_imageViewSorting.setClickable(false);
				m_textViewAnswerCard.setClickable(false);
			}
			// The icons are reset to the same variants enableUndoButton picks when nothing can be
			// undone or redone.
			btnUndo.setImageResource(R.drawable.draftpaper_forward2);
			btnRedo.setImageResource(R.drawable.draftpaper_back2);
			btnClean.setImageResource(R.drawable.draftpaper_wp_2);
			btn_close.setImageResource(R.drawable.draftpaper_close);
			paintViewLayout.setBackgroundResource(R.drawable.draftpaper_bj);
			layoutBottom.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		} else {
			// 返回上一页面，并带回收藏状态
			reloadCollectStatus();
			m_bSorted = false;
			Bundle bd = new Bundle();
			if (m_arrOriginCollect != null) {
				bd.putIntArray("newcollectstatus", m_arrOriginCollect);
			}
			
			Intent intent = new Intent(this, ExaminationResultActivity.class);
			intent.putExtras(bd);
			setResult(m_forActivityResult, intent);
			finish();
		}
	}
	
	private void backToPrevActivity() {
		// 返回上一页面，并带回收藏状态
		reloadCollectStatus();
		m_bSorted = false;
		Bundle bd = new Bundle();
		if (m_arrOriginCollect != null) {
			bd.putIntArray("newcollectstatus", m_arrOriginCollect);
		}
		
		Intent intent;
		if (m_bIsAthletic) {
			intent = new Intent(this, AthleticResultActivity.class);
		} else if (m_bIsMock) {
			intent = new Intent(this, MockResultActivity.class);
		} else {
			intent = new Intent(this, ExaminationResultActivity.class);
		}
		
		intent.putExtras(bd);
		

		setResult(m_forActivityResult + 1, intent);
		
		finish();
	}
	
	private void reloadCollectStatus() {
		// The mapping must match how the set was built. In full mode, page i is index i. In
		// wrong-answer mode, the index-th wrong question is page index, and entries with status 1
		// are left untouched.
		if (answerAllQuestion) {
			// 全部答案解析复位收藏状态
			if (m_setCollected != null && m_arrOriginCollect != null) {
				for (int i = 0; i < m_arrOriginCollect.length; i++) {
					m_arrOriginCollect[i] = m_setCollected.contains(Integer.valueOf(i)) ? 1 : 0;
				}
			}
		} else {
			// 答错题解析复位收藏状态
			if (m_setCollected != null
						&& m_arrOriginCollect != null
						&& m_arrStatus != null
						&& m_arrOriginCollect.length == m_arrStatus.length ) {
				int index = 0;
				for (int i = 0; i < m_arrOriginCollect.length; i++) {
					if (m_arrStatus[i] != 1) {
						m_arrOriginCollect[i] = m_setCollected.contains(Integer.valueOf(index)) ? 1 : 0;
						index++;
					}
				}
			}
		}
	}
	
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Reacts only to result code 2, whatever the request code. It syncs the set, switches
		 // back to full mode, and then jumps to the "position" the card returned.
		 switch (resultCode) {
		case 2:
			reloadCollectStatus();
			
			if (isModeNight()) {
				m_imageViewSorting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mode_answer_err_parsing, 0, 0);
			} else {
				m_imageViewSorting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.answer_err_parsing, 0, 0);
			}
			
			m_imageViewSorting.setText(getResources().getString(R.string.solnevik_answer_err_parsing));
			answerAllQuestion = true;
			allPager();
			
			int position = data.getIntExtra("position", 0);
			
			if (position >= 0 ) {
				m_buttonRight.setText((position + 1) + "/" + getPageNum());
			}
			
			// allPager has just moved the pager to page 0, so the label and counter are set again
			// for the returned position.
			m_pager.setCurrentItem(position);
			if (m_setCollected.contains(position)) {
				if(m_TvCollect != null) {
					m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_have_collection, 0, 0);
					m_TvCollect.setText(getResources().getString(R.string.solnevik_have_collection));
				}
			} else {
				if(m_TvCollect != null) {						
					m_TvCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contest_no_collection, 0, 0);
					m_TvCollect.setText(getResources().getString(R.string.solnevik_no_collection));
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	 // Returning true consumes the long click, so the WebView starts no text selection or context
	 // menu.
	 @SuppressWarnings("deprecation")
	private void setNotOnLongTouch(WebView wv){
		// 屏蔽长按
		wv.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	 }

	@Override
	public void onClick(View v) {
		
		 // Handles only the four overlay buttons. Clean, undo and redo each refresh the icons
		 // afterwards, because the possible actions change.
		 switch (v.getId()) {
		 
		case R.id.btn_close:
			if(rl_paint_view.isShown()){
				paintViewLayout.removeView(mPaintView);
				rl_paint_view.setVisibility(View.GONE);
				m_buttonLeft.setClickable(true);
				m_buttonRight.setClickable(true);
				mTvMore.setClickable(true);
				m_imageViewSorting.setClickable(true);
				m_textViewAnswerCard.setClickable(true);
			}
			break;
		case R.id.btnClean:
			mPaintView.clearAll();
			enableUndoButton();
			break;
		case R.id.btnUndo:
			mPaintView.undo();
			enableUndoButton();
			break;
		case R.id.btnRedo:
			mPaintView.redo();
			enableUndoButton();
			break;
		default:
			break;
	   }
	}

	private void initPaintViewCallBack() {
		// Replaces any earlier callback each time the overlay opens, so icons update after every
		// stroke.
		mPaintView.setCallBack(new PaintViewCallBack() {
			@Override
			public void onTouchDown() {
			}

			@Override
			public void onHasDraw() {
				enableUndoButton();
			}
		});
		
	}
	
	private void enableUndoButton() {
		if (mPaintView.canUndo()) {
			btnUndo.setImageResource(R.drawable.draftpaper_forward1);
		} else {
			btnUndo.setImageResource(R.drawable.draftpaper_forward2);
		}
		if (mPaintView.canRedo()) {
			btnRedo.setImageResource(R.drawable.draftpaper_back1);
		} else {
			btnRedo.setImageResource(R.drawable.draftpaper_back2);
		}
		// Uses the non-short-circuit |, so both checks run; the result is the same as with ||.
		if (mPaintView.canUndo()|mPaintView.canRedo()) {
			btnClean.setImageResource(R.drawable.draftpaper_wp_1);
		} else {
			btnClean.setImageResource(R.drawable.draftpaper_wp_2);
		}
	}
	
	
	// true means the full pager is active. It decides which pager, list and adapter are used for
	// collect, correction, the counter and the index mapping in reloadCollectStatus.
	private boolean answerAllQuestion = true;
	@SuppressLint("JavascriptInterface")
	public class MyReceiver extends BroadcastReceiver 
	{
		@Override
		@SuppressLint({
			"JavascriptInterface",
			"SetJavaScriptEnabled" })
		public void onReceive(Context context, Intent intent) 
		{
			String act       = intent.getAction();
			if (act.equals("android.net.conn.CONNECTIVITY_CHANGE"))
			{
				// When the network comes back, only the full adapter reloads its failed pages; the
				// wrong-answer adapter is not touched.
				if (NetWorkHelper.isNetworkAvailable(AnswerResolveActivity.this)) {
					if (m_adapter != null) {						
						m_adapter.reloadFailedPage();
						m_adapter.notifyDataSetChanged();
					}
				}
			}
			else if (act.equals("android.intent.action.progress"))
			{
					   Bundle bundle = intent.getExtras();
				        String mode = bundle.getString("mode");
				        String action = bundle.getString("action");
				        long serial       = bundle.getLong("questionid");
				        boolean ret             = bundle.getBoolean("ret");
				        // A failed "post" download only logs the question ID and stops.
				        if(ret == false && action.equalsIgnoreCase("post"))
				        {
				            Utility.webLogI("题目id为" + serial + "的解析题干部分下载失败");
				            return;
				        }

				        
				        // Only the full adapter's pages are searched, so a download never updates
				        // the wrong-answer pager directly.
				        if (Utility.isAvailable(action) && Utility.isAvailable(mode) && 
				                m_adapter != null && m_adapter.getViews() != null && action.equalsIgnoreCase("post"))
				        {
				            if (action.equalsIgnoreCase("post")) 
				            {
				                Utility.webLogI("开始匹配id为" + serial + "的页面！");
				                
				                // The loop covers every view of m_adapter. It
				                // stops at the first page whose day-view holder has the broadcast
				                // question ID.
				                for (int i = 0; i < m_adapter.getViews().size(); i++)
				                {
				                	View view = m_adapter.getViews().get(i);
									if (view != null){
										SlidingView slidingviewDay   = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
										SlidingView slidingviewNight   = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Night);
										WebView	  webviewGuide = (WebView)view.findViewById(R.id.webview_PagerGuide);
										
										// A page missing any of the three views ends the whole
										// broadcast, not just that page.
										if(slidingviewDay==null||slidingviewNight==null||webviewGuide==null){
											return;
										}
				                	
				                    slidingviewDay.showQuestionView();   
				                    slidingviewNight.showQuestionView();   
				                    setNotOnLongTouch(slidingviewDay.getQuestionWebView());
				                    WebSettings webSettings = slidingviewDay.getQuestionWebView().getSettings();
				                    webSettings.setJavaScriptEnabled(true);
				                    setNotOnLongTouch(slidingviewNight.getQuestionWebView());
				                    webSettings = slidingviewNight.getQuestionWebView().getSettings();
				                    webSettings.setJavaScriptEnabled(true);
				                    // The day holder is taken from the question WebView, while the
				                    // night holder is taken from the stem WebView; both must exist
				                    // and the day holder must match the ID.
				                    SlidePageAnswAdapter.Holder holder = (SlidePageAnswAdapter.Holder) slidingviewDay.getQuestionWebView().getTag();
				                    SlidePageAnswAdapter.Holder holder_N = (SlidePageAnswAdapter.Holder) slidingviewNight.getStemWebView().getTag();
				                    if (holder!=null&&holder_N!=null&&holder.qid == serial)
				                    {
				                        Utility.webLogI("匹配id为" + serial + "的页面成功！为第" + (i+1)+ "个页面");
				                        // Reads the downloaded content for this ID. If the content
				                        // is empty, the page is left unchanged.
				                        String strData = NetDownloadManagement.getLocalData(serial, getBaseContext());
				                        if (!Utility.isAvailable(strData))
				                        {
				                            Utility.webLogI("获取第" + (i+1) + "个页面的数据失败！");
				                            return;
				                        }
				                        
				                        holder.content = strData;
				                        holder_N.content = strData;
				                        
				                        // The content is stored in both holders first. The
				                        // WebViews are loaded only if hasAnalyseLoad reports true
				                        // for this ID; otherwise the page waits and the method
				                        // returns.
				                        m_adapter.setQuestionLoad((int)serial);
				                        
				                        if (m_adapter.hasAnalyseLoad((int)serial))
				                        {
				                        	
				                            Utility.webLogI("获取第" + (i+1) + "个页面的数据成功！开始load页面！");
				                            Utility.webLogI("页面数据为：" + strData);
				                            slidingviewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_DAY);
				                            slidingviewNight.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_ANSWER_NIGHT);
				                            // Exactly one of the day and night views is shown,
				                            // according to the current mode, and the guide WebView
				                            // is hidden in both cases.
				                            if (isModeNight()) {				                            	
				                            	slidingviewDay.setVisibility(View.GONE);
				                            	slidingviewNight.setVisibility(View.VISIBLE);		                            	
				                            	webviewGuide.setVisibility(View.GONE);
				                            }else {
				                            	slidingviewDay.setVisibility(View.VISIBLE);
				                            	slidingviewNight.setVisibility(View.GONE);		                            
				                            	webviewGuide.setVisibility(View.GONE);
											}
				                            m_adapter.setLoadSuccess(i);		                        
				                        } 
				                        return ;
				                    }
				                	}
				                }
				            }
				        }
				    
				    }
				}
			}
	

	// Created on the main thread, so every case runs there. Messages arriving after finish has
	// started are ignored.
	private Handler m_handlerPostExecute    = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (!isFinishing()) {
				switch (msg.what)
				{
				case 47617:
					if (m_toast != null) {
						m_toast.cancel();
					}
					m_toast = null;
					break;
				case 47618:
					// Shows the collect result once the request has finished, using the success
					// flag that the callback stored.
					changeCollection(m_bSuccess);
					break;
				case 47619:
					// Posted just before the no-wrong-answer dialog, so the dialog is built with
					// the theme for the current mode.
					if (isModeNight()) {
						setTheme(R.style.DarkLightTheme);
					} else {
						setTheme(R.style.DefaultLightTheme);
					} 
					break;
				case 47620:
					FirstMoreGuide();
				default:
					break;
				}				
			}
		}
	};		
	
	private ICallBack callbackQuestionCollected = new ICallBack()
	{
		@Override
		public void setError(String msg)
		{
			// The error text is handed to m_handler under "errorinfo". Since m_bSuccess is false
			// here, changeCollection shows a failure toast if setFinished follows.
			m_bSuccess = false;
			
			Message mssg    = Message.obtain();
			mssg.what       = 15678723;
			Bundle bundle   = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setProgress(int progress)
		{
			
		}
		
		@Override
		public void setData(Message data)
		{
			
			// Success needs a non-null Integer of 1 in obj; any other reply counts as a failure.
			m_bSuccess = (data.obj != null) && (((Integer)data.obj).intValue() == 1);
		}
		
		@Override
		public void setParams(Bundle arg0) {
			
		}
		
		@Override
		public void setFinished(boolean isSuccess)
		{
			// Always posts 47618, so changeCollection runs on the main thread with whatever
			// m_bSuccess holds at that time.
			Message msg = Message.obtain();
			msg.what = 47618;
			m_handlerPostExecute.sendMessage(msg);
		}
	};
	
}
