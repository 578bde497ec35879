/*
 * Lets the user choose a daily training count from a spinner and any of five knowledge checkboxes,
 * then saves both through NetTaskManagement. On create, the views get defaults at once (every box
 * checked, spinner left at its first item) when FirstLogin reports a first daily or first settings
 * visit. Otherwise they are filled only after the server restore, whose callback stores m_restore
 * and posts 47361 to m_handerSettings. Saving parses the selected label, shows a progress dialog
 * and sends the request one second later. The save callback then posts 47362 on data or 47363 when
 * the call did not finish, and the handler drops every message once the activity is finishing.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.solnevik.bean.DailySettingsRestore;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.adapters.SpinnerAdapter;
import com.solnevik.widgets.SimProgressDialog;

/**
 * 额外训练设置
 */
@SuppressLint("HandlerLeak")
public class DailyTrainingSettingsActivity extends BasicActivity
{
	/**
	 * Holds the labels from solnevik_trainingtimes; a label is a number followed by one trailing
	 * character, which the save code strips.
	 */
	private Spinner m_spinner;

	private SpinnerAdapter m_adapter;

	private CheckBox m_checkKnowledgeA;

	private CheckBox m_checkKnowledgeB;

	private CheckBox m_checkKnowledgeC;

	private CheckBox m_checkKnowledgeD;

	private CheckBox m_checkKnowledgeE;

	/**
	 * Count sent to the server, taken from the selected label minus its last character, e.g. "10次"
	 * gives 10.
	 */
	private int m_nSetingtimes;

	/**
	 * Makes the usage hint in onWindowFocusChanged appear only on the first focus gain, not on
	 * every return to the window.
	 */
	private boolean m_bFocus;

	/**
	 * Settings read back from the server; null means initLayoutParams falls back to defaults.
	 */
	private DailySettingsRestore m_restore;

