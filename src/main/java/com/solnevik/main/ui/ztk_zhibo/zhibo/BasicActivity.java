/*
 * Base activity that gives subclasses a shared lifecycle: it reads the user id on creation,
 * listens for the servicechange broadcast only while resumed, reports page start and end through
 * UmengTools when enabled, and dismisses dialogs and cancels timers on destruction. The
 * initTitleBar overloads wire the title bar's back button, title text and right button, and can
 * attach a countdown TimeCount to m_timer or a count-up TimeSequence to m_timerForDaily. Both
 * timer classes render mm:ss into a button while m_bShowTime is true. A countdown reaching zero
 * hands in once, calling onHandInPaper only after setAutoHandin(true). Per-view day and night
 * resource maps are kept, and one is picked by the current mode.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.bean.CourseMineLession;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public abstract class BasicActivity extends FragmentActivity {

	/**
	 * Both progress dialogs are dismissed and cleared in onDestroy so they are not left open after
	 * the window goes away.
	 */
	public SimProgressDialog m_progress;
	public SimProgressDialog m_prodialog;
	
	/**
	 * Both timers are cancelled by stopTimer; in this class m_timer is set only by the countdown
	 * form of initTitleBar and m_timerForDaily by the count-up forms.
	 */
	public TimeCount m_timer;
	public TimeSequence m_timerForDaily;
	
	/**
	 * Set to true in onCreate; while false the timers keep running and TimeCount still hands in,
	 * but neither writes text into its button.
	 */
	public boolean m_bShowTime;
	
	protected static final int Layout_Linear = 1;
	protected static final int Layout_Frame = 2;
	protected static final int Layout_Relative = 3;

	public int supperposition;
	
	private boolean m_bIsCorrect;
	private int m_nQuestionNum;
	
	protected String userid;
	
	/**
	 * onFinish checks this before handing in, so a hand-in already triggered by TimeCount.onTick
	 * at 00:00 is not repeated there.
	 */
	private boolean m_bHandIn = false;
	
	private int m_nKnowledgeID;
	
	/**
	 * Only when true does a countdown reaching zero call onHandInPaper; otherwise the countdown
	 * just stops.
	 */
	private boolean m_bAutoHandinPaper;
	
	private boolean m_bUmeng = false;
	private String m_strClassName;
	
	public SimProgressDialog getProdialog() {
		return m_prodialog;
	}

	public void setProdialog(SimProgressDialog m_prodialog) {
		this.m_prodialog = m_prodialog;
	}

	/**
	 * Page tracking runs in onResume and onPause only after this is called with a name that
	 * Utility.isAvailable accepts.
	 */
	public void setUmengStatistic(String strName)
	{
		m_bUmeng = true;
		m_strClassName = strName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("123456", this.getClass().getSimpleName());
		// Read once at creation into userid for subclasses.
		userid = SpUtils.getUid();
		m_bShowTime = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	/**
	 * 交卷
	 */
	public void onHandInPaper()
	{}

	public void setAutoHandin(boolean bAuto) {
		m_bAutoHandinPaper = bAuto;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only between onResume and onPause, so the download dialog can
		// appear only while this activity is in the foreground.
		IntentFilter filter = new IntentFilter("android.intent.action.servicechange");
		registerReceiver(receive, filter);
		if (m_bUmeng && Utility.isAvailable(m_strClassName)) {
			UmengTools.onPageStart(m_strClassName);
			UmengTools.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// unregisterReceiver throws when the receiver is not registered; that exception is ignored
		// here.
		try {
			unregisterReceiver(receive);
		} catch (Exception e) {
		}
		if (m_bUmeng && Utility.isAvailable(m_strClassName)) {
			UmengTools.onPageEnd(m_strClassName);
			UmengTools.onPause(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closing the dialogs here keeps them from outliving the window, and stopTimer stops ticks
		// that would otherwise keep writing into this activity's buttons.
		super.onDestroy();
		if (m_progress != null)
			m_progress.dismiss();
		m_progress = null;
		if (m_prodialog != null)
			m_prodialog.dismiss();
		m_prodialog = null;
		if (dlgNetChange != null)
			dlgNetChange.dismiss();
		stopTimer();		
	}
	
	/**
	 * 销毁定时器
	 */
	protected void stopTimer()
	{
		if (m_timer != null)
			m_timer.cancel();
		if (m_timerForDaily != null) {
			m_timerForDaily.cancel();
		}
	}

	public void uPData(String obj) {
		
	}
	
	/**
	 * Shows the download dialog on a servicechange broadcast; dlgNetChange keeps its reference
	 * after dismissal, so later broadcasts during this activity's life do not show it again.
	 */
	public class MyReceiver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			
			if (action.equals("android.intent.action.servicechange"))
			{
				if (dlgNetChange == null) {
					dlgNetChange = new DialogWithCommixture(BasicActivity.this, BasicActivity.this.getResources().getString(R.string.solnevik_dialog_flowcharge), "提示", "继续下载", "暂停下载");
					dlgNetChange.setLeftButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dlgNetChange.dismiss();
						}
					});
					// The right button clears the application's downloading flag and broadcasts
					// stopservice before closing; the left button only closes the dialog.
					dlgNetChange.setRightButton(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.stopservice");
							((UniApplication)BasicActivity.this.getApplication()).setDownloading(false);
							sendBroadcast(intent);
							dlgNetChange.dismiss();
						}
					});
					dlgNetChange.show();
				}
			}
		}
	}

	/**
	 * 时间计时器
	 */
	public class TimeSequence extends AdvancedTimer {
		
		/**
		 * Target for the count-up display; when null, onTick does nothing.
		 */
		private Button m_button;

		public TimeSequence(long countDownInterval, Button buttonSequence) {
			super(countDownInterval);
			m_button = buttonSequence;
		}
		
		public TimeSequence(long countDownInterval, Button buttonSequence, long durationtime) {
			super(countDownInterval, durationtime);
			m_button = buttonSequence;
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (m_button == null)
				return;
			if(millisUntilFinished<0) 
				return;
			// Whole seconds are split into minutes and remaining seconds, e.g. 125000 ms gives 125
			// s, so 2 and 5, shown as 02:05 after values below 10 get a leading zero.
			int nMinute = (int) millisUntilFinished / 1000 / 60;
			int nSecond = (int) millisUntilFinished / 1000 % 60;
			if (m_bShowTime) {
				m_button.setText(getResources().getString(R.string.solnevik_counterdown, nMinute >= 10 ? nMinute :"0"+nMinute, nSecond >= 10 ? nSecond :"0"+ nSecond));
			}
		}
	}

	/**
	 * 计时器
	 */
	public class TimeCount extends AdvancedCountdownTimer {

		private Button m_button;
		/**
		 * Starts at the full duration and is updated on every tick that passes the early returns;
		 * getTimeRemained reports it.
		 */
		private long m_millisLeft;

		/**
		 * @param millisInFuture		倒计时总时长（毫秒）
		 * @param countDownInterval	 	回调间隔（毫秒）
		 */
		public TimeCount(long millisInFuture, long countDownInterval, long timeStamp, Button buttonCountDown) {
			super(millisInFuture, countDownInterval, timeStamp, false);
			m_millisLeft = millisInFuture;
			m_button = buttonCountDown;
		}

		/**
		 * Forces the display to 00:00, then hands in unless onTick has already done so.
		 */
		@Override
		public void onFinish() { // 计时完毕时触发
			if (m_button != null) {
				if (m_bShowTime) {					
					m_button.setText(getResources().getString(R.string.solnevik_counterdown, "00", "00"));
				}
			}			
			// 防止重复交卷
			if (!m_bHandIn) {
				m_bHandIn = true;
				if (m_timer != null)
					m_timer.cancel();
				if (m_bAutoHandinPaper)
					onHandInPaper();
			}
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {// 计时过程显示
			if (m_button == null)
				return;
			if(millisUntilFinished<0) 
				return;
			// A null button or negative value returns before this, so neither m_millisLeft nor the
			// zero check runs; hand-in then happens only through onFinish.
			m_millisLeft = millisUntilFinished;
			int nMinute = (int) millisUntilFinished / 1000 / 60;
			int nSecond = (int) millisUntilFinished / 1000 % 60;
			if (m_bShowTime) {				
				m_button.setText(getResources().getString(R.string.solnevik_counterdown, (nMinute >= 10 ? ""+nMinute :"0"+nMinute), (nSecond >= 10 ? ""+nSecond :"0"+ nSecond)));
			}
			// 倒计时归零时交卷
			if (nMinute == 0 && nSecond == 0) {
				// Any value below one second truncates to 00:00, e.g. 999 ms gives 0 minutes and 0
				// seconds, so the paper can be handed in here before onFinish fires.
				m_bHandIn = true;
				if (m_timer != null)
					m_timer.cancel();
				if (m_bAutoHandinPaper)
					onHandInPaper();
			}
		}

		/**
		 * Returns the last ticked value, not a live reading; before the first tick it is the
		 * initial duration.
		 */
		public long getTimeRemained()
		{
			return m_millisLeft;
		}
	}
	
	/**
	 * 初始化标题栏
	 * @param nStrID				要显示的内容ID
	 * @param strClassLeft			返回到哪个Activity的类名
	 * @param strClassRight			跳转到哪个Activity的类名
	 */
	protected void initTitleBar(int nStrID, String strClassLeft, String strClassRight)
	{
		// The shorter overloads fill missing arguments with 0 or null and end in the private
		// nine-argument form, where 0 means no label, drawable or size.
		initTitleBar(nStrID, strClassLeft, strClassRight, 0, null, 0, 0);
	}
	
	protected void initTitleBar(int nStrID, String strClassLeft, String strClassRight, int nStrButtonRightID, IClickConfigure iConfigure)
	{
		initTitleBar(nStrID, strClassLeft, strClassRight, nStrButtonRightID, iConfigure, 0, 0);
	}
	
	protected void initTitleBar(int nStrID, String strClassLeft, String strClassRight, int nStrButtonRightID, IClickConfigure iConfigure, int nLeftDrawableID, int nRightDrawableID)
	{
		initTitleBar(nStrID, strClassLeft, strClassRight, nStrButtonRightID, iConfigure, nLeftDrawableID, nRightDrawableID, 0, 0);
	}
	
	protected void initTitleBar(int nStrID, int nLeftDrawableID)
	{
		// Empty strings, unlike null, keep the back button visible and wired to finish(); only a
		// null strClassLeft hides it.
		initTitleBar(nStrID, "", "", 0, null, nLeftDrawableID, 0);
	}
	
	protected void initTitleBar(int nStrID)
	{
		initTitleBar(nStrID, "", "", 0, null, 0, 0);
	}
	
	/**
	 * 初始化标题栏
	 * @param nStrID				要显示的内容ID
	 * @param strClassLeft			返回到哪个Activity的类名
	 * @param strClassRight			跳转到哪个Activity的类名
	 * @param nStrButtonRightID		操作按钮显示的值ID
	 * @param iConfigure			触发右侧跳转事件之前需要作的操作，（存储数据临时使用）
	 */
	private void initTitleBar(int nStrID, 
			String strClassLeft, String strClassRight, int nStrButtonRightID, IClickConfigure iConfigure, int nLeftDrawableID, int nRightDrawableID, int nRightWidthPX, int nRightHeightPX)
	{
		// Only the title view is null-checked; the layout must contain both buttons.
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
		if (textViewTitleInfo != null) 
			textViewTitleInfo.setText(nStrID);
		
		if (strClassLeft == null){
			buttonLeft.setVisibility(View.INVISIBLE);
		}			
		else {
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utility.isFastDoubleClick())
						return;
					finish();
				}
			});
		}
		if (nLeftDrawableID != 0) {
			buttonLeft.setImageResource(nLeftDrawableID);
		}
		// The right button is shown when there is a target class, a label id or a pre-navigation
		// hook, and hidden otherwise.
		if (Utility.isAvailable(strClassRight) || (nStrButtonRightID != 0 || iConfigure != null)) {			
			buttonRight.setVisibility(View.VISIBLE);
			buttonRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utility.isFastDoubleClick())
						return;
					
					// The hook runs before navigation, even when no target class is given; an
					// unknown class name is only logged and this activity stays open.
					if (iConfigure != null) {						
						iConfigure.beforeGoToOtherPage();
					}
					if (Utility.isAvailable(strClassRight))
					{
						try {
							Intent intent = new Intent(BasicActivity.this, Class.forName(strClassRight));
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else
			buttonRight.setVisibility(View.INVISIBLE);
		if (nRightDrawableID != 0) {
			// Resizing needs both sizes non-zero and casts the params to
			// RelativeLayout.LayoutParams, so the button must sit in a RelativeLayout.
			if (nRightWidthPX != 0 && nRightHeightPX != 0) {
				RelativeLayout.LayoutParams paramas = (RelativeLayout.LayoutParams) buttonRight.getLayoutParams();
				paramas.width = nRightWidthPX;
				paramas.height = nRightHeightPX;
				buttonRight.setLayoutParams(paramas);
			}
			buttonRight.setBackgroundResource(nRightDrawableID);
		}
	}

	
	/**
	 * Timed-page variant: green bar and white title; a positive millis is shown as mm:ss on the
	 * right button, millis 0 removes its background, and an empty info keeps the existing title.
	 */
	protected void initTitleBar( long millis, boolean status, String info) {
		
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		RelativeLayout layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
		layout_TitleBar.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		if (!"".equals(info))
		{
			textViewTitleInfo.setText(info);
		}
		textViewTitleInfo.setTextColor(0xffffffff);
		if (buttonRight != null) {
			if (millis == 0) {
				buttonRight.setBackgroundResource(0);
			} else {
				buttonRight.setBackgroundResource(R.drawable.titlebar_separator);
				// Text size is one twentieth of the screen width in pixels, converted to sp, e.g.
				// 1080 px wide gives 54 px before conversion.
				buttonRight.setTextSize(Utility.px2sp((int) (UniApplication.widthScreen / 20.0f), UniApplication.densityScaled));
			}
			if (millis > 0) {	
				int nMinute = (int) millis / 1000 / 60;
				int nSecond = (int) millis / 1000 % 60;
				buttonRight.setText(getResources().getString(R.string.solnevik_counterdown, nMinute >= 10 ? ""+nMinute :"0"+nMinute, nSecond >= 10 ? ""+nSecond :"0"+ nSecond));
			}
		}
		// A false status hides the right button whatever millis is.
		if (!status) {
			buttonRight.setVisibility(View.INVISIBLE);
		}

		if (buttonLeft != null) {
			buttonLeft.setImageResource(R.drawable.titile_retrun_back);
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utility.isFastDoubleClick())
						return;
					finish();
				}
			});
		}
	}
	
	protected void initTitleBar(Button time, boolean isShow, long durationtime) {
		if (isShow) {
			// Only creates the count-up timer and stores it where stopTimer can cancel it; when
			// isShow is false the button shows the pause string and no timer is made.
			m_timerForDaily = new TimeSequence(1000, time, durationtime);
		} else {
			time.setText(R.string.solnevik_pause);
		}
	}
	
	/**
	 * Quiz variant: the title is formatted with nQuestionNum, and the right button both shows the
	 * timer and navigates to strClassRight. With bCountDown and a positive nMilSecond a countdown
	 * of that many milliseconds ticking every 1000 ms is created. With bCountDown and nMilSecond 0
	 * no timer is created, and without bCountDown a count-up TimeSequence is used.
	 */
	protected void initTitleBar(int nStrID, String strClassLeft, String strClassRight, int nStrButtonRightID, IClickConfigure iConfigure, int nQuestionNum, int nMilSecond, boolean bCountDown, long lTimeStamp)
	{
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
		
		// Here nStrButtonRightID is a background drawable, applied only when there is a time to
		// show; a zero time clears the background.
		if (buttonRight != null && nStrButtonRightID != 0 && nMilSecond > 0) {
			buttonRight.setBackgroundResource(nStrButtonRightID);
			buttonRight.setTextSize(Utility.px2sp((int) (UniApplication.widthScreen / 20.0f), UniApplication.densityScaled));
		} else if (nMilSecond == 0 && buttonRight != null) {
			buttonRight.setBackgroundResource(0);
		}
		textViewTitleInfo.setText(getResources().getString(nStrID, nQuestionNum));
		buttonLeft.setImageResource(R.drawable.select_title_return);
		// Only null hides the back button; any other value, including an empty string, makes it
		// call finish().
		if (strClassLeft == null)
		{
			buttonLeft.setVisibility(View.INVISIBLE);
		}
		else
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Utility.isFastDoubleClick())
						return;
					finish();
				}
			});
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utility.isFastDoubleClick())
					return;
				
				if (iConfigure != null)
					iConfigure.beforeGoToOtherPage();
				if (Utility.isAvailable(strClassRight))
				{
					try {
						Intent intent = new Intent(BasicActivity.this, Class.forName(strClassRight));
						startActivity(intent);
						// Unlike the plain title bar, navigating also closes this activity, so
						// going back does not return here.
						finish();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		if (bCountDown) {
			if (nMilSecond > 0) {
				m_timer = new TimeCount(nMilSecond, 1000, lTimeStamp, buttonRight);
			}
		} else {
			m_timerForDaily = new TimeSequence(1000, buttonRight);
		}
	}

	//存储日间模式的数据
	Map<View,Integer> dayMode = new HashMap<>();
	//存储夜间模式的数据
	Map<View,Integer> nightMode = new HashMap<>();
	
	/**
	 * Both setters record the resource to use for a view in that mode; a second call for the same
	 * view replaces the earlier value, and the returned map is the live field.
	 */
	protected HashMap<View, Integer> setDayModle(View view,Integer dateres){
		dayMode.put(view,dateres);
		return (HashMap<View, Integer>) dayMode;
	}

	protected HashMap<View, Integer> setNightModle(View view,Integer dateres){
		nightMode.put(view,dateres);
		return (HashMap<View, Integer>) nightMode;
	}
	
	protected void cleanMode(){
		dayMode.clear();nightMode.clear();
	}
	
	//返回哪种该显示哪种模式的数据
	protected HashMap<View, Integer> getMode(){
		// Chooses the map for the mode reported by ModeDay; the cast holds because both fields are
		// created as HashMap.
		return (HashMap<View, Integer>) (ModeDay.getInstance(getApplicationContext()).isModeNight()?nightMode:dayMode);
	}
	
	/**
	 * 更新我的课程数据
	 * @param beans
	 */
	public abstract void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> beans);
	
	/**
	 * Created on the first servicechange broadcast and dismissed in onDestroy.
	 */
	DialogWithCommixture dlgNetChange;
	
	/**
	 * One receiver instance, so the object unregistered in onPause is the same one registered in
	 * onResume.
	 */
	private MyReceiver receive = new MyReceiver();
}
