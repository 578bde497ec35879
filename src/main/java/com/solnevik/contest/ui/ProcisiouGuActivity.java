/*
 * Runs one module of an estimated-score paper: the module is the entry at `position` in the
 * paper's questionlist, shown as a swipeable set of WebView question pages with an up-counting
 * timer and a drawing pad. onCreate reads the paper and the module's question list from the intent
 * and binds the views. It starts the timer and, after a half-second delay, builds one page per
 * question; each page's WebViews share a Holder tag that the URL handlers fill with the chosen
 * answer. The back key, the quit button or answering the last page lead through saveReal, which
 * copies the Holder answers into the paper, serialises a GufenSaveBean and sends it with a Volley
 * PUT. A successful save hands the updated paper back through setResult and finishes. Delayed work
 * runs on one Handler keyed by message codes: the idle pause, hiding the collection toast, and
 * showing the collection result.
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
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.GeneralExamResult;
import cn.solnevik.bean.GufenPaper;
import cn.solnevik.bean.GufenSaveBean;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.QuestionLists;
import cn.solnevik.bean.Questions;
import cn.solnevik.bean.ZipPackage;
import cn.solnevik.custombean.BaseBack;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvenex.ShowToast;
import com.torvenex.SlidingView;
import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.google.gson.Gson;
import com.solnevik.activity.EstScorePointActivity;
import com.solnevik.basis.ConstValue;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.AnswerQuestionSituation;
import com.solnevik.bean.ExamInfo;
import com.solnevik.contest.adapter.EscPageQuesAdapter;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.UpTimer;
import com.solnevik.customview.PaintView;
import com.solnevik.customview.PaintViewCallBack;
import com.solnevik.main.service.DownloadService;
import com.solnevik.main.ui.AthleticQuitDialog;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the four drawing-pad buttons registered in
 * initLayoutParams; every other button gets its own anonymous listener in allMethod.
 */
public class ProcisiouGuActivity extends BasicActivity implements View.OnClickListener {
	private RelativeLayout rl_paint_view;
	/**
	 * Built by initPager; page i of the pager is question i of m_ql.questions, and the same index
	 * is used for m_arrPageViews, m_set and m_setCollected.
	 */
	private ViewPager m_pager=null;// 页卡内容
	/**
	 * Holds every page view, built up front, so the answer-gathering loops can walk all pages even
	 * if the adapter has not shown them yet.
	 */
	private ArrayList<View> m_arrPageViews=null;	// Tab页面列表
	private EscPageQuesAdapter m_adapter=null;
	private LayoutInflater m_inflater=null;
	/**
	 * Last page index reported by onPageSelected, starting at 0; overrideUrlLoading uses it to
	 * pick the question type and to update m_set.
	 */
	private int m_nItemPostion=0;
	private LinearLayout new_public_title_bg;
	/**
	 * Point id of the current module, read in initLayoutParams; it picks the subject label and is
	 * passed to the answer card.
	 */
	private int pointID;
	private AthleticQuitDialog quitDialog;
	private GufenPaper gufenPaper;
	/**
	 * Index of the module within gufenPaper.questionlist that this screen edits; the result intent
	 * reports position+1 to the caller.
	 */
	private int position;
	/**
	 * Allocated with m_nQuestionNum slots in initPager before CreateNewPage writes each question
	 * id into it, then handed to the adapter.
	 */
	private int[] m_arrQuestionID;
	/**
	 * Per-page state set as the tag of both WebViews on a page; one instance is shared by the two
	 * views, so an answer recorded through either is seen by both.
	 */
	public class Holder {
		public long id=0;
		/**
		 * Time of the last option tap, used by overrideUrlLoading to treat a second tap within
		 * 1000 ms as a repeat rather than a new choice.
		 */
		public long lastselecttime=0;
		public ArrayList<String> answer=new ArrayList<String>();
		/**
		 * Raw question data loaded from local storage by MyReceiver; the page scripts only run
		 * once it is non-empty.
		 */
		public String content="";
		/**
		 * One-based question number: page 0 gets 1.
		 */
		public int index=0;

		Holder() {}
	}
	
	/**
	 * Page indices that have an answer. saveProcisiouGu compares its size with m_nQuestionNum;
	 * with 10 questions and 7 entries the dialog reports 3 unanswered.
	 */
	private HashSet<Integer> m_set=new HashSet<Integer>();
	/**
	 * Page indices the user has collected; seeded from iscollect==1 in initPager and toggled by
	 * changeCollection after each server reply.
	 */
	private HashSet<Integer> m_setCollected=new HashSet<Integer>();
	/**
	 * Page index captured when the collect button is tapped, so the reply is applied to that page
	 * even if the user swipes during the one-second request delay.
	 */
	private int m_nCollectIndex=0;
	private Button m_textViewTitle;
	private Button font_small;
	private Button font_normal;
	private Button font_large;
	private TextView tv_paper_subject;
	private TextView tv_subject_sum;
	private TextView tv_subject_curt;
	private Button togglebutton;
	private TextView new_popu_collection;
	private TextView new_popu_refresh;
	private ImageButton m_tvMore;
	private ImageButton bt_paint;
	private View viewMore;
	/**
	 * Sum of paytime over all questions of the module, rebuilt from zero by openAnswerCard and
	 * saveReal.
	 */
	private int moduleTime;
	private long durationTime;
	private PopupWindow moreWindow;
	/**
	 * Font step passed to reloadAllPage: -1 small, 0 normal, 1 large.
	 */
	private int font_size;
	private LinearLayout bg_popu;
	private LinearLayout paintViewLayout=null;
	private PaintView mPaintView=null;
	private ImageButton btnUndo=null,btnRedo=null,btnClean=null;
	private ImageButton bt_anwsercard,btn_close=null;
	private LinearLayout layoutBottom;
	private ImageButton buttonLeft; 
	/**
	 * Save bean serialised by openAnswerCard and passed to the answer card as the "json" extra.
	 */
	private String json;
	private MyReceiver receive;
	/**
	 * Value of mTimer.getTotalTime() when the current page was entered; subtracting it from the
	 * current total gives the time spent on the page, e.g. entered at 120 and answered at 155
	 * gives 35.
	 */
	private int m_arrStartTime;
	private BaseBack baseBack;
	/**
	 * True while the timer runs. The title tap, the idle pause, onPause and saveReal clear it; the
	 * title tap, a save error and answer-card result 4 set it again.
	 */
	private boolean isShowTime;
	/**
	 * Page count, taken from m_ql.questionnum in initData; initPager builds exactly this many
	 * pages.
	 */
	private int m_nQuestionNum=0;
	private QuestionLists m_ql=null;
	/**
	 * Toast for the collection result; non-null while one may be showing, and the collect button
	 * ignores taps while it shows.
	 */
	private ShowToast m_toast;
	private MyUpTimer mTimer;
	GeneralExamResult m_result;
	/**
	 * Every message is dropped once isFinishing() is true, so delayed work posted here cannot act
	 * on a closing screen.
	 */
	private final Handler m_handlerPostExecute=new Handler(){

		 public void handleMessage(Message msg){
		 	if(isFinishing()) return;
			 switch(msg.what){
				// Dismisses the progress dialog first. With a paper and arg2 equal to 1 the timer
				// stops and the screen either opens the answer card or returns the paper to the
				// caller; any other case resumes the timer and reports a save failure.
				case 42500:// 保存结果
					 if(m_prodialog!=null){
		 				 m_prodialog.dismiss();
		 			}
					 if(gufenPaper!=null&&msg.arg2==1){
						 stopTimer();
						 // This branch is taken when arg1 equals the paper's total question count
						 // and position is a valid index; it shows the answer card and closes this
						 // screen.
						 if(msg.arg1==gufenPaper.totalQuestionNum&&position<=gufenPaper.questionlist.size()-1){
							 openAnswerCard();
							 finish();
						 }else{
							 Intent intent=new Intent(ProcisiouGuActivity.this,EstScorePointActivity.class);
							 intent.putExtra("gufenPaper", gufenPaper);
							 // The caller receives the next module index. isLastOne is set only
							 // when position is the final module (true) or when the count differs
							 // and more modules follow (false); otherwise the extra is left out.
							 intent.putExtra("position", position+1);
							 if(msg.arg1!=gufenPaper.totalQuestionNum&&position<gufenPaper.questionlist.size()-1){
								 intent.putExtra("isLastOne", false);
							 }
							 if(position==gufenPaper.questionlist.size()-1){
								 intent.putExtra("isLastOne", true);
							 }
							 setResult(RESULT_OK,intent);
							 finish();
						 }
					 }else{
						 resumeTimer();
						 Toast.makeText(ProcisiouGuActivity.this,"保存失败", Toast.LENGTH_SHORT).show();
					 }
					 break;
				 // Sent by resetTime 120 seconds after the last touch; it pauses only a running
				 // timer, so a timer the user paused by hand is left alone.
				 case 42515:// 长时间无操作，暂停计时
					 if(isShowTime==true){
							pauseTimer();
							m_textViewTitle.setText(R.string.solnevik_pause);
							isShowTime=false;
					 }
					 break;
				 // The payload is the ZipPackage list to hand to DownloadService; other payload
				 // types are ignored.
				 case 42512://下载zip
					 if(msg.obj != null && msg.obj instanceof ArrayList) {
						 ArrayList<ZipPackage> arr = (ArrayList<ZipPackage>)msg.obj;
						 downloadZip(arr);
					 }
					 break;
				 // A PastPaper payload means the submission succeeded and only the timer is
				 // stopped; any other payload dismisses the dialog and reports the failure.
				 case 42502:// 交卷结果
					 if(msg.obj != null && msg.obj instanceof PastPaper) {
						 stopTimer();
					 }else{
						 if(m_prodialog!=null){
			        			 m_prodialog.dismiss();
			        		}
			        		Toast.makeText(ProcisiouGuActivity.this,"交卷时保存失败", Toast.LENGTH_SHORT).show();
					 }
				 break;
				 // Posted by changeCollection 1.5 seconds after it shows a toast; clearing m_toast
				 // re-enables the collect button.
				 case 42509:// 隐藏提示
	        	    	if(m_toast != null) m_toast.cancel();
	        	    	m_toast = null;
	        	 break;
				 // Posted by the callback's setFinished; it applies the success flag that setData
				 // or setError stored just before.
				 case 42498://收藏
						changeCollection(m_bSuccess);
						break;
			    default:
				 break;
			 }
		 }
	 };
	 