	/**
	 * Count handed to DailyTrainingActivity as the "TrainTimes" extra; stays 5 when the selected
	 * label cannot be parsed.
	 */
	private int trainTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailytraining_settings);

		setUmengStatistic(this.getClass().getSimpleName());

		// 初始化界面
		initViews();

		// Reset here, before the window can gain focus, so the first focus event is the one that
		// can show the hint.
		m_bFocus = false;
		// 如果不是第一次使用每日训练，则恢复服务器上面的设置
		if (FirstLogin.getInstance(getApplicationContext()).getFirstDaily()
				|| FirstLogin.getInstance(getApplicationContext()).getFirstDailySettings())
		{
			// m_restore is still null on this path, so every box ends up checked.
			initLayoutParams();
		}
		else
		{
			// Asynchronous: the views are filled later, when the restore callback posts 47361.
			restoreSettingsFromServer();
		}
		// Only the second argument differs: this activity's own class name on a first settings
		// visit, DailyTrainingActivity's otherwise.
		if (FirstLogin.getInstance(getApplicationContext()).getFirstDailySettings())
		{
			initTitleBar(R.string.solnevik_titlebar_dailytrainingsettings,
					DailyTrainingSettingsActivity.class.getName(), null, R.string.solnevik_titlebar_save, null,
					R.drawable.select_title_return, R.drawable.select_oval_btn);
		}
		else
		{
			initTitleBar(R.string.solnevik_titlebar_dailytrainingsettings, DailyTrainingActivity.class.getName(),
					null, R.string.solnevik_titlebar_save, null, R.drawable.select_title_return,
					R.drawable.select_oval_btn);
		}

		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		if (buttonRight != null)
		{
			buttonRight.setText("保存");
			buttonRight.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!Utility.isFastDoubleClick())
					{
						// 保存前检查是否有网络
						if (!NetWorkHelper.isNetworkAvailable(DailyTrainingSettingsActivity.this))
						{
							// 对话框 请检查您的网络
							CommonMethod.networkingErr(DailyTrainingSettingsActivity.this);
							return;
						}

						// At least one box must be checked; otherwise a warning dialog shows and
						// nothing is sent.
						if (!isKnowledgeChecked())
						{
							setTheme(R.style.DefaultLightTheme);
							SimpleDialogFragment
									.createBuilder(
											DailyTrainingSettingsActivity.this,
											DailyTrainingSettingsActivity.this.getSupportFragmentManager())
									.setTitle(R.string.solnevik_warning_tip)
									.setMessage(R.string.solnevik_dailytraining_absentknowledge)
									.setPositiveButtonText(R.string.solnevik_dailytraining_know)
									.setOnPositiveButtonListenter(null).show();
							return;
						}

						if (m_spinner != null)
						{
							String selectItem = (String) m_spinner.getSelectedItem();
							try
							{
								// Removing the suffix turns "7次" into 7; a label that is not a
								// number, or a null selection (replace then throws), lands in the
								// catch and gives 5.
								trainTimes = Integer.parseInt(selectItem.replace("次", ""));
							}
							catch (Exception e)
							{
								trainTimes = 5;
							}
							if (selectItem != null)
							{
								String nSetTimes = selectItem.toString();
								m_nSetingtimes = Integer
										.valueOf(nSetTimes.substring(0, nSetTimes.length() - 1).toString());
								// Dismissed and cleared later by callbackSaveSettings.setFinished.
								m_prodialog = new SimProgressDialog(DailyTrainingSettingsActivity.this,
										getResources().getString(R.string.solnevik_warning_savedailysetting));
								m_prodialog.show();
								if (m_handerSettings != null)
								{
									// The request goes out one second after the dialog appears,
									// and the Runnable reads m_nSetingtimes and the checkbox
									// states at that moment.
									m_handerSettings.postDelayed(new Runnable()
									{
										public void run()
										{
											NetTaskManagement
													.getInstance(DailyTrainingSettingsActivity.this.getApplicationContext())
													.DailyTrainingSettings(callbackSaveSettings, m_nSetingtimes,
															getKnowledgePointArray());
										}
									}, 1000);
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 重写onWindowFocusChanged 防止布局未加载显示窗口
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus && !m_bFocus)
		{
			m_bFocus = true;
			// The usage hint is shown only while FirstLogin still marks this as the first settings
			// visit.
			if (FirstLogin.getInstance(getApplicationContext()).getFirstDailySettings())
			{

				setTheme(R.style.DefaultLightTheme);
				SimpleDialogFragment
						.createBuilder(this, DailyTrainingSettingsActivity.this.getSupportFragmentManager())
						.setTitle(R.string.solnevik_dailytraining_hint)
						.setMessage(R.string.solnevik_dailytraining_usagehint)
						.setPositiveButtonText(R.string.solnevik_dailytraining_know)
						.setOnPositiveButtonListenter(null).show();
			}
		}
	}

	private void initViews()
	{
		m_spinner = (Spinner) findViewById(R.id.spinner_DailyTrainingSetting_TrainingTimes);

		RelativeLayout.LayoutParams spinnerParams = (RelativeLayout.LayoutParams) m_spinner.getLayoutParams();
		// Width is 294 scaled by widthScale, and height keeps a 42:294 ratio; with widthScale 1.5,
		// width is 441 and height is 441 * 42 / 294 = 63.
		spinnerParams.width = (int) (294 * SolneVikBaseApplication.widthScale);
		spinnerParams.height = (int) (294 * SolneVikBaseApplication.widthScale) * 42 / 294;
		m_spinner.setLayoutParams(spinnerParams);

		m_adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.solnevik_trainingtimes));

		m_checkKnowledgeA = (CheckBox) findViewById(R.id.checkBox_KnowledgeA);
		m_checkKnowledgeB = (CheckBox) findViewById(R.id.checkBox_KnowledgeB);
		m_checkKnowledgeC = (CheckBox) findViewById(R.id.checkBox_KnowledgeC);
		m_checkKnowledgeD = (CheckBox) findViewById(R.id.checkBox_KnowledgeD);
		m_checkKnowledgeE = (CheckBox) findViewById(R.id.checkBox_KnowledgeE);

		if (m_spinner != null && m_adapter != null)
		{
			m_spinner.setAdapter(m_adapter);
		}
	}

	/**
	 * True when any one of the five boxes is checked; save refuses to send when this is false.
	 */
	boolean isKnowledgeChecked()
	{
		return m_checkKnowledgeA.isChecked() || m_checkKnowledgeB.isChecked() || m_checkKnowledgeC.isChecked()
				|| m_checkKnowledgeD.isChecked() || m_checkKnowledgeE.isChecked();
	}

	/**
	 * Joins the ids of checked boxes with "/" in A to E order, e.g. A, C and E checked gives
	 * "392/642/754"; returns "" when none is checked.
	 */
	private String getKnowledgePointArray()
	{
		String strKnowledgeArray = "";

		if (m_checkKnowledgeA.isChecked())
		{
			strKnowledgeArray = strKnowledgeArray
					+ (strKnowledgeArray.length() == 0 ? "392" : "/392");
		}

		if (m_checkKnowledgeB.isChecked())
		{
			strKnowledgeArray = strKnowledgeArray
					+ (strKnowledgeArray.length() == 0 ? "435" : "/435");
		}

		if (m_checkKnowledgeC.isChecked())
		{
			strKnowledgeArray = strKnowledgeArray
					+ (strKnowledgeArray.length() == 0 ? "642" : "/642");
		}

		if (m_checkKnowledgeD.isChecked())
		{
			strKnowledgeArray = strKnowledgeArray
					+ (strKnowledgeArray.length() == 0 ? "482" : "/482");
		}

		if (m_checkKnowledgeE.isChecked())
		{
			strKnowledgeArray = strKnowledgeArray
					+ (strKnowledgeArray.length() == 0 ? "754" : "/754");
		}

		return strKnowledgeArray;
	}

	/**
	 * Receives the save result; each branch reports to the activity through a handler message
	 * rather than touching the views directly.
	 */
	private ICallBack callbackSaveSettings = new ICallBack()
	{

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setData(Message data)
		{
			// A no-argument Handler is bound to the looper of the thread that constructs the
			// activity, so the success dialog is built there and not on the callback's thread.
			Message msg = new Message();
			msg.what = 47362;
			m_handerSettings.sendMessage(msg);
		}

		@Override
		public void setError(String msg)
		{
			// The error text travels in the bundle under "errorinfo" with code 15678723 to
			// m_handler, which this class does not declare.
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			// Cleared after dismissing so a later callback does not dismiss the same dialog again.
			if (m_prodialog != null)
			{
				m_prodialog.dismiss();
			}
			m_prodialog = null;

			// A call that did not finish ends in 47363, which shows the service error toast.
			if (!isover)
			{
				m_handerSettings.sendEmptyMessage(47363);
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{
		}
	};

	/**
	 * 从服务器上恢复设置
	 */
	public void restoreSettingsFromServer()
	{
		NetTaskManagement.getInstance(getApplicationContext()).DailyTrainingSettingsRestore(callbackRestoreSettings);
	}

	/**
	 * 服务器上面的数据恢复完毕以后，设置View的显示效果
	 */
	private ICallBack callbackRestoreSettings = new ICallBack()
	{

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setData(Message data)
		{
			// Cleared first so a null message leaves the defaults in place.
			m_restore = null;
			if (data != null)
			{
				m_restore = (DailySettingsRestore) data.obj;
			}
		}

		@Override
		public void setError(String msg)
		{
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover)
		{
			if (m_prodialog != null)
			{
				m_prodialog.dismiss();
			}
			m_prodialog = null;

			if (!isover)
			{
				NetDatedManagement.trigger(URLConfigure.URL_DAILYSETTING_RESTORE);
			}
			// Posted whether or not the restore finished, so the views are always filled, with
			// defaults when m_restore stayed null.
			Message msg = new Message();
			msg.what = 47361;
			m_handerSettings.sendMessage(msg);
		}

		@Override
		public void setParams(Bundle bundle)
		{
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler m_handerSettings = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			// Drops messages that arrive after finish() so no dialog is built on a closing
			// activity.
			if (DailyTrainingSettingsActivity.this.isFinishing())
				return;

			switch (msg.what)
			{
			// Save succeeded: both data URLs are triggered, then a dialog whose button leaves this
			// screen.
			case 47362:
				NetDatedManagement.trigger(URLConfigure.URL_DAILYTRAININGGETDATA);
				NetDatedManagement.trigger(URLConfigure.URL_DAILYSETTING_RESTORE);
				setTheme(R.style.DefaultLightTheme);

				SimpleDialogFragment
						.createBuilder(DailyTrainingSettingsActivity.this,
								DailyTrainingSettingsActivity.this.getSupportFragmentManager())
						.setTitle(R.string.solnevik_dailytraining_hint)
						.setMessage(R.string.solnevik_dailytraining_startplan)
						.setPositiveButtonText(R.string.solnevik_dailytraining_know)
						.setOnPositiveButtonListenter(new ISimpleListener()
						{

							@Override
							public void onClickListener()
							{
								Intent intent = new Intent(DailyTrainingSettingsActivity.this,
										DailyTrainingActivity.class);
								// On a first visit, the first-settings flag is cleared if still
								// set, and DailyTrainingActivity is started with CLEAR_TOP.
								// Otherwise the intent only carries the count back to the caller.
								if (FirstLogin.getInstance(getApplicationContext()).getFirstDaily()
										|| FirstLogin.getInstance(getApplicationContext()).getFirstDailySettings())
								{
									if (FirstLogin.getInstance(getApplicationContext()).getFirstDailySettings())
									{
										FirstLogin.getInstance(getApplicationContext()).setFirstDailySettings();
									}
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("TrainTimes", trainTimes);
									startActivity(intent);
								}
								else
								{
									intent.putExtra("TrainTimes", trainTimes);
								}
								// Both paths return RESULT_OK with the intent and close this
								// screen.
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						}).show();
				break;
			case 47363:
				CommonMethod.toastServiceErr(DailyTrainingSettingsActivity.this);
				break;
			case 47361:
				// 数据加载完毕以后，设置数据
				initLayoutParams();
				break;
			}

		}
	};

	/**
	 * With no restore, every box is checked and the count stays 0, so the spinner keeps its
	 * selection. Otherwise only boxes whose id appears in getIds() split on "/" are checked, and
	 * unknown ids are ignored. E.g. times 7 with "435/754" selects position 2 and checks B and E.
	 */
	private void initLayoutParams()
	{
		boolean bKnowledgeA = true;
		boolean bKnowledgeB = true;
		boolean bKnowledgeC = true;
		boolean bKnowledgeD = true;
		boolean bKnowledgeE = true;

		int nIndex = 0;
		if (m_restore != null)
		{
			bKnowledgeA = false;
			bKnowledgeB = false;
			bKnowledgeC = false;
			bKnowledgeD = false;
			bKnowledgeE = false;
			nIndex = m_restore.getTimes();
			String[] arrIds = m_restore.getIds().split("/");
			for (int i = 0; i < arrIds.length; i++)
			{
				if (arrIds[i].equals("392"))
				{
					bKnowledgeA = true;
				}
				else if (arrIds[i].equals("435"))
				{
					bKnowledgeB = true;
				}
				else if (arrIds[i].equals("642"))
				{
					bKnowledgeC = true;
				}
				else if (arrIds[i].equals("482"))
				{
					bKnowledgeD = true;
				}
				else if (arrIds[i].equals("754"))
				{
					bKnowledgeE = true;
				}
			}
		}

		if (m_spinner != null && m_adapter != null)
		{
			// Refreshes the adapter before the selection is set from the restored count.
			m_adapter.notifyDataSetChanged();

			// These positions must follow the order of solnevik_trainingtimes. A count other than
			// 3, 5, 7 or 10 leaves the selection unchanged.
			if (nIndex == 3)
			{
				m_spinner.setSelection(0);
			}
			else if (nIndex == 5)
			{
				m_spinner.setSelection(1);
			}
			else if (nIndex == 7)
			{
				m_spinner.setSelection(2);
			}
			else if (nIndex == 10)
			{
				m_spinner.setSelection(3);
			}
			m_spinner.setVisibility(View.VISIBLE);
		}

		if (m_checkKnowledgeA != null)
		{
			m_checkKnowledgeA.setChecked(bKnowledgeA);
		}

		if (m_checkKnowledgeB != null)
		{
			m_checkKnowledgeB.setChecked(bKnowledgeB);
		}

		if (m_checkKnowledgeC != null)
		{
			m_checkKnowledgeC.setChecked(bKnowledgeC);
		}

		if (m_checkKnowledgeD != null)
		{
			m_checkKnowledgeD.setChecked(bKnowledgeD);
		}

		if (m_checkKnowledgeE != null)
		{
			m_checkKnowledgeE.setChecked(bKnowledgeE);
		}
	}
}
