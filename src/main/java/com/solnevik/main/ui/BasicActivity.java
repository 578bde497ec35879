/*
 * Base activity for the exam screens. It builds title bars whose right button can show a countdown
 * (TimeCount) or a count-up clock (TimeSequence). It creates exam papers through
 * NetTaskManagement, opens ContestActivity with the result, prompts on a service-change broadcast
 * and swaps view resources between day and night modes. Network callbacks never touch views; they
 * post messages to m_handler, which ignores them once the activity is finishing or destroyed.
 * Timers are built by initTitleBar, started by startTimer and cancelled in onDestroy, and the
 * inner timer classes share the flags m_bShowTime, m_bAutoHandinPaper and m_bHandIn with the
 * activity.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.Paper;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.SupperResult;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.zalbenor.UIDistribution;
import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.ExamInfo;
import com.solnevik.bean.LoginInfo;
import com.solnevik.bean.ModeDay;
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.widgets.DialogWithCommixture;
import com.solnevik.widgets.SimProgressDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The lint suppression covers m_handler, an anonymous Handler holding a reference to the activity;
 * onDestroy empties its queue.
 */
@SuppressLint("HandlerLeak")
public class BasicActivity extends FragmentActivity {

	protected int RECORD_PAGE_SIZE = 20;
	/**
	 * When false, timers keep running and can still trigger hand-in, but they stop writing the
	 * time onto their button.
	 */
	public boolean m_bShowTime;
	public TimeCount m_timer;
	public TimeSequence m_timerForDaily;

	/**
	 * Set when the countdown reaches zero; onFinish checks it so it does not repeat a hand-in that
	 * onTick already triggered.
	 */
	private boolean m_bHandIn = false;
	/**
	 * Set in onDestroy; m_handler reads it together with isFinishing before acting on any message.
	 */
	private boolean m_bDestroyed = false;

	/**
	 * Layout type codes for the layoutType argument of distributeWidget.
	 */
	protected static final int Layout_Linear = 1;
	protected static final int Layout_Frame = 2;
	protected static final int Layout_Relative = 3;

	/**
	 * Both must be set through setUmengStatistic for onResume and onPause to report page
	 * statistics.
	 */
	private boolean m_bUmeng = false;
	private String m_strClassName;

	/**
	 * Built by MyReceiver on the first service-change broadcast and dismissed in onDestroy.
	 */
	DialogWithCommixture dlgNetChange;

	/**
	 * Decides whether TimeCount calls onHandInPaper when time runs out; false unless setAutoHandin
	 * is called.
	 */
	private boolean m_bAutoHandinPaper;

	/**
	 * Progress dialog shown while a paper is being created; callbackQuestion.setFinished and
	 * onDestroy dismiss and clear it.
	 */
	public SimProgressDialog m_progress;

	/**
	 * Read from LoginInfo in onCreate, so subclasses see it only after super.onCreate has run.
	 */
	protected String userid;
	/**
	 * Snapshot of ExamInfo taken in createPaper and read by the delayed paper request.
	 */
	private int m_nQuestionNum;
	private int m_nKnowledgeID;
	private boolean m_bIsCorrect;
	/**
	 * When true, the handler launches ContestActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
	 * this activity afterwards.
	 */
	private boolean m_bIsContinueTraining;

	/**
	 * Dialog managed by subclasses; the league-report handler case and onDestroy dismiss and clear
	 * it.
	 */
	public SimProgressDialog m_prodialog;
	protected PastPaper mPastPaper;
	/**
	 * Sent to ContestActivity as the supperposition extra; only gotoExam(int) sets it, so the
	 * other gotoExam calls reuse the last value.
	 */
	public int supperposition;
	public String uuid;

	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts are received only while
	 * the activity is in the foreground.
	 */
	private MyReceiver receive = new MyReceiver();

	public SimProgressDialog getProdialog() {
		return m_prodialog;
	}

	public void setProdialog(SimProgressDialog prodialog) {
		this.m_prodialog = prodialog;
	}