	 /**
	  * Written by callbackQuestionCollected and read when message 42498 is handled, so the outcome
	  * crosses from the network callback to the Handler through this field.
	  */
	 private boolean m_bSuccess;
	 /**
	  * Receives the result of the collect or uncollect request started by collectQuestion.
	  */
	 private ICallBack callbackQuestionCollected = new ICallBack(){
			@Override
			public void setProgress(int rate) {}
			@Override
			public void setData(Message msg) {
				// Success only when the payload is the Integer 1; a null payload or any other
				// value counts as failure.
				m_bSuccess = (msg.obj != null) && (((Integer)msg.obj).intValue()==1);
			}
			@Override
			public void setError(String strError) {
				m_bSuccess = false;
				// Passes the error text under the key "errorinfo" to m_handler, which is defined
				// outside this class; the failure toast is still shown through setFinished.
				Message msg = Message.obtain();
				msg.what = 15678723;
                Bundle bundle = new Bundle();
                bundle.putString("errorinfo", strError);
                msg.setData(bundle);
				m_handler.sendMessage(msg);
			}
			@Override
			public void setFinished(boolean result) {
				Message msg = Message.obtain();
       		 		msg.what = 42498;
       		 		m_handlerPostExecute.sendMessage(msg);
			}
			@Override
			public void setParams(Bundle params) {
				
			}
	 };
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Order matters: initData must fill gufenPaper and m_ql before initLayoutParams reads
			// them, initLayoutParams binds m_textViewTitle before initTitle starts the timer on
			// it, and allMethod wires listeners onto views bound earlier.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_procisiou_exam);
			SolneVikBaseApplication.app.addActivity(this);
			setUmengStatistic(ExamInfo.getInstance(getApplicationContext()).getExamType());
			initData();// 初始化数据
			initLayoutParams();// 初始化页面参数
			initTitle();
			createPaper();
			allMethod();
			resetTime();
		}
		 private void initData() {
			 // Registered here and unregistered in onDestroy. Connectivity changes trigger a
			 // reload of failed pages; the progress action delivers downloaded question data.
			 IntentFilter filter=new IntentFilter();
			 receive = new MyReceiver();
			 filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			 filter.addAction("android.intent.action.progress");
			 registerReceiver(receive, filter);
			 Intent intent=getIntent();
			 // The class loader is set so the Parcelable extras can be unmarshalled into the bean
			 // classes.
			 intent.setExtrasClassLoader(Paper.class.getClassLoader());
			 gufenPaper= intent.getParcelableExtra("gufenPaper");
			 m_ql=intent.getParcelableExtra("questionlist");
			 position = intent.getIntExtra("position", 0);
			 // m_ql is used here without a null check, and its questionnum becomes the page count.
			 m_nQuestionNum=m_ql.questionnum;
		 }
		
		/**
		 * Removing any pending message before re-sending keeps at most one idle timeout queued.
		 * Because every touch calls this, the timer pauses only after 120000 ms (two minutes)
		 * without a touch.
		 */
		private void resetTime() {
			m_handlerPostExecute.removeMessages(42515);
			Message msg=m_handlerPostExecute.obtainMessage(42515);
			m_handlerPostExecute.sendMessageDelayed(msg, 120000L);
			}

		/**
		 * Attaches the listeners to the title bar and popup controls that initLayoutParams bound.
		 */
		private void allMethod() {
			 //退出按钮
			if (buttonLeft != null) {
				buttonLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 // Fast double taps are filtered out; an accepted tap opens the leave
						 // dialog after half a second.
						 if(!Utility.isFastDoubleClick()){
							 m_handlerPostExecute.postDelayed(new Runnable() {
								 @Override
								 public void run() {
									 isGuDialog();
								 }
							 }, 500L);// 延迟半秒进入
						 }
					}
				});
			}
			//添加更多事件
			if(m_tvMore != null) {
					 m_tvMore.setOnClickListener(new View.OnClickListener() {
		            	    public void onClick(View v) {
		            	    	// The popup is anchored at the top right, 68 dp down. Its colours
		            	    	// follow night or day mode, and the collection label reflects
		            	    	// whether the current page is in m_setCollected.
		            	    	moreWindow.showAtLocation(viewMore, Gravity.TOP | Gravity.RIGHT, 0, Utility.dip2px(getApplicationContext(), 68.0F));
		            	    	if (isModeNight()) {
		            	    		togglebutton.setBackgroundResource(R.drawable.ms_night);
		            	    		new_popu_collection.setTextColor(getResources().getColor(R.color.mode_tv));
		            	    		new_popu_refresh.setTextColor(getResources().getColor(R.color.mode_tv));
		            	    		bg_popu.setBackgroundResource(R.drawable.light_bj);
		            	    		new_popu_refresh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.light_shuaxin, 0);
		            	    		new_public_title_bg.setBackgroundColor(getResources().getColor(R.color.new_bc_dark_green));
		            	    		if(m_setCollected.contains(m_pager.getCurrentItem()) && (new_popu_collection != null)) {
		            	    			new_popu_collection.setText(getResources().getString(R.string.solnevik_have_collection));
		            	    			new_popu_collection.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.light_yishoucang, 0);
		            	    		}else {
		            	    			new_popu_collection.setText(getResources().getString(R.string.solnevik_no_collection));
		            					new_popu_collection.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.light_shoucang, 0);
		            	    		}
		            	    	}else {
		            	    		togglebutton.setBackgroundResource(R.drawable.ms_day);
		            	    		new_popu_collection.setTextColor(getResources().getColor(R.color.white_common));
		            	    		new_popu_refresh.setTextColor(getResources().getColor(R.color.white_common));
		            	    		new_popu_refresh.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_refresh, 0);
		            	    		bg_popu.setBackgroundResource(R.drawable.bg_popu_paper);
		            	    		if(m_setCollected.contains(m_pager.getCurrentItem())&& (new_popu_collection != null)) {
		            					new_popu_collection.setText(getResources().getString(R.string.solnevik_have_collection));
		            					new_popu_collection.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yishoucang, 0);
		            				}else {	
		            					new_popu_collection.setText(getResources().getString(R.string.solnevik_no_collection));
		            					new_popu_collection.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shoucang, 0);
		            					}
		            	    	}
		            	    }
		            	});
			}
		 
			//字体大小
			font_small.setBackgroundResource(R.drawable.small_up);
			font_normal.setBackgroundResource(R.drawable.mid_down);
			font_large.setBackgroundResource(R.drawable.big_up);
			 if(font_small != null) {
				font_small.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreWindow.dismiss();
						// Each font button sets its step, highlights itself, and asks the adapter
						// to re-render every page at that size.
						font_size = -1;
						font_small.setBackgroundResource(R.drawable.small_down);
						font_normal.setBackgroundResource(R.drawable.mid_up);
						font_large.setBackgroundResource(R.drawable.big_up);
						if(m_adapter != null) {
							m_adapter.reloadAllPage(font_size);
						}
					}
				});
			}
			if(font_normal != null) {
				font_normal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreWindow.dismiss();
						font_size = 0;
						font_small.setBackgroundResource(R.drawable.small_up);
						font_normal.setBackgroundResource(R.drawable.mid_down);
						font_large.setBackgroundResource(R.drawable.big_up);
						if(m_adapter != null) {
							m_adapter.reloadAllPage(font_size);
						}
					}
				});
			}
			if(font_large != null) {
				font_large.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreWindow.dismiss();
						font_size = 1;
						font_small.setBackgroundResource(R.drawable.small_up);
						font_normal.setBackgroundResource(R.drawable.mid_up);
						font_large.setBackgroundResource(R.drawable.big_down);
						if(m_adapter != null) {
							m_adapter.reloadAllPage(font_size);
						}
					}
				});
			}
			
			//夜间 日间模式            
			if(togglebutton != null) {
				 togglebutton.setOnClickListener(new View.OnClickListener() {
		        	    public void onClick(View v) {
		        	    	// The mode toggle only closes the popup and shows a notice; it changes
		        	    	// no mode.
		        	    	moreWindow.dismiss();
		        	    	Toast.makeText(getApplicationContext(), "暂未开启", Toast.LENGTH_SHORT).show();
		        	    	 
		        	    }
		         });
			}
			 
			//刷新
			if(new_popu_refresh != null) {
				 new_popu_refresh.setOnClickListener(new View.OnClickListener() {
		            	    public void onClick(View v) {
		            	    	moreWindow.dismiss();
		            	    	if(m_adapter != null) {
		            	    		// Re-renders only the page currently shown.
		            	    		m_adapter.reloadCurrentPage(m_pager.getCurrentItem());
		            	    	}
		            	    }
		            });
			}
			
			//收藏
			if(new_popu_collection != null) {
				 new_popu_collection.setOnClickListener(new View.OnClickListener() {
		            	    public void onClick(View v) {
		            	    	moreWindow.dismiss();
		            	    	if(!Utility.isFastDoubleClick()) {
		            	    		// While the previous collection toast is showing the tap is
		            	    		// ignored, which keeps a second request from starting before
		            	    		// the first result is displayed.
		            	    		if(m_toast != null && m_toast.isShowing()) return;
		            		    	if(NetWorkHelper.isNetworkAvailable(ProcisiouGuActivity.this)) {
		            		    		m_nCollectIndex = m_pager.getCurrentItem();
		            		    		// The current collected state is passed so collectQuestion
		            		    		// can send the opposite action.
		            		    		collectQuestion(m_ql.questions.get(m_pager.getCurrentItem()).questionid, m_setCollected.contains((m_pager.getCurrentItem())));
		            		    	}else {
		            		    		CommonMethod.networkingErr(ProcisiouGuActivity.this);
		            		    	}
		            	    	}
		            	    }
		            });
			}
			
			//画笔
			if(bt_paint!=null){
				bt_paint.setOnClickListener(new View.OnClickListener() {
			    	    public void onClick(View v) {
			    	    	//在原题上添加画笔布局
			    	    	if(!rl_paint_view.isShown()){
								rl_paint_view.setVisibility(View.VISIBLE);//画笔布局显示
								paintViewLayout.addView(mPaintView);
								initPaintViewCallBack();
								buttonLeft.setClickable(false);
								m_textViewTitle.setClickable(false);
								m_tvMore.setClickable(false);
								bt_anwsercard.setClickable(false);
								bt_paint.setClickable(false);
							}
							// The pad icons are reset to their inactive look each time the pad is
							// opened; enableUndoButton updates them after drawing.
							btnUndo.setImageResource(R.drawable.draftpaper_forward2);
							btnRedo.setImageResource(R.drawable.draftpaper_back2);
							btnClean.setImageResource(R.drawable.draftpaper_wp_2);
							btn_close.setImageResource(R.drawable.draftpaper_close);
							paintViewLayout.setBackgroundResource(R.drawable.draftpaper_bj);
							layoutBottom.setBackgroundColor(getResources().getColor(R.color.new_bc_green));	    	    	
			    	    }
			 });
			}
	          //答题卡
	          if(bt_anwsercard !=null&&bt_anwsercard!=null) {
				 bt_anwsercard.setOnClickListener(new View.OnClickListener() {
		            	    public void onClick(View v) {
		            	    	// A fast double tap returns early; otherwise the answer card
		            	    	// opens.
		            	    	if(!Utility.isFastDoubleClick()){
	            		    	}else {
	            		    		return ;
	            		    	}
	            	    		openAnswerCard();
		            	    }
		            });
			}
		}
		private void initTitle() {
			// The timer resumes from the paper's saved timeused, ticks every 1000 ms and writes
			// the time onto the title button.
			mTimer = new MyUpTimer(gufenPaper.timeused, 1000, m_textViewTitle);
			mTimer.startTime();
			m_textViewTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the title toggles between paused, showing the pause text, and
					// running.
					if(isShowTime==true){
						mTimer.pauseTime();
						m_textViewTitle.setText(R.string.solnevik_pause);
					     isShowTime=false;
					}else{
						mTimer.startTime();
						isShowTime=true;
					}
				}
			});
		}
	@Override
	protected void onPause() {
		super.onPause();
		if(isShowTime==true){
			pauseTimer();
			m_textViewTitle.setText(R.string.solnevik_pause);
			durationTime = mTimer.getStartTime();
			gufenPaper.timeused =(int) (durationTime/1000);
			isShowTime=false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initData; the quit dialog is dismissed and the
		// timer cancelled.
		unregisterReceiver(receive);
		if(quitDialog !=  null) {
			quitDialog.dismiss();
			quitDialog = null;
		}
		mTimer.cancelTime();
	}
	
	/**
	 * The continue button has no listener and just closes the dialog. The leave button saves with
	 * isTrue set to true after half a second, and that flag becomes the isLastOne extra on
	 * success.
	 */
	private void isGuDialog(){
        	    String strGiveup =  getResources().getString(R.string.solnevik_warning_leave);
                String strContinue =  getResources()
				.getString(R.string.solnevik_warning_continue);
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle(R.string.solnevik_warning_tip)
				.setMessage(
						getResources()
								.getString(
										R.string.solnevik_warning_leaveandsave))
				.setPositiveButtonText(strContinue)
				.setOnPositiveButtonListenter(null)
				.setNegativeButtonText(strGiveup)
				.setOnNegativeButtonListenter(new ISimpleListener() {
					@Override
					public void onClickListener() {
						m_handlerPostExecute.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										  saveReal(true);
									}
								}, 500L);// 延迟半秒进入
							}
				}).show();
	  	}
	  	
	  	/**
	  	 * Hands the packages to DownloadService with mode "down" and the flag "one" set to true.
	  	 */
	  	private void downloadZip(ArrayList<ZipPackage> arr) {
	  		Intent intent = new Intent(this,DownloadService.class);
	  		Bundle bundle = new Bundle();
	  		bundle.putParcelableArrayList("zip",arr);
	  		bundle.putString("mode", "down");
	  		bundle.putBoolean("one", true);
	  		intent.putExtras(bundle);
	  		startService(intent);
	  	}
	  	
	  	/**
	  	 * Always cancels the previous toast first. On success it refreshes the collect data and
	  	 * flips the page's membership in m_setCollected with a matching label. On failure it
	  	 * reports which action failed from the page's current state. Either way, 42509 hides the
	  	 * toast after 1500 ms.
	  	 */
	  	private void changeCollection(boolean bSuccess) {
	  		if(m_toast != null) m_toast.cancel();
			m_toast = null;
			if (bSuccess) {
				// Marks the collect list data as changed once the server has accepted the change.
				NetDatedManagement.trigger(URLConfigure.URL_ANSWERCOLLECTDATA);
				if (m_setCollected.contains(m_nCollectIndex)) {
					m_setCollected.remove(m_nCollectIndex);
					 if(new_popu_collection != null) {
                    	    	new_popu_collection.setText(getResources().getString(R.string.solnevik_collect));
                    	    	new_popu_collection.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shoucang, 0);
					}
					m_toast = ShowToast.makeText(this,"取消收藏");  
					m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					m_toast.show();
				}else{
					m_setCollected.add(m_nCollectIndex);
					 if(new_popu_collection != null) {
						new_popu_collection.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.yishoucang, 0);
						new_popu_collection.setText(getResources().getString(R.string.solnevik_have_collection));
					}
					m_toast = ShowToast.makeText(this,"收藏成功");  
					m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					m_toast.show();
				}
			}else{
				if(m_setCollected.contains(m_nCollectIndex)){
					m_toast = ShowToast.makeText(this,"取消失败");  
					m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					m_toast.show();
				}else{
					m_toast = ShowToast.makeText(this,"收藏失败"); 
					m_toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					m_toast.show();
				}
			}
			final Message msg = Message.obtain();
			msg.what = 42509;
			m_handlerPostExecute.sendMessageDelayed(msg, 1500);
		}
		
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
   
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					//可以在页面上显示提示框
					if(rl_paint_view.isShown()){
						paintViewLayout.removeView(mPaintView);
						rl_paint_view.setVisibility(View.GONE);
						buttonLeft.setClickable(true);
						m_textViewTitle.setClickable(true);
						m_tvMore.setClickable(true);
						bt_anwsercard.setClickable(true);
						bt_paint.setClickable(true);
						
					}else{
						m_handlerPostExecute.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										isGuDialog();
									}
								}, 500L);// 延迟半秒进入
					}
					break;
				}
			return false;
		}
		
		
		/**
		 * Binds the title bar, the popup and the drawing pad, and sets the subject label and
		 * question total from the intent data.
		 */
		private void initLayoutParams() {
			
			m_inflater=getLayoutInflater();
			isShowTime=true;
			String[] subjectName=getResources().getStringArray(R.array.dailytraining_setting); 
			// The pager view in the layout is cast to the ForwardViewPager type before being
			// stored as a ViewPager.
			m_pager=(ForwardViewPager)findViewById(R.id.esc_viewPager_Contest);// 获取viewpager布局对象
			
			m_textViewTitle = (Button)findViewById(R.id.new_TitleBar_Operation);
			new_public_title_bg=(LinearLayout)findViewById(R.id.new_public_title_bg);
			bt_paint=(ImageButton)findViewById(R.id.new_public_title_paint);
			m_tvMore = (ImageButton)findViewById(R.id.new_public_title_more);
			bt_anwsercard=(ImageButton)findViewById(R.id.new_public_title_anwsercard);
			buttonLeft = (ImageButton)findViewById(R.id.new_button_TitleBar_Back);
			tv_paper_subject =(TextView) findViewById(R.id.tv_paper_subject);
			tv_subject_sum=(TextView)findViewById(R.id.tv_subject_sum);
			tv_subject_curt=(TextView)findViewById(R.id.tv_subject_curt);
			rl_paint_view =(RelativeLayout) findViewById(R.id.rl_paint_view);
			
	    	viewMore = getLayoutInflater().inflate(R.layout.popu_paper, null);	
	    	// Being focusable, touchable outside and given a background drawable lets a touch
	    	// outside the popup dismiss it.
	    	moreWindow = new PopupWindow(viewMore, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	        moreWindow.setFocusable(true);
	        moreWindow.setOutsideTouchable(true);
	        moreWindow.setBackgroundDrawable(new BitmapDrawable());
	        moreWindow.setTouchable(true);
	        bg_popu=(LinearLayout)viewMore.findViewById(R.id.bg_popu);
	        font_small = (Button)viewMore.findViewById(R.id.font_small);
			font_normal = (Button )viewMore.findViewById(R.id.font_normal);
			font_large = (Button)viewMore.findViewById(R.id.font_large);
			togglebutton=(Button)viewMore.findViewById(R.id.togglebutton);
			new_popu_collection = (TextView)viewMore.findViewById(R.id.new_popu_collection);
			new_popu_refresh =(TextView) viewMore.findViewById(R.id.new_popu_refresh);
			
			paintViewLayout=(LinearLayout)findViewById(R.id.paintViewLayout);
			layoutBottom=(LinearLayout)findViewById(R.id.layoutBottom);
			btnUndo=(ImageButton)findViewById(R.id.btnUndo);
			btnRedo=(ImageButton)findViewById(R.id.btnRedo);
			btnClean=(ImageButton)findViewById(R.id.btnClean);
			btn_close=(ImageButton)findViewById(R.id.btn_close);
			
			// These four buttons are handled by this activity's onClick.
			btnUndo.setOnClickListener(this);
			btnRedo.setOnClickListener(this);
			btnClean.setOnClickListener(this);
			btn_close.setOnClickListener(this);
			
			// Created once and reused: it is added to and removed from paintViewLayout each time
			// the pad opens and closes, so strokes are kept between openings.
			mPaintView = new PaintView(this);
			mPaintView.setPenStyle(Paint.Style.STROKE);
			mPaintView.setPenSize(5);
			mPaintView.setPenColor(Color.BLACK);
			mPaintView.setBackGroundColor(Color.TRANSPARENT);
			
			// The label comes from the point id of the current module. 482 uses array entry 3 and
			// 642 uses entry 2, so the order differs from the id order, and any other id leaves
			// the label unchanged.
			pointID=gufenPaper.questionlist.get(position).pointid;
			if(pointID==392){
				tv_paper_subject.setText(subjectName[0]);
			}else if(pointID==435){
				tv_paper_subject.setText(subjectName[1]);
			}else if(pointID==482){
				tv_paper_subject.setText(subjectName[3]);
			}else if(pointID==642){
				tv_paper_subject.setText(subjectName[2]);
			}else if(pointID==754){
				tv_paper_subject.setText(subjectName[4]);
			}
			// Shows the module's question count as the total next to the current page number.
			tv_subject_sum.setText(String.valueOf(m_ql.questionnum));
			if (!isModeNight()) {
				new_public_title_bg.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
			}
			
		}
		 
		@SuppressLint("SetJavaScriptEnabled") 
		public View CreateNewPage(int index) {
			View viewQuestion = m_inflater.inflate(R.layout.viewpager_question, null);
			if(viewQuestion != null) {
				
				SlidingView viewDay = (SlidingView)viewQuestion.findViewById(R.id.slidingView_PagerQuestion_Day);
				if(viewDay == null) return (viewQuestion=null);
				viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
				viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);
				viewDay.getQuestionWebView().setBackgroundColor(getResources().getColor(R.color.new_default_background));
				viewDay.getStemWebView().setBackgroundColor(getResources().getColor(R.color.new_default_background));
			
				if (m_ql != null) {
					 // m_arrQuestionID must already be sized by initPager, since this write uses
					 // the page index.
					 m_arrQuestionID[index]= m_ql.questions.get(index).questionid;
	                     Holder holder = new Holder();
	                     holder.id =  m_ql.questions.get(index).questionid;
                     holder.index = index + 1;
						String answer = "";
						// Only a non-null first answer is carried over; it is trimmed into the
						// Holder and the page is counted as answered in m_set.
						if (m_ql.questions.get(index).answers != null
								&& !m_ql.questions.get(index).answers.isEmpty()) {
							if (m_ql.questions.get(index).answers.get(0) != null) {
								answer = m_ql.questions.get(index).answers.get(0);
								holder.answer.add(answer.trim());
								m_set.add(index);
							}
						}
						viewDay.getQuestionWebView().setTag(holder);
						viewDay.getStemWebView().setTag(holder);
					} else {
						// Without a question list the page still gets an empty Holder, so later
						// tag reads find an object.
						Holder holder = new Holder();
						viewDay.getQuestionWebView().setTag(holder);
						viewDay.getStemWebView().setTag(holder);
					}
				viewDay.getQuestionWebView().setWebViewClient(new WebViewClient(){
					private String m_strUrl;
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
					    // The last requested URL is remembered so a failed local file load can be
					    // retried with the request headers.
					    m_strUrl = url;
						return overrideUrlLoading(view, url);
					}
					
					@Override
					public void onReceivedError(WebView view, int errorCode,String description,String failingUrl){
						// When offline, the page shows the error URL and is marked failed by
						// matching Holder ids across pages, so reloadFailedPage can reload it on
						// reconnect. When online, only a failure of a "file" URL is retried.
						if (!NetWorkHelper.isNetworkAvailable(ProcisiouGuActivity.this)) {
							view.loadUrl(ConstValue.URL_ERR_DAY);
                            for(int i = 0; i < m_arrPageViews.size(); i ++){
                                SlidingView viewDay=(SlidingView)m_arrPageViews.get(i).
                                        findViewById(R.id.slidingView_PagerQuestion_Day);
                                Holder holder=(Holder)viewDay.getQuestionWebView().getTag();
                                Holder hol=(Holder)view.getTag();
                                if(holder.id==hol.id){
                                    m_adapter.setLoadFailed(i);
                                    break;
                                }
                            }
						}else {
							if(failingUrl.startsWith("file")){
								view.loadUrl(m_strUrl, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
							}
						}
					}
					
					@Override
					public void onPageFinished(WebView view, String url) {// 网页加载完成
						// Once the question data is present, this finds the question with the same
						// id and calls the page script realqueanalyze with the data and the stored
						// first answer, or "" if none. JSONObject.quote makes both valid
						// JavaScript string literals.
						Holder holder=(Holder)view.getTag();
						if(Utility.isAvailable(holder.content)){
							for(int i=0;i<m_arrPageViews.size();i++){
								if(holder.id==m_ql.questions.get(i).questionid){
									view.loadUrl("javascript:realqueanalyze("+JSONObject.quote(holder.content)+", "+JSONObject.quote(String.valueOf((m_ql.questions.get(i).answers!=null
											&&!m_ql.questions.get(i).answers.isEmpty()
											&&m_ql.questions.get(i).answers.get(0)!=null)?m_ql.questions.get(i).answers.get(0):""))+")");
								}	
							}
							
						}
						super.onPageFinished(view, url);
					}
				});
				
				// The stem view handles URLs and load errors the same way as the question view,
				// but after loading it passes only the question data to the script ajaxstem.
				viewDay.getStemWebView().setWebViewClient(new WebViewClient(){
					private String m_strUrl;
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
					    m_strUrl = url;
						return overrideUrlLoading(view, url);
					}
					
					@Override
					public void onReceivedError(WebView view, int errorCode,String description,String failingUrl){
						if (!NetWorkHelper.isNetworkAvailable(ProcisiouGuActivity.this)) {
							view.loadUrl(ConstValue.URL_ERR_DAY);
                            for(int i = 0; i < m_arrPageViews.size(); i ++){
                                SlidingView viewDay=(SlidingView)m_arrPageViews.get(i).
                                        findViewById(R.id.slidingView_PagerQuestion_Day);
                                Holder holder=(Holder)viewDay.getQuestionWebView().getTag();
                                Holder hol=(Holder)view.getTag();
                                if(holder.id==hol.id){
                                    m_adapter.setLoadFailed(i);
                                    break;
                                }
                            }
						}else {
							if(failingUrl.startsWith("file")){
								view.loadUrl(m_strUrl, URLConfigure.getInstance(getApplicationContext()).getBasicHeader());
							}
						}
					}
					

					@Override
					public void onPageFinished(WebView view, String url) {// 网页加载完成
						Holder holder=(Holder)view.getTag();
						if(Utility.isAvailable(holder.content)){
							view.loadUrl("javascript:ajaxstem("+JSONObject.quote(holder.content)+")");
						}
						super.onPageFinished(view, url);
					}
				});
			}
			return viewQuestion;		
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			resetTime();
			return super.dispatchTouchEvent(ev);
		}
		
		@SuppressLint("SetJavaScriptEnabled") 
		private void initPager() {
			m_arrStartTime = 0;
			m_arrPageViews = new ArrayList<View>();
			// Sized before the loop because CreateNewPage writes into it by index.
			m_arrQuestionID=new int[m_nQuestionNum];
			m_arrPageViews.clear();
			for (int i = 0; i < m_nQuestionNum; i++) {
				View viewQuestion = CreateNewPage(i);
				m_arrPageViews.add(viewQuestion);
				if(m_ql.questions.get(i).iscollect==1)
					m_setCollected.add(i);
				}
			m_adapter = new EscPageQuesAdapter(this, m_arrPageViews,m_inflater);
			m_adapter.setQuestionID(m_arrQuestionID);
			m_pager.setAdapter(m_adapter);
			// Up to five pages on each side of the current one are kept alive by the pager.
			m_pager.setOffscreenPageLimit(5);
			m_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 设置页面切换事件监听器
						@Override
						public void onPageSelected(int arg0) {
							m_nItemPostion= arg0;
							// The on-screen counter is one-based: page 0 shows 1.
							tv_subject_curt.setText(String.valueOf(arg0+1));
								// The time spent on a page is measured from the total time when it
								// was entered.
								if(arg0>0){
									// Entering any page records the current total time as the
									// start mark for measuring that page.
									m_arrStartTime = mTimer.getTotalTime();
								} else {
									m_arrStartTime = mTimer.getTotalTime();
								}
						}
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}
						public void onPageScrollStateChanged(int arg0) {
						}
					});
		}
			/**
			 * If every page has an answer, the module is saved after half a second with isTrue
			 * false. Otherwise a dialog shows how many remain unanswered; continue closes it, and
			 * complete saves with isTrue true.
			 */
			private void saveProcisiouGu() {
				  String strGiveup =  getResources().getString(R.string.solnevik_warning_complete);
				  String strContinue =  getResources().getString(R.string.solnevik_warning_continue);
				if (m_nQuestionNum == m_set.size()) {
					 m_handlerPostExecute.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										saveReal(false);
									}
								}, 500L);// 延迟半秒进入
					} else {
						SimpleDialogFragment
								.createBuilder(ProcisiouGuActivity.this,
										getSupportFragmentManager())
								.setTitle(R.string.solnevik_dailytraining_hint)
								.setMessage(getResources().getString(R.string.solnevik_warning_asking_saving, m_nQuestionNum - m_set.size()))
								.setPositiveButtonText(strContinue)
								.setOnPositiveButtonListenter(null)
								.setNegativeButtonText(strGiveup)
								.setOnNegativeButtonListenter(new ISimpleListener() {
									@Override
									public void onClickListener() {
                                        m_handlerPostExecute.postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        saveReal(true);
                                                    }
                                                }, 500L);// 延迟半秒进入
									}
								}).show();
					}
	  	  }
	     /**
	      * Prepares and opens the answer card. It records time on the current page, copies answers
	      * into the paper, rebuilds the save JSON and collects per-page answer strings. It starts
	      * the card with request code 3, and onActivityResult acts only on result code 4.
	      */
	     private void openAnswerCard(){
	  		// Time on the current page is the total minus its start mark, and this assignment
	  		// replaces any value onClickWebView accumulated for that question.
	  		gufenPaper.questionlist.get(position).questions.get(m_pager.getCurrentItem()).paytime
			    =mTimer.getTotalTime()-m_arrStartTime;
	    	gufenPaper.timeused=mTimer.getStartTime();
	    	int questiondone=0;
			for (int i = 0; i < m_arrPageViews.size(); i++) {
				View view = m_arrPageViews.get(i);
				if(view != null) {
					SlidingView viewDay = (SlidingView)view.findViewById(R.id.slidingView_PagerQuestion_Day);
					Holder holder = (Holder) viewDay.getQuestionWebView()
							.getTag();
					if(holder == null) continue;
					String strAnswer = null;
					List<String> list = new ArrayList<String>();
					if (holder.answer != null && holder.answer.size() > 0) {
								strAnswer = holder.answer.get(0);
					}
					list.add(strAnswer);
					// Page i writes its first answer into question i of the module; unanswered
					// pages get a one-element list holding null.
					gufenPaper.questionlist.get(position).questions.get(i).answers = list;
					// Like saveReal, this counts only pages whose answer is not null.
					if(strAnswer != null) questiondone++;
				}
			}
			GufenSaveBean gufenSaveBean = new GufenSaveBean();
			List<Questions> listQuestions = new ArrayList<Questions>();
			List<QuestionLists> listqQuestionLists = new ArrayList<QuestionLists>();
			QuestionLists questionLists = new QuestionLists();
			moduleTime=0;
			// Builds one Questions entry per question, copying a first answer only when non-null
			// and summing paytime; paytimes 30, 45 and 0 give moduleTime 75.
			for (int j = 0; j < gufenPaper.questionlist.get(position).questionnum; j++) {
				Questions questions = new Questions();
				questions.questionid = gufenPaper.questionlist.get(position).questions.get(j).questionid;
				if(gufenPaper.questionlist.get(position).questions.get(j).answers!=null
						&&!gufenPaper.questionlist.get(position).questions.get(j).answers.isEmpty()){
				if(gufenPaper.questionlist.get(position).questions.get(j).answers.get(0)!=null){
					questions.answers=new ArrayList<String>();
					questions.answers.add(gufenPaper.questionlist.get(position).questions.get(j).answers.get(0));
				 }
				}
				questions.paytime=gufenPaper.questionlist.get(position).questions.get(j).paytime;
				listQuestions.add(questions);
				moduleTime=moduleTime+questions.paytime;
			}
			gufenPaper.questionlist.get(position).paytime=moduleTime;
			questionLists.questions = listQuestions;
			questionLists.pointid=gufenPaper.questionlist.get(position).pointid;
			questionLists.paytime=moduleTime;
			listqQuestionLists.add(questionLists);
			gufenPaper.questionlist.get(position).questiondone=questiondone;
			// totalDoneNum receives the done count of this module alone.
			int totalDone=0;
			totalDone=totalDone+gufenPaper.questionlist.get(position).questiondone;
			gufenPaper.totalDoneNum=totalDone;
			gufenSaveBean.paperid=gufenPaper.paperid;
			gufenSaveBean.pastpaperid=gufenPaper.pastpaperid;
			gufenSaveBean.timeused=gufenPaper.timeused;
			gufenSaveBean.questionlist=listqQuestionLists;
			Gson gson=new Gson();
			json=gson.toJson(gufenSaveBean);
			  Intent intent = new Intent(this, AnwserCardActivity.class);
			  ArrayList<AnswerQuestionSituation> arrAnswer = new ArrayList<AnswerQuestionSituation>();
			  for (int i = 0; i < m_arrPageViews.size(); i++) {
	              View view = m_arrPageViews.get(i);
	              if(view != null) {
	                  SlidingView viewDay = (SlidingView)view.findViewById(R.id.slidingView_PagerQuestion_Day);
	                  Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
	                  if(holder == null) continue;
	                  ArrayList<String> arrAnswers = holder.answer;
	                  String strAnswers = "";
	                  for(int j = 0; j < arrAnswers.size(); j ++){
	                      // Each answer is followed by "/": ["A"] gives "A/", ["1","3"] gives
	                      // "1/3/", and no answer gives "".
	                      strAnswers += arrAnswers.get(j)+"/";
	                  }
	                  AnswerQuestionSituation answer = new AnswerQuestionSituation(strAnswers, Long.valueOf(holder.id), Long.valueOf(0));
	                  arrAnswer.add(answer);
	              }
	          }
	          intent.putParcelableArrayListExtra("answer", arrAnswer);
	          intent.putExtra("pointid", pointID);
			  intent.putExtra("gufenPaper", gufenPaper);
	          intent.putExtra("json", json);
			  final int nIntentType = 3;
			  startActivityForResult(intent, nIntentType);
		     }
	     
		 /**
		  * Saves the module. When online it shows the progress dialog only if none is showing,
		  * pauses a running timer, copies Holder answers into the paper, builds the save bean and
		  * PUTs it. When offline it shows the network error and saves nothing. isTrue is passed
		  * through to gotoEstScore.
		  */
		 private void saveReal(final boolean isTrue){
			 gufenPaper.timeused=mTimer.getStartTime();
			 if (NetWorkHelper.isNetworkAvailable(this)) {
					if (m_prodialog == null
							|| !m_prodialog.isShowing()) {
						m_prodialog = new SimProgressDialog(this,
								getResources()
										.getString(
												R.string.solnevik_warning_saving));
						m_prodialog.show();
					}
					 if(isShowTime==true){
							pauseTimer();
							m_textViewTitle.setText(R.string.solnevik_pause);
						    isShowTime=false;
						    durationTime = mTimer.getStartTime();
							// This path stores the raw getStartTime() value, while onPause stores
							// it divided by 1000.
							gufenPaper.timeused=(int) durationTime;
					}			
				int questiondone=0;
				for(int i = 0; i < m_arrPageViews.size(); i ++){
		            View view = m_arrPageViews.get(i);
		            if(view != null) {
		                SlidingView viewDay = (SlidingView)view.findViewById(R.id.slidingView_PagerQuestion_Day);
		                Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
		                if(holder == null) continue;
		                String strAnswer = null;
		                List<String> list = new ArrayList<String>();
		                if(holder.answer != null&&holder.answer.size()>0){
		                        strAnswer = holder.answer.get(0);
		                }
		                list.add(strAnswer);
		                // Each page's first answer or null replaces the module question's answers,
		                // in page order.
		                gufenPaper.questionlist.get(position).questions.get(i).answers = list;
		                if(strAnswer != null) questiondone++;
		            }
		        }
				GufenSaveBean gufenSaveBean = new GufenSaveBean();
				List<Questions> listQuestions = new ArrayList<Questions>();
				List<QuestionLists> listqQuestionLists = new ArrayList<QuestionLists>();
				QuestionLists questionLists = new QuestionLists();
				moduleTime=0;
				for (int j = 0; j < gufenPaper.questionlist.get(position).questionnum; j++) {
					Questions questions = new Questions();
					questions.questionid = gufenPaper.questionlist.get(position).questions.get(j).questionid;
					if(gufenPaper.questionlist.get(position).questions.get(j).answers!=null
							&&!gufenPaper.questionlist.get(position).questions.get(j).answers.isEmpty()){
					if(gufenPaper.questionlist.get(position).questions.get(j).answers.get(0)!=null){
						questions.answers=new ArrayList<String>();
						questions.answers.add(gufenPaper.questionlist.get(position).questions.get(j).answers.get(0));
					 }
					}
					questions.paytime=gufenPaper.questionlist.get(position).questions.get(j).paytime;
					listQuestions.add(questions);
					moduleTime=moduleTime+questions.paytime;
				}
				gufenPaper.questionlist.get(position).paytime=moduleTime;
				questionLists.questions = listQuestions;
				questionLists.pointid=gufenPaper.questionlist.get(position).pointid;
				questionLists.paytime=moduleTime;
				listqQuestionLists.add(questionLists);
				// questiondone counts only pages whose first answer is non-null; the same count
				// becomes totalDoneNum.
				gufenPaper.questionlist.get(position).questiondone=questiondone;
				int totalDone=0;
				totalDone=totalDone+gufenPaper.questionlist.get(position).questiondone;
				gufenPaper.totalDoneNum=totalDone;
				gufenSaveBean.paperid=gufenPaper.paperid;
				gufenSaveBean.pastpaperid=gufenPaper.pastpaperid;
				gufenSaveBean.timeused=gufenPaper.timeused;
				gufenSaveBean.questionlist=listqQuestionLists;
				Gson gson=new Gson();
				JSONObject jsonObject = null;
				try {
					// The Gson string is re-parsed because JsonObjectRequest takes a JSONObject;
					// if parsing throws, jsonObject stays null and is passed on as null.
					jsonObject = new JSONObject(gson.toJson(gufenSaveBean));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				volley_Put(jsonObject,isTrue,URLConfigure.URL_ESTIMATE_SAVE);
			} else {
				CommonMethod.networkingErr(this);
			}
          
		}
		 
		 /**
		  * Sends a PUT with the basic headers. Any parsed response leads to gotoEstScore. An error
		  * dismisses the dialog, restarts the timer and shows the error text.
		  */
		 protected void volley_Put(JSONObject jObject,final boolean isTrue,String url) {
			 JsonObjectRequest request=new JsonObjectRequest(Request.Method.PUT, url, jObject, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject arg0) {	
					Gson gson = new Gson();
					// The response body is parsed into baseBack; gotoEstScore is then called
					// without checking its contents.
					baseBack=gson.fromJson(arg0.toString(), BaseBack.class);
				 gotoEstScore(isTrue);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {	
				 if(m_prodialog!=null){
					 m_prodialog.dismiss();
				 }
				 resumeTimer();
				 isShowTime=true;
				 Toast.makeText(getApplicationContext(), arg0.toString(), Toast.LENGTH_SHORT).show();
				 return;
				}
			}){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String,String> headerMap=URLConfigure.getInstance(getApplicationContext()).getBasicHeader();
					return headerMap;
				}
			};
				// Each attempt waits up to 30 seconds, with one retry and a backoff multiplier of
				// 1.0, so both attempts use the same 30-second timeout.
				request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0F));
				// The tag lets the request queue cancel this save by name.
				request.setTag("saveGufen");
				SolneVikBaseApplication.getQueues().add(request);
		 }
	     
	    /**
	     * Ends the module after a saved response: it dismisses the dialog, stops the timer, and
	     * returns the paper, isLastOne and the next module index position+1 as an OK result before
	     * finishing.
	     */
	    protected void gotoEstScore(boolean isTrue) {
	    	if(m_prodialog!=null){
				 m_prodialog.dismiss();
			}
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			stopTimer();
			Intent intent=new Intent(this,EstScorePointActivity.class);
			intent.putExtra("gufenPaper", gufenPaper);
			intent.putExtra("isLastOne", isTrue);
			intent.putExtra("position", position+1);
			setResult(RESULT_OK,intent);
			finish();	
	    }
	    
		 /**
		  * Page building is deferred half a second after onCreate and skipped entirely when no
		  * question list arrived.
		  */
		 private void createPaper() {	 
					 m_handlerPostExecute.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										if(m_ql!=null){
										initPager();
									    }
									}
								}, 500L);// 延迟半秒进入
		 }
		 
		 /**
		  * Starts the request after one second with action 0 when the question is already
		  * collected and 1 otherwise; the reply arrives at callbackQuestionCollected.
		  */
		 private void collectQuestion(final int questionid, final boolean bCollected) {
			 m_handlerPostExecute.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								 NetTaskManagement.getInstance(getApplicationContext()).ContestCollected(callbackQuestionCollected, questionid, bCollected ? 0 : 1);
							}
						}, 1000L);// 延迟一秒进入
			
		 }
		 
		 @Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			// The switch is on resultCode, not requestCode. Result 4 from the answer card jumps to
			// the returned page if it is 0 or more and restarts the timer, which onPause paused
			// when the card covered this screen.
			switch(resultCode){
			case 4:
		        int nQuestionIndex = intent.getIntExtra("position", -1); 
		        if(nQuestionIndex >= 0) {
		            m_pager.setCurrentItem(nQuestionIndex);
		        }
		        resumeTimer();
		    	isShowTime=true;
				break;
			default:
				break;
			}
			
		 }
		 
		 
	    @SuppressLint("SetJavaScriptEnabled")
	    private boolean overrideUrlLoading(WebView view, String url) {
	    	final String urls = url;
	    	boolean bOption = true;
	    	// Question type 0 takes one answer character after '@'; any other type takes
	    	// '~'-separated answers. Without a question list the '@' form is assumed.
	    	if(m_ql != null) bOption = (m_ql.questions.get(m_nItemPostion).questiontype == 0);
			if(url.startsWith("http") || url.startsWith("file:")){ // 加载图片或者网址
				Utility.webLogI("待载入的图片或者网址：" + url);
				view.loadUrl(url);
			}else if(url.startsWith("sendmessage://")){ // 点击选项触发此事件
			    final int nIndex = urls.indexOf("selIndex", 0);
			    if(nIndex != -1) {
				    	long lCurTime = new Date().getTime();
						Holder holder=(Holder)view.getTag();
						// A second tap on a type-0 question within 1000 ms of the last one only
						// re-applies the stored answer. For example, taps at 10.0 s and 10.6 s
						// leave the first choice in place.
						if(bOption && holder != null
								&& holder.lastselecttime != 0
								&& (lCurTime - holder.lastselecttime) < 1000){
							if(holder.answer != null && holder.answer.size()>0){
								String strAnswer = "javascript:check("+ JSONObject.quote(holder.answer.get(0)) +")";
								view.loadUrl(strAnswer);
							}
					}else {
						if(holder != null) holder.lastselecttime = lCurTime;
						onClickWebView(view,url,bOption,nIndex);
					}
			    }else if(urls.indexOf("clearIndex", 0) != -1) {
			        // Clearing removes the page from m_set, empties its Holder and tells the page
			        // script to show no choice.
			        m_set.remove(m_nItemPostion);
                    if(m_pager.getCurrentItem() < m_arrPageViews.size()) {
                        View childView=m_arrPageViews.get(m_pager.getCurrentItem());
                        if(childView != null) {
                            SlidingView viewDay=(SlidingView)childView.findViewById(R.id.slidingView_PagerQuestion_Day);
                            if(viewDay != null) {
                                Holder holder = (Holder) viewDay.getQuestionWebView().getTag();
                                if(holder.answer.size() > 0)
                                    holder.answer.clear();
                                String strAnswer = "javascript:check('')";
                                viewDay.getQuestionWebView().loadUrl(strAnswer);
                            }
                        }
                    }
                }else if(urls.indexOf("image:") == -1){
			    	view.loadUrl(url);
			    }
			}
			return true;
	    }
		
	    private void onClickWebView(WebView view,String url,boolean bOption,final int nIndex){
	    	int indexOf = -1;
	    	String urls = url;
	    	if(bOption)
    		    indexOf = urls.indexOf('@', nIndex);
	    	else
	    		indexOf = urls.indexOf('~', nIndex);
	    	// Nothing happens unless the separator occurs after selIndex and the current page
	    	// index is within the built pages.
	    	if(indexOf != -1 && m_pager.getCurrentItem() < m_arrPageViews.size()){
	    		View childView=m_arrPageViews.get(m_pager.getCurrentItem());
	    		if(childView != null) {
		    			SlidingView viewDay=(SlidingView)childView.findViewById(R.id.slidingView_PagerQuestion_Day);
		    			if(viewDay != null) {
			    			Holder holder=(Holder)viewDay.getQuestionWebView().getTag();
			    			 if(!bOption){
			    				 String[] strSub = urls.split("~");
			    				 if(holder.answer.size()>0){
									holder.answer.clear();
								 }
			    				 for(int i = 0 ; i < strSub.length - 1;i++) holder.answer.add(strSub[i+1]);
			    				 if(strSub.length > 1) {
			    					 String str = "[";
			    					 for(int i = 1; i < strSub.length; i ++){
			    						   str += strSub[i];
			    						   if(i!=strSub.length-1) str+=",";
			    					 }
			    					 str += "]";
			    					 String strAnswer = "javascript:check("+ JSONObject.quote(str) +")";
			    					 viewDay.getQuestionWebView().loadUrl(strAnswer);
			    				 }
			                     // Multi-answer questions are marked answered and return here,
			                     // without page time being added or the page advancing.
			                     m_set.add(m_nItemPostion);
			                     return;
			    			 }
				    		// Only the single character after '@' is taken, so "@BC" records just
				    		// B.
				    		char cAnswer = urls.charAt(indexOf + 1);
				            String strAnswer = "javascript:check("+JSONObject.quote(String.valueOf(cAnswer))+")";
				            viewDay.getQuestionWebView().loadUrl(strAnswer);
				            if(holder.answer.size() > 0){
								holder.answer.set(0, cAnswer + "");
							}else holder.answer.add(cAnswer + "");
				            m_set.add(m_nItemPostion);
				            //计时
				            gufenPaper.questionlist.get(position).questions.get(m_pager.getCurrentItem()).paytime +=mTimer.getTotalTime()-m_arrStartTime;
				             if(m_pager.getCurrentItem()!=m_pager.getAdapter().getCount()-1){
				            	m_pager.setCurrentItem(m_pager.getCurrentItem()+1);
				             }else{
									m_handlerPostExecute.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													saveProcisiouGu();
												}
											}, 500L);// 延迟半秒进入
								}						
		    			}
	    			}
	    		}
	    	}
		
		@SuppressLint("JavascriptInterface") 
	    public class MyReceiver extends BroadcastReceiver {
				@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) 
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					// When the network comes back, the adapter reloads every page it marked as
					// failed.
					if (act.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						if (NetWorkHelper.isNetworkAvailable(ProcisiouGuActivity.this)) {
							if (m_adapter != null) {
								m_adapter.reloadFailedPage();
							}
						}
					}else if(act.equals("android.intent.action.progress")) {
						Bundle bundle=intent.getExtras();
						String mode=bundle.getString("mode");
						String action=bundle.getString("action");
						long serial=bundle.getLong("questionid");
						boolean ret=bundle.getBoolean("ret");
						// Only broadcasts with action "post" and a non-empty mode are handled. The
						// first page whose stem Holder id equals the questionid either loads the
						// local question URL into both views, with data stored in the Holder for
						// onPageFinished, or shows the error page and is marked failed.
						if(Utility.isAvailable(action)&&Utility.isAvailable(mode)&&action.equalsIgnoreCase("post")){
							for (int i = 0; i < m_arrPageViews.size(); i++) {
								View view = m_arrPageViews.get(i);
								if (view != null) {
									SlidingView viewDay = (SlidingView) view.findViewById(R.id.slidingView_PagerQuestion_Day);
									if(viewDay == null) return;
									viewDay.getQuestionWebView().getSettings().setJavaScriptEnabled(true);
									viewDay.getStemWebView().getSettings().setJavaScriptEnabled(true);
									Holder holder = (Holder)viewDay.getStemWebView().getTag();
									if(holder != null && holder.id == serial) {
										String strData = NetDownloadManagement.getLocalData(serial,getBaseContext());
										if(Utility.isAvailable(strData)&&ret) {
											holder.content=strData;
											viewDay.getQuestionWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
											viewDay.getStemWebView().loadUrl(ConstValue.URL_LOCAL_QUESTION_DAY);
											m_adapter.setLoadSuccess(i);
										}else {
											viewDay.getQuestionWebView().loadUrl(ConstValue.URL_ERR_DAY);
											m_adapter.setLoadFailed(i);
										}
										viewDay.setVisibility(View.VISIBLE);
										return;
									}
								}
							}
						}
					}
				}
			}

		/**
		 * Each time something is drawn the pad icons are refreshed; a touch-down does nothing.
		 */
		private void initPaintViewCallBack() {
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
		/**
		 * Icon 1 is the active look and icon 2 the inactive one. The clean button is active when
		 * either undo or redo is possible, and the non-short-circuit "|" evaluates both checks.
		 */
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
			if (mPaintView.canUndo() | mPaintView.canRedo()) {
				btnClean.setImageResource(R.drawable.draftpaper_wp_1);
			} else {
				btnClean.setImageResource(R.drawable.draftpaper_wp_2);
			}
		}
		

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_close:
					if(rl_paint_view.isShown()){
						paintViewLayout.removeView(mPaintView);
						rl_paint_view.setVisibility(View.GONE);
						buttonLeft.setClickable(true);
						m_textViewTitle.setClickable(true);
						m_tvMore.setClickable(true);
						bt_anwsercard.setClickable(true);
						bt_paint.setClickable(true);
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
		
		/**
		 * Up-counting timer that writes its current value onto a button as minutes and seconds.
		 */
		public class MyUpTimer extends UpTimer {
			 Button mButton = null;
			 /**
			  * startTime is the value counting resumes from and stepTime the tick interval;
			  * initTitle passes the saved timeused and 1000.
			  */
			 public MyUpTimer(int startTime, long stepTime, Button button) {
			 super(startTime, stepTime);
			 mButton = button;
			 }
			 /**
			  * 计时变化时刷新按钮上的分秒显示
			  */
			 @Override
			 public void onTick(int UntilFinished) { 
				 // Negative values are ignored. The value is split into minutes and seconds with
				 // each part zero-padded to two digits, so 125 gives "02" and "05" and 605 gives
				 // "10" and "05"; minutes are not capped.
				 if(mButton != null && UntilFinished >= 0) {
				 int nMinute = UntilFinished/60, nSecond = UntilFinished % 60;
				 mButton.setText(getResources().getString(R.string.solnevik_counterdown,
				 nMinute >= 10 ? nMinute : "0" + nMinute,
				 nSecond >= 10 ? nSecond : "0" + nSecond));
				 }
			 }
			 /**
			  * 计时结束时显示暂停
			  */
			 @Override
			 public void onFinish() {
			 // Shows the fixed pause text on the button.
			 mButton.setText("暂停");
			 }
			 }
}
