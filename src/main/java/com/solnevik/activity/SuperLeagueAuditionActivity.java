/*
 * Entry screen for the league, holding three tabs: contest, lotto and ranking. A ContestFragment
 * is added on first create, and radio-button clicks replace the content frame with one of three
 * fragments, each created lazily and then reused. num records the visible tab, and the title bar's
 * right button reads it to choose the "name" extra for SupperActivityDesc. The activity is also
 * the callback target for its fragments. Those callbacks show or hide the progress overlay, open a
 * name-edit dialog, refresh the contest list, open a report, and handle exam selection. Network
 * results from the two ICallBack fields are re-posted as messages to m_handler.
 */
package com.solnevik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnevik.bean.SupperResult;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.ui.SupperContestActivity;
import com.solnevik.fragment.ContestFragment;
import com.solnevik.fragment.LottoFragment;
import com.solnevik.fragment.RankingFragment;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.SupperActivityDesc;
import com.solnevik.widgets.EditDialog;

/**
 * 超级联赛入口Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class SuperLeagueAuditionActivity extends BasicActivity implements View.OnClickListener, 
ContestFragment.ProgressOff, ContestFragment.DialogShow, ContestFragment.ContestExamListener, LottoFragment.changePic, ContestFragment.ProgressShow
{
	private ContestFragment contest;
	private LottoFragment lotto;
	private RankingFragment ranking;
	private RadioButton rabt01;
	private RadioButton rabt02;
	private RadioButton rabt03;
	private TextView textViewTitleInfo;
	private Button buttonRight;
	private ProgressBar progressDaily;
	private TextView tvDateLoading, tvNetWorkErr;
	private Button btnTryAgain;
	private RelativeLayout relayoutProgress;
	private EditDialog dialog;
	/**
	 * Tab index: 0 for contest, 1 for lotto, 2 for ranking; set in onCreate and onClick.
	 */
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置视图文件
		setContentView(R.layout.activity_superleague_audition);
		FirstLogin.getInstance(getApplicationContext()).setFirstSupper();
		setUmengStatistic(getClass().getSimpleName());
		// 初始化标头
		initTitle();
		// 初始化其他参数
		initParam();

		// After recreation the fragment manager restores the fragment itself, so adding another
		// here would stack a second one; the contest field then stays null until onClick creates
		// one.
		if (savedInstanceState == null)
		{
			// 添加内容布局
			contest = new ContestFragment();
			num = 0;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tx = fm.beginTransaction();
			tx.add(R.id.fl_supper_content, contest, "ContestFragment");
			tx.commit();// 执行事务操作
		}
	}

	private void initTitle()
	{
		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		RelativeLayout layout_TitleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
		textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);

		layout_TitleBar.setBackgroundColor(this.getResources().getColor(
				R.color.new_bc_green));
		textViewTitleInfo.setText(getResources().getString(
				R.string.solnevik_supper_name));
		textViewTitleInfo.setTextColor(Color.WHITE);
		buttonLeft.setImageResource(R.drawable.titile_retrun_back);
		buttonRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.supper_desc));

		buttonLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		buttonRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SuperLeagueAuditionActivity.this,
						SupperActivityDesc.class);
				// Tab 0 opens the description with name 1 and tab 2 with name 2. Tab 1 uses name 4
				// and also resets the button to supper_prize, undoing the supper_prize_new image
				// that change() sets.
				switch (num)
				{
				case 0:
					intent.putExtra("name", 1);
					startActivity(intent);
					break;
				case 1:
					buttonRight.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.supper_prize));
					intent.putExtra("name", 4);
					startActivity(intent);
					break;
				case 2:
					intent.putExtra("name", 2);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		});
	}

	private void initParam()
	{
		rabt01 = (RadioButton) findViewById(R.id.rabt01);
		rabt02 = (RadioButton) findViewById(R.id.rabt02);
		rabt03 = (RadioButton) findViewById(R.id.rabt03);
		// Checking the first button matches the contest fragment added in onCreate; setChecked
		// does not fire the click listener.
		rabt01.setChecked(true);
		rabt01.setOnClickListener(this);
		rabt02.setOnClickListener(this);
		rabt03.setOnClickListener(this);
	}

	// ContestExamListener 接口回调处理
	@Override
	public void onContestExam(int position, boolean isPass, long id)
	{
		// A passed exam opens SupperContestActivity at examNum = position and closes this screen.
		// Otherwise the paper is requested by id, and the outcome arrives through callbackReport.
		if (isPass)
		{
			// 进入竞赛详情界面
			Intent intent = new Intent(this, SupperContestActivity.class);
			intent.putExtra("examNum", position);
			startActivity(intent);
			finish();
		}
		else
		{
			// 去浏览成绩单
			NetTaskManagement.getInstance(getApplicationContext()).CheackPaper(
					callbackReport, id);
		}
	}

	@Override
	public void onClick(View v)
	{
		// One transaction per click, committed at the end even when the id matches no case and
		// nothing was queued.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId())
		{
		case R.id.rabt01:
			num = 0;
			buttonRight.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.supper_desc));
			textViewTitleInfo.setText(getResources().getString(
					R.string.solnevik_supper_name));
			// 切换考试
			if (contest == null)
				contest = new ContestFragment();
			// replace keeps a single fragment in the frame; reusing the stored instance means
			// switching back does not construct a new object.
			transaction.replace(R.id.fl_supper_content, contest,
					"ContestFragment");
			break;

		case R.id.rabt02:
			num = 1;
			buttonRight.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.supper_prize));
			textViewTitleInfo.setText(getResources().getString(
					R.string.solnevik_lotto_name));
			// 切换乐透
			if (lotto == null)
				lotto = new LottoFragment();

			transaction.replace(R.id.fl_supper_content, lotto, "LottoFragment");
			break;

		case R.id.rabt03:
			num = 2;
			buttonRight.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.supper_desc));
			textViewTitleInfo.setText(getResources().getString(
					R.string.solnevik_ranking_name));
			// 切换排行
			if (ranking == null)
				ranking = new RankingFragment();
			transaction
					.replace(R.id.fl_supper_content, ranking, "RankingFragment");
			break;

		default:
			break;
		}
		transaction.commit();
	}

	// ProgressOff 接口实现
	@Override
	public void onOff(boolean isShow)
	{
		// The flag is passed on as dateErr, so true means a data error rather than "show".
		initProgress(isShow);
	}

	// 准备加载页面数据

	private void prepareForProgress()
	{

		tvDateLoading = (TextView) findViewById(R.id.tv_activity_data_loading);
		progressDaily = (ProgressBar) findViewById(R.id.progress_activity);
		tvNetWorkErr = (TextView) findViewById(R.id.tv_activity_network_err);
		btnTryAgain = (Button) findViewById(R.id.btn_activity_onclick_try_again);
		relayoutProgress = (RelativeLayout) findViewById(R.id.relayout_progress);
		relayoutProgress.setVisibility(View.VISIBLE);
		if (relayoutProgress == null || tvNetWorkErr == null
				|| btnTryAgain == null || progressDaily == null
				|| tvDateLoading == null)
			return;
		// Resets the overlay to its loading state: spinner and loading text shown, error text and
		// retry button hidden.
		relayoutProgress.setVisibility(View.VISIBLE);
		tvNetWorkErr.setVisibility(View.GONE);
		btnTryAgain.setVisibility(View.GONE);
		progressDaily.setVisibility(View.VISIBLE);
		tvDateLoading.setVisibility(View.VISIBLE);
	}

	// 初始化加载进度条及相关UI变化

	private void initProgress(boolean dateErr)
	{
		// On error a service-error toast is shown and the activity closes after 2000 ms. Meanwhile
		// the overlay stays visible with a transparent background and every child hidden.
		if (dateErr)
		{
			CommonMethod.toastServiceErr(this);
			m_handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			}, 2000);

			// These views are looked up only in prepareForProgress, so if onShow never ran they
			// are still null and the UI step is skipped.
			if (relayoutProgress == null || tvNetWorkErr == null
					|| btnTryAgain == null || progressDaily == null
					|| tvDateLoading == null)
				return;
			relayoutProgress.setVisibility(View.VISIBLE);
			relayoutProgress.setBackgroundColor(0x00000000);
			tvNetWorkErr.setVisibility(View.GONE);
			btnTryAgain.setVisibility(View.GONE);
			progressDaily.setVisibility(View.GONE);
			tvDateLoading.setVisibility(View.GONE);
		}
		else
		{
			// No error: the whole overlay and its children are hidden once loading is done.
			if (relayoutProgress == null || tvNetWorkErr == null
					|| btnTryAgain == null || progressDaily == null
					|| tvDateLoading == null)
				return;
			relayoutProgress.setVisibility(View.GONE);
			tvNetWorkErr.setVisibility(View.GONE);
			btnTryAgain.setVisibility(View.GONE);
			progressDaily.setVisibility(View.GONE);
			tvDateLoading.setVisibility(View.GONE);
		}
	}

	// 实现定制Progress接口
	@Override
	public void onShow()
	{
		prepareForProgress();
	}

	// 实现DialogShow的方法
	@Override
	public void onDialogShow()
	{
		// Opens a name-edit dialog; submitting sends the text with userid through
		// SuperLeagueUserName, and the reply comes back through callbackEditInfo.
		dialog = new EditDialog(this, R.style.Course_Center_Theme_Dialog,
				new EditDialog.PriorityListener()
				{

					@Override
					public void refreshPriorityUI(String text)
					{
						// An empty entry sends no request.
						if (!"".equals(text))
						{
							NetTaskManagement.getInstance(SuperLeagueAuditionActivity.this.getApplicationContext()).SuperLeagueUserName(callbackEditInfo, userid, text);
						}
					}
				}, new EditDialog.CancelListener()
				{

					@Override
					public void CancelListenerUI()
					{
					}
				}, R.string.supper_edit_name, R.string.solnevik_dialog_cancel,
				R.string.solnevik_submit, R.string.dialog_text_hint2, 0);
		dialog.show();
	}

	
	// 回调函数实现
	private ICallBack callbackEditInfo = new ICallBack()
	{

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setData(Message data)
		{
			Message msg = new Message();
			msg.what = 54529;
			msg.arg1 = data.arg1;
			msg.obj = data.obj;
			m_handler.sendMessage(msg);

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
		}

		@Override
		public void setParams(Bundle bundle)
		{
		}

	};

	@Override
	public void uPData(String obj)
	{
		// Looks the fragment up by the "ContestFragment" tag used in onCreate and onClick, so it
		// finds whichever instance is attached.
		FragmentManager fm = getSupportFragmentManager();
		ContestFragment contestFragment = (ContestFragment) fm
				.findFragmentByTag("ContestFragment");
		contestFragment.refreshUI(obj);
	}

	@Override
	public void gotoReport(SupperResult result)
	{
		// With a result, the report screen opens with it as the "result" parcelable; in both
		// branches the progress dialog is dismissed and the field cleared.
		NetDatedManagement.triggerAssignment();
		if (result != null)
		{
			NetDatedManagement.triggerAssignment();
			Intent intent = new Intent(this, SuperLeagueReportActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("result", result);
			// With CLEAR_TOP, if the report activity is already in the task, the activities above
			// it are removed and that instance is brought forward.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;
			startActivity(intent);
		}
		else
		{

			if (m_prodialog != null)
				m_prodialog.dismiss();
			m_prodialog = null;

		}

	}

	@Override
	public void change()
	{
		// Swaps in supper_prize_new; the next press of the right button on tab 1, or a tab switch,
		// restores the normal image.
		buttonRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.supper_prize_new));
	}
	

	/**
	 * Re-posts the paper-check reply: data as what 54530 with obj, errors as 15678723 with
	 * "errorinfo".
	 */
	private ICallBack callbackReport = new ICallBack()
	{

		@Override
		public void setProgress(int rate)
		{
		}

		@Override
		public void setData(Message data)
		{
			Message msg = new Message();
			msg.what = 54530;
			msg.obj = data.obj;
			m_handler.sendMessage(msg);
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
			// An unfinished request also sends 54530 but with no obj, so the handler sees a null
			// obj in that case.
			if (!isover)
			{
				Message msg = new Message();
				msg.what = 54530;
				m_handler.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle)
		{
		}

	};
	
}