	/*
	 * 友盟统计设置 strClassName : 初始化Activity的类名，可以为“ ”或者null
	 */
	public void setUmengStatistic(String strClassName) {
		// onResume and onPause also require Utility.isAvailable on the name, so a null or blank
		// name keeps reporting off even after this call.
		m_bUmeng = true;
		m_strClassName = strClassName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		userid = LoginInfo.getInstance(getApplicationContext())
				.get_UserId(getApplicationContext());

		// Timers show their time by default.
		m_bShowTime = true;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	/**
	 * Hook for subclasses; TimeCount calls it when the countdown ends and auto hand-in is on.
	 * Empty here.
	 */
	public void onHandInPaper() {
	};

	public void setShowTime(boolean bShow) {
		m_bShowTime = bShow;
	}

	public void setAutoHandin(boolean bAuto) {
		m_bAutoHandinPaper = bAuto;
	}

	protected void distributeWidget(int ID, View widget, int layoutType) {
		// getResourceEntryName throws Resources.NotFoundException if ID is not a valid resource
		// id.
		UIDistribution.uiDis.Distribute(ID, widget, layoutType, this
				.getResources().getResourceEntryName(ID));
	};

	/**
	 * Each timer is optional and paused only if it exists, so this does nothing before
	 * initTitleBar creates them.
	 */
	protected void pauseTimer() {
		if (m_timer != null) {
			m_timer.pause();
		}
		if (m_timerForDaily != null) {
			m_timerForDaily.pause();
		}
	}

	protected void resumeTimer() {
		if (m_timer != null) {
			m_timer.resume();
		}
		if (m_timerForDaily != null) {
			m_timerForDaily.resume();
		}
	}

	/**
	 * 
	 * @param bisAthletic
	 *            true启动倒计时，false启动正计时
	 */
	protected void startTimer(boolean bisAthletic) {
		// true starts the countdown m_timer, false the count-up m_timerForDaily; a timer that was
		// never created is skipped.
		if (bisAthletic) {
			if (m_timer != null)
				m_timer.start();
		} else {
			if (m_timerForDaily != null) {
				m_timerForDaily.start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registration here must be balanced by the unregister in onPause; unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.servicechange");
		registerReceiver(receive, intentFilter);

		if (m_bUmeng && Utility.isAvailable(m_strClassName)) {
			UmengTools.onPageStart(m_strClassName);
			UmengTools.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(receive);

		if (m_bUmeng && Utility.isAvailable(m_strClassName)) {
			UmengTools.onPageEnd(m_strClassName);
			UmengTools.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (m_progress != null)
			m_progress.dismiss();

		m_progress = null;

		if (m_prodialog != null)
			m_prodialog.dismiss();
		
		m_prodialog = null;

		if (dlgNetChange != null)
			dlgNetChange.dismiss();

		// Setting the flag and clearing the queue together keep the delayed createPaper runnable
		// and any queued result from running after destroy.
		m_bDestroyed = true;
		m_handler.removeCallbacksAndMessages(null);

		// Cancels both timers so their ticks stop writing to views of the destroyed activity.
		stopTimer();
	}

	protected void stopTimer() {
		if (m_timer != null)
			m_timer.cancel();
		if (m_timerForDaily != null)
			m_timerForDaily.cancel();
	}

	/**
	 * Countdown for timed exams: shows mm:ss on its button and triggers hand-in when it reaches
	 * zero.
	 */
	public class TimeCount extends AdvancedCountdownTimer {

		private Button m_button;
		/**
		 * Starts at the full duration and then holds the last value seen in onTick;
		 * getTimeRemained returns it.
		 */
		private long m_millisLeft;

		public TimeCount(long millisInFuture, long countDownInterval,
				long timeStamp, Button buttonCountDown) {
			super(millisInFuture, countDownInterval, timeStamp, false);
			m_millisLeft = millisInFuture;
			m_button = buttonCountDown;
		}

		@Override
		public void onFinish() {
			// Forces 00:00 onto the button in case the last tick showed a nonzero second.
			if (m_button != null && m_bShowTime) {
				m_button.setText(getResources().getString(
						R.string.solnevik_counterdown, "00", "00"));
			}

			// onTick may already have handed in when it displayed 00:00, and the flag stops this
			// path from calling onHandInPaper a second time.
			if (!m_bHandIn) {

				m_bHandIn = true;
				if (m_timer != null) {
					m_timer.cancel();
				}
				if (m_bAutoHandinPaper) {
					onHandInPaper();
				}
			}

		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Without a button the whole tick is skipped, including the zero check below, so
			// hand-in is then left to onFinish.
			if (m_button == null || millisUntilFinished < 0) {
				return;
			}

			m_millisLeft = millisUntilFinished;

			// Integer math: 125000 ms gives 125 s, so minute 2 and second 5, shown as 02:05
			// because each part below 10 gets a leading zero.
			int nMinute = ((int) millisUntilFinished / 1000) / 60;
			int nSecond = ((int) millisUntilFinished / 1000) % 60;

			if (m_bShowTime) {
				m_button.setText(getResources().getString(
						R.string.solnevik_counterdown,
						nMinute >= 10 ? "" + nMinute : "0" + nMinute,
						nSecond >= 10 ? "" + nSecond : "0" + nSecond));
			}

			// Any remainder under one second, e.g. 999 ms, already counts as 00:00, so hand-in
			// normally fires here before onFinish.
			if (nMinute == 0 && nSecond == 0) {

				m_bHandIn = true;
				if (m_timer != null) {
					m_timer.cancel();
				}
				if (m_bAutoHandinPaper) {
					onHandInPaper();
				}
			}
		}

		public long getTimeRemained() {
			return m_millisLeft;
		}

	}

	/**
	 * Count-up clock for daily training; onTick shows mm:ss and finishing does nothing.
	 */
	public class TimeSequence extends AdvancedTimer {

		private Button m_button;

		/**
		 * 
		 * @param countDownInterval
		 *            时间间隔内回调
		 * @param buttonSequence
		 *            显示控件
		 */
		public TimeSequence(long countDownInterval, Button buttonSequence) {
			super(countDownInterval);
			m_button = buttonSequence;
		}

		public TimeSequence(long countDownInterval, Button buttonSequence,
				long durationtime) {
			super(countDownInterval, durationtime);
			m_button = buttonSequence;
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (m_button == null || millisUntilFinished < 0) {
				return;
			}

			// Same split as TimeCount.onTick: 754000 ms gives 12:34.
			int nMinute = ((int) millisUntilFinished / 1000) / 60;
			int nSecond = ((int) millisUntilFinished / 1000) % 60;

			if (m_bShowTime) {
				m_button.setText(getResources().getString(
						R.string.solnevik_counterdown,
						nMinute >= 10 ? nMinute : "0" + nMinute,
						nSecond >= 10 ? nSecond : "0" + nSecond));
			}

		}
	}

	/**
	 * Hook run by m_handler after a successful nickname edit, with msg.obj as the argument; empty
	 * here.
	 */
	public void uPData(String bundle) {
	}

	/**
	 * Hook run by m_handler when a league-report message carries a SupperResult; empty here.
	 */
	public void gotoReport(SupperResult mSupperResult) {

	}


	/**
	 * SetContentView之后调用 添加titleBar设置 函数
	 * 
	 * @param nStrID
	 *            TitleBar 标题id
	 * @param strClassLeft
	 *            左边按钮标记(为null时不显示)
	 * @param strClassRight
	 *            右边按钮跳转的类名
	 */
	protected void initTitleBar(int nStrID, String strClassLeft,
			String strClassRight) {
		// No label, callback or images, so the right button appears only when strClassRight is
		// non-empty.
		initTitleBar(nStrID, strClassLeft, strClassRight, 0, null, 0, 0);
	};

	/**
	 * SetContentView之后调用 添加titleBar设置 函数
	 * 
	 * @param nStrID
	 *            TitleBar 标题id
	 * @param strClassLeft
	 *            左边按钮标记(为null时不显示)
	 * @param strClassRight
	 *            右边按钮跳转的类名
	 * @param nStrButtonRightID
	 *            右边按钮文字id(非0时显示右边按钮)
	 * @param iConfigure
	 *            右边按钮点击回调
	 */
	protected void initTitleBar(int nStrID, String strClassLeft,
			String strClassRight, int nStrButtonRightID,
			IClickConfigure iConfigure) {
		initTitleBar(nStrID, strClassLeft, strClassRight, nStrButtonRightID,
				iConfigure, 0, 0);
	};

	protected void initTitleBar(int nStrID, String strClassLeft,
			String strClassRight, int nStrButtonRightID,
			IClickConfigure iConfigure, int nLeftDrawableID,
			int nRightDrawableID) {
		initTitleBar(nStrID, strClassLeft, strClassRight, nStrButtonRightID,
				iConfigure, nLeftDrawableID, nRightDrawableID, 0, 0);
	};

	/**
	 * 设置标题和左按钮图片
	 */
	protected void initTitleBar(int nStrID, int nLeftDrawableID) {
		// An empty but non-null strClassLeft keeps the left button visible with its close-on-click
		// behaviour; only null hides it.
		initTitleBar(nStrID, "", "", 0, null, nLeftDrawableID, 0);
	};

	/**
	 * 只设置标题，不显示右按钮
	 */
	protected void initTitleBar(int nStrID) {
		initTitleBar(nStrID, "", "", 0, null, 0, 0);
	};

	/**
	 * SetContentView之后调用 添加titleBar设置 函数
	 * 
	 * @param nStrID
	 *            TitleBar 标题id
	 * @param strClassLeft
	 *            左边按钮标记(为null时不显示)
	 * @param strClassRight
	 *            右边按钮跳转的类名
	 * @param nStrButtonRightID
	 *            右边按钮文字id(非0时显示右边按钮)
	 * @param iConfigure
	 *            右边按钮点击回调
	 * @param nLeftDrawableID
	 *            左边按钮要显示的图片id
	 * @param nRightDrawableID
	 *            右边按钮要显示的图片id
	 * @param nRightWidthPX
	 *            右边按钮图片的像素宽
	 * @param nRightHeightPX
	 *            右边按钮图片的像素高
	 */
	private void initTitleBar(int nStrID, String strClassLeft,
			String strClassRight, int nStrButtonRightID,
			IClickConfigure iConfigure, int nLeftDrawableID,
			int nRightDrawableID, int nRightWidthPX, int nRightHeightPX) {

		// Requires the title bar layout to be in the content view already: the two buttons are
		// used without null checks, only the title view is checked.
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);

		TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
		if (textViewTitleInfo != null)
			textViewTitleInfo.setText(nStrID);

		// Null hides the back button; any other value, even an empty string, makes it finish the
		// activity.
		if (strClassLeft == null) {
			buttonLeft.setVisibility(View.INVISIBLE);
		} else {
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isFastDoubleClick filters quick repeated taps so finish is not triggered
					// twice.
					if (!Utility.isFastDoubleClick()) {
						finish();
					}
				}
			});
		}

		if (nLeftDrawableID != 0) {
			buttonLeft.setImageResource(nLeftDrawableID);
		}

		// The right button shows when a class name, a label id or a callback is given; e.g. with
		// only a callback it shows, and a click just runs beforeGoToOtherPage.
		if (!Utility.isAvailable(strClassRight) && nStrButtonRightID == 0
				&& iConfigure == null) {
			buttonRight.setVisibility(View.INVISIBLE);
		} else {
			buttonRight.setVisibility(View.VISIBLE);
			buttonRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick()) {

						// The callback runs before navigation, so it can act before the next
						// activity starts.
						if (iConfigure != null) {
							iConfigure.beforeGoToOtherPage();
						}

						if (Utility.isAvailable(strClassRight)) {

							// strClassRight must be a fully qualified class name; an unknown name
							// only prints a stack trace, and nothing opens.
							try {
								Intent intent = new Intent(BasicActivity.this,
										Class.forName(strClassRight));

								startActivity(intent);

							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}

		if (nRightDrawableID != 0) {

			// The size override applies only when width and height are both nonzero pixels; the
			// cast expects the button's parent to be a RelativeLayout.
			if (nRightWidthPX != 0 && nRightHeightPX != 0) {
				RelativeLayout.LayoutParams paramas = (RelativeLayout.LayoutParams) buttonRight
						.getLayoutParams();
				paramas.width = nRightWidthPX;
				paramas.height = nRightHeightPX;
				buttonRight.setLayoutParams(paramas);
			}

			buttonRight.setBackgroundResource(nRightDrawableID);
		}
	}

	/**
	 * 右边按钮显示倒计时的标题
	 * 
	 * @param nMilSecond
	 *            倒计时的时间
	 * @param bNeedTime
	 *            是否显示倒计时
	 * @param info
	 *            标题文字
	 */
	protected void initTitleBar(long nMilSecond, boolean bNeedTime, String info) {

		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		RelativeLayout layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);

		// This variant always uses a green bar with white title text.
		layout_TitleBar.setBackgroundColor(getResources().getColor(
				R.color.new_bc_green));
		// An empty info keeps the title already in the layout; null is passed to setText and
		// clears it.
		if (!"".equals(info))
			textViewTitleInfo.setText(info);
		textViewTitleInfo.setTextColor(Color.WHITE);
		if (buttonRight != null) {
			// Zero time removes the right button's background; any other value gives it the
			// separator background and a text size of one twentieth of the screen width, e.g. 54
			// px on a 1080 px screen, converted to sp.
			if (nMilSecond == 0)
				buttonRight.setBackgroundResource(0);
			else {
				// 设置背景和字体大小

				buttonRight
						.setBackgroundResource(R.drawable.titlebar_separator);
				buttonRight.setTextSize(Utility
						.px2sp((int) ((float) SolneVikBaseApplication.widthScreen / 20.0f),
								SolneVikBaseApplication.densityScaled));
			}

			// Negative times leave the text unchanged; 600000 ms shows 10:00.
			if (nMilSecond > 0) {
				int nMinute = ((int) nMilSecond / 1000) / 60;
				int nSecond = ((int) nMilSecond / 1000) % 60;

				buttonRight.setText(getResources().getString(
						R.string.solnevik_counterdown,
						nMinute >= 10 ? "" + nMinute : "0" + nMinute,
						nSecond >= 10 ? "" + nSecond : "0" + nSecond));
			}
		}

		if (!bNeedTime) {
			buttonRight.setVisibility(View.INVISIBLE);
		}

		if (buttonLeft != null) {
			buttonLeft.setImageResource(R.drawable.titile_retrun_back);
			buttonLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick()) {
						finish();
					}
				}
			});
		}

	}

	// 每日一练标题UI的显示，正计时
	protected void initTitleBar(Button time, boolean isShow, long durationtime) {
		// The timer is only created here, and startTimer(false) must be called to run it; when
		// hidden, the button shows the pause label instead of a time.
		if (isShow) {
			m_timerForDaily = new TimeSequence(1000, time, durationtime);
		} else {
			time.setText(R.string.solnevik_pause);
		}
	}

	/**
	 * SetContentView之后调用 添加titleBar设置 函数
	 * 
	 * @param nStringID
	 *            TitleBar 标题id
	 * @param strClassLeft
	 *            左边按钮标记(为null时不显示)
	 * @param strClassRight
	 *            右边按钮跳转的类名
	 * @param nStringButtonRightID
	 *            右边按钮背景图片id
	 * @param iConfigure
	 *            右边按钮点击回调
	 * @param nQuestionNumber
	 *            题目数量
	 * @param milisecond
	 *            倒计时毫秒数
	 * @param bCountDown
	 *            true为倒计时 false为正计时
	 * @param lTimeStamp
	 *            起始时间戳
	 */
	protected void initTitleBar(int nStringID, final String strClassLeft,
			String strClassRight, int nStringButtonRightID,
			IClickConfigure iConfigure, int nQuestionNumber, int milisecond,
			boolean bCountDown, long lTimeStamp) {
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);

		// Background and screen-based text size are applied only with a background id and a
		// positive time; zero time clears the background, and a negative time leaves it as it was.
		if (buttonRight != null && nStringButtonRightID != 0
				&& milisecond > 0) {
			buttonRight.setBackgroundResource(nStringButtonRightID);
			buttonRight.setTextSize(Utility
					.px2sp((int) ((float) SolneVikBaseApplication.widthScreen / 20.0f),
							SolneVikBaseApplication.densityScaled));
		} else if (milisecond == 0 && buttonRight != null) {
			buttonRight.setBackgroundResource(0);
		}

		// nStringID is used as a format string with nQuestionNumber as its argument.
		textViewTitleInfo.setText(getResources().getString(nStringID,
				nQuestionNumber));
		buttonLeft.setImageResource(R.drawable.select_title_return);

		if (strClassLeft == null) {
			buttonLeft.setVisibility(View.INVISIBLE);
		} else {
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here the back button asks for confirmation, and only when strClassLeft is
					// non-empty; an empty but non-null value makes taps do nothing.
					if (!Utility.isFastDoubleClick() && Utility.isAvailable(strClassLeft)) {
						// The activity theme is switched to match the current mode right before
						// the dialog is created.
						if (ModeDay.getInstance(getApplicationContext()).isModeNight()) {	
							setTheme(R.style.DialogStyleDark);
						}else {
							setTheme(R.style.DefaultLightTheme);
						}
							SimpleDialogFragment
									.createBuilder(
											BasicActivity.this,
											getSupportFragmentManager())
									.setTitle(
											R.string.solnevik_dailytraining_hint)
									.setMessage(
											R.string.solnevik_warning_asking_giveup)
									.setNegativeButtonText(
											R.string.solnevik_warning_giveup)
									.setPositiveButtonText(
											R.string.solnevik_warning_continue)
									.setOnPositiveButtonListenter(null)
									.setOnNegativeButtonListenter(
											new ISimpleListener() {

												// Choosing give up closes the activity; choosing
												// continue only closes the dialog.
												@Override
												public void onClickListener() {
													finish();
												}
											})
									.setOnPositiveButtonListenter(null).show();
								
					}
				}
			});
		}

		buttonRight.setVisibility(View.VISIBLE);
		// Always shown here; a click runs the callback, then opens strClassRight and finishes this
		// activity.
		buttonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!Utility.isFastDoubleClick()) {

					if (iConfigure != null) {
						iConfigure.beforeGoToOtherPage();
					}

					if (Utility.isAvailable(strClassRight)) {

						try {
							Intent intent = new Intent(BasicActivity.this,
									Class.forName(strClassRight));
							startActivity(intent);
							finish();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

					}
				}
			}
		});

		// Timers are only built here; startTimer chooses which one runs. A countdown with a
		// non-positive time creates no timer, so startTimer(true) then does nothing.
		if (bCountDown) {
			if (milisecond > 0)
				m_timer = new TimeCount(milisecond, 1000, lTimeStamp,
						buttonRight);
		} else {
			m_timerForDaily = new TimeSequence(1000, buttonRight);
		}
	}

	/**
	 * 创建试卷并进入答题界面
	 */
	public void gotoExam() {
		// The flag can be set after createPaper because the request is posted with a delay, and
		// the flag is read only when the result arrives.
		createPaper();
		m_bIsContinueTraining = false;
	}

	/**
	 * 记录位置后创建试卷
	 */
	public void gotoExam(int position) {
		supperposition=position;
		createPaper();
		m_bIsContinueTraining = false;
	}

	/**
	 * 创建试卷
	 * @param bContinue 为true则进入答题界面后关闭当前界面
	 */
	public void gotoExam(boolean bContinue) {
		createPaper();
		m_bIsContinueTraining = bContinue;
	}

	/**
	 * 创建试卷需要调用的接口
	 */
	private void createPaper() {

		// Count, knowledge id and correctness are copied now, but the exam type is read from
		// ExamInfo again when the delayed request runs.
		m_nQuestionNum = ExamInfo.getInstance(getApplicationContext())
				.getQuestionNumber();
		m_nKnowledgeID = ExamInfo.getInstance(getApplicationContext())
				.getKnowledgeID();
		m_bIsCorrect = ExamInfo.getInstance(getApplicationContext())
				.getIsCorrect();

		// 弹出框
		m_progress = new SimProgressDialog(this, getResources().getString(
				R.string.solnevik_warning_creating));
		// Dismissed by callbackQuestion.setFinished or by onDestroy.
		m_progress.show();
		// 延迟1秒按试卷类型请求题目
		m_handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The exam type picks the request, and each request reports to callbackQuestion;
				// the superleague request takes no count or knowledge id, and unmatched types use
				// the daily request.
				if (ExamInfo.getInstance(getApplicationContext()).getExamType()
						.equals(ConstValue.TRAINING_STATUS_DAILY)) {
					NetTaskManagement.getInstance(getApplicationContext())
							.QuestionDaily(callbackQuestion,
									m_nQuestionNum, m_nKnowledgeID);
				} else if (ExamInfo.getInstance(getApplicationContext())
						.getExamType()
						.equals(ConstValue.TRAINING_STATUS_FORECAST)) {
					NetTaskManagement.getInstance(getApplicationContext())
							.QuestionForecast(callbackQuestion,
									m_nQuestionNum, m_bIsCorrect);
				} else if (ExamInfo.getInstance(getApplicationContext())
						.getExamType()
						.equals(ConstValue.TRAINING_STATUS_POINT)) {
					NetTaskManagement.getInstance(getApplicationContext())
							.QuestionKnowledge(callbackQuestion,
									m_nQuestionNum, m_nKnowledgeID);
				} else if (ExamInfo.getInstance(getApplicationContext())
						.getExamType()
						.equals(ConstValue.TRAINING_STATUS_COLLECT)) {
					NetTaskManagement.getInstance(getApplicationContext())
							.QuestionCollection(callbackQuestion, m_nQuestionNum);
				} else if (ExamInfo.getInstance(getApplicationContext())
						.getExamType()
						.equals(ConstValue.TRAINING_STATUS_INCORRECT)) {
					NetTaskManagement.getInstance(getApplicationContext())
							.QuestionIncorrect(callbackQuestion,
									m_nQuestionNum);
				} else if (ExamInfo.getInstance(getApplicationContext())
						.getExamType()
						.equals(ConstValue.TRAINING_STATUS_SUPERLEAGUE)) {
					NetTaskManagement.getInstance(getApplicationContext())
							.QuestionAudition(callbackQuestion);
				} else {
					// 其他类型按每日一练请求，知识点为0时默认392
					NetTaskManagement
							.getInstance(getApplicationContext())
							.QuestionDaily(callbackQuestion,m_nQuestionNum,m_nKnowledgeID == 0 ? 392 : m_nKnowledgeID);
				}
			}
		}, 1000);
	}

	/**
	 * Forwards network results to m_handler so they are handled on the handler's thread and pass
	 * its finishing/destroyed check.
	 */
	private ICallBack callbackQuestion = new ICallBack() {

		@Override
		public void setProgress(int iProgress) {
		}

		@Override
		public void setData(Message msgData) {
			Message msg = new Message();
			// The paper-result case in m_handler tests this same code, so the two values must
			// match.
			msg.what = 15678726;
			msg.obj = msgData.obj;
			m_handler.sendMessage(msg);
		}

		@Override
		public void setError(String strError) {
			// The bundle key "errorinfo" must match the one read in the TOAST_ERROR case.
			Message msgError = m_handler.obtainMessage(ConstValue.TOAST_ERROR);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", strError);
			msgError.setData(bundle);
			m_handler.sendMessage(msgError);
		}

		@Override
		public void setFinished(boolean bOver) {
			// The progress dialog is closed whether or not the request succeeded.
			if (m_progress != null)
				m_progress.dismiss();
			m_progress = null;
			// A false flag sends the result code without an object, which the handler treats as
			// failure and shows the create-paper-failed dialog.
			if (!bOver) {
				Message msg = new Message();
				msg.what = 15678726;
				m_handler.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle params) {

		}
	};

	/**
	 * Created with the activity, normally on the main thread, so its messages are handled there.
	 */
	protected Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			// Results that arrive after finish() or destroy are dropped, so no dialog or activity is started
			// from a closing screen.
			if (!BasicActivity.this.isFinishing() && !m_bDestroyed) {

				switch (msg.what) {
				case 15678726: // 试卷创建结果
					// Success needs a non-null Paper whose question array is longer than
					// ConstValue.QUESTION_NUM; a null obj, a null array, or exactly QUESTION_NUM
					// questions shows the failure dialog.
					if (msg.obj != null
							&& (msg.obj == null || !(msg.obj instanceof Paper) || ((Paper) msg.obj)
									.getQuestion() != null)
							&& (msg.obj == null || !(msg.obj instanceof Paper) || (((Paper) msg.obj)
									.getQuestion().length > ConstValue.QUESTION_NUM))) {
						// 创建试卷成功
						Intent intent = new Intent(BasicActivity.this,
								ContestActivity.class);
						intent.putExtra("paper", (Paper) msg.obj);
						intent.putExtra("supperposition", supperposition);
						// In continue-training mode the launch clears activities above an existing
						// ContestActivity, and this activity then closes.
						if (m_bIsContinueTraining) {
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
						startActivity(intent);
						if (m_bIsContinueTraining) {
							finish();
						}

					} else {
						// 创建试卷失败的提醒
						setTheme(R.style.DefaultLightTheme);
						// The failure dialog uses the light theme, set just before it is built.
						SimpleDialogFragment
								.createBuilder(BasicActivity.this,
										getSupportFragmentManager())
								.setTitle(
										R.string.solnevik_dailytraining_hint)
								.setMessage(
										R.string.solnevik_dialog_createpaperfail_noconnection)
								.setPositiveButtonText(
										R.string.solnevik_dailytraining_know)
								.setOnPositiveButtonListenter(null).show();
					}
					break;
				case ConstValue.TOAST_SLIDE_FIRST: // 第一页
					Toast.makeText(BasicActivity.this, "第一页", Toast.LENGTH_LONG)
							.show();
					break;
				case ConstValue.TOAST_SLIDE_LAST: // 最后一页
					Toast.makeText(BasicActivity.this, "最后一页", Toast.LENGTH_LONG)
							.show();
					break;
				case ConstValue.TOAST_ERROR: // 错误信息
					// A missing or empty error text shows a generic message instead.
					String info = msg.getData().getString("errorinfo");
					if (!Utility.isAvailable(info)) {
						Toast.makeText(getApplicationContext(), "出现未知错误",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(),
								msg.getData().getString("errorinfo"),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 54529: // 昵称编辑结果
					// arg1 equal to 1 means success; any other value shows the failure toast.
					if (msg.arg1 == 1) {
						Toast.makeText(BasicActivity.this, "昵称编辑成功",
								Toast.LENGTH_LONG).show();
						uPData((String) msg.obj);
					} else {
						Toast.makeText(BasicActivity.this, "昵称编辑失败",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 54530: // 联赛报告
					// Without a SupperResult the subclass dialog is just dismissed and cleared.
					if (msg.obj != null && msg.obj instanceof SupperResult) {
						gotoReport((SupperResult) msg.obj);
					} else {
						if (m_prodialog != null) {
							m_prodialog.dismiss();
						}
						m_prodialog = null;
					}
					break;
				}
			}
		}
	};

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the first broadcast builds and shows the dialog; the field stays set
			// afterwards, so later broadcasts in this activity do nothing.
			if (intent.getAction().equals(
					"android.intent.action.servicechange")) {
				if (dlgNetChange == null) {
					dlgNetChange = new DialogWithCommixture(
							BasicActivity.this,
							getResources().getString(
									R.string.solnevik_dialog_flowcharge),
							"提示", "继续下载", "暂停下载");

					// Left button (continue downloading) only closes the dialog.
					dlgNetChange.setLeftButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dlgNetChange.dismiss();
						}
					});

					// Right button (pause) clears the application's downloading flag and
					// broadcasts stopservice before closing.
					dlgNetChange.setRightButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent stopservic = new Intent();
							stopservic.setAction("android.intent.action.stopservice");
							((SolneVikBaseApplication) getApplication())
									.setDownloading(false);
							sendBroadcast(stopservic);
							dlgNetChange.dismiss();
						}
					});

					dlgNetChange.show();
				}
			}
		}
	}

	/**
	 * 颜色模式设置：记录控件在日间/夜间模式下使用的资源
	 */
	Map<View, Integer> dayMode = new HashMap<View, Integer>();
	/**
	 * Resource id per view for night mode, filled by setNightModle and read by changMode.
	 */
	Map<View, Integer> nightMode = new HashMap<View, Integer>();

	/**
	 * A later call for the same view replaces its earlier resource; the returned map is the field
	 * itself.
	 */
	protected HashMap<View, Integer> setDayModle(View view, Integer dateres) {
		dayMode.put(view, dateres);
		return (HashMap<View, Integer>) dayMode;
	}

	protected HashMap<View, Integer> setNightModle(View view, Integer dateres) {
		nightMode.put(view, dateres);
		return (HashMap<View, Integer>) nightMode;
	}
	
	/**
	 * Empties both maps, which otherwise keep every registered View for the activity's lifetime.
	 */
	protected void cleanMode() {
		dayMode.clear();
		nightMode.clear();
	}
	
	/**
	 * Chooses the map from the stored mode at call time, so after switchoverMode it returns the
	 * other map.
	 */
	protected HashMap<View, Integer> getMode() {
		return (HashMap<View, Integer>) (ModeDay.getInstance(
				getApplicationContext()).isModeNight() ? nightMode : dayMode);
	}
	
	protected boolean isModeNight() {
		return ModeDay.getInstance(getApplicationContext()).isModeNight();
	}
	
	/**
	 * Only flips the stored flag; changMode must be called afterwards to restyle the registered
	 * views.
	 */
	protected void switchoverMode() {
		ModeDay.getInstance(getApplicationContext()).setNightMode(
				!ModeDay.getInstance(getApplicationContext()).isModeNight());
	}
	
	/**
	 * For each registered view: buttons and edit texts get the mode's text color and the resource
	 * as background; plain text views get the color and the resource as a top drawable; image
	 * buttons get it as their image; other views get it as background.
	 */
	protected void changMode() {
		Map<View, Integer> map = getMode();
		Set<View> key = map.keySet();
		Iterator<View> iter = key.iterator();
		while (iter.hasNext()) {
			View view = iter.next();
			if (view != null) {
				Integer intResDate = map.get(view);

				// Button and EditText are tested before TextView because both extend TextView and
				// would otherwise take the drawable branch.
				if (view instanceof Button) {
					Button v = (Button) view;

					if (ModeDay.getInstance(getApplicationContext()).isModeNight()) {
						v.setTextColor(getResources().getColor(R.color.mode_tv));
					} else {
						v.setTextColor(getResources().getColor(R.color.new_default_tv));
					}

					if (intResDate != null) {
						v.setBackgroundResource(intResDate);
					}

				} else if (view instanceof EditText) {
					EditText v = (EditText) view;

					if (ModeDay.getInstance(getApplicationContext()).isModeNight()) {
						v.setTextColor(getResources().getColor(R.color.mode_tv));
					} else {
						v.setTextColor(getResources().getColor(R.color.new_default_tv));
					}

					if (intResDate != null) {
						v.setBackgroundResource(intResDate);
					}

				} else if (view instanceof TextView) {
					TextView v = (TextView) view;

					if (ModeDay.getInstance(getApplicationContext()).isModeNight()) {
						v.setTextColor(getResources().getColor(R.color.mode_tv));
					} else {
						v.setTextColor(getResources().getColor(R.color.new_default_tv));
					}

					if (intResDate != null) {
						v.setCompoundDrawablesWithIntrinsicBounds(0, intResDate,
								0, 0);
					}
				} else if (view instanceof ImageButton) {
					ImageButton v = (ImageButton) view;

					if (intResDate != null) {
						v.setImageResource(intResDate);
					}
				} else {
					view.setBackgroundResource(intResDate);
				}

			}
		}
	}

}
