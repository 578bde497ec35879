/*
 * Shows the outcome of a submitted contest paper from the result parcel passed in the launching
 * intent under "result". initData fills an answer-card grid with each question's status, picks a
 * prize message by lottery status, and shows the paper name, submit time, total count and right
 * count. The analyse text opens the answer-resolution screen with parallel arrays built from the
 * same answer map. A grid cell opens the same screen and also passes the tapped index. Both the
 * title-bar back button and the back key reopen the audition screen with clear-top rather than
 * just closing this one.
 */
package com.solnevik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnevik.bean.StatisticsSheetAnswer;
import cn.solnevik.bean.SupperResult;

import com.general.basis.Utility;
import com.solnevik.contest.adapter.AnswerCardAdapter;
import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.mock.widget.GridViewMost;

/**
 * 
 * @description 考试成绩报告界面
 * 
 */
public class SuperLeagueReportActivity extends BasicActivity implements
		View.OnClickListener {
	/**
	 * Set in initData and read by the delayed runnable from onCreate to reset the scroll position
	 * to the top.
	 */
	private ScrollView m_scrollview;
	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Every view in initData and both gotoAnswer variants read from this result.
	 */
	private SupperResult m_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_superleague_report);
		setUmengStatistic(getClass().getSimpleName());
		initTitleBar(
				0,
				false,
				getResources()
						.getString(R.string.solnevik_superresult_report));
		// The layout may lack this button, hence the null check. On click it starts the audition
		// activity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task gets the
		// activities above it cleared, and then this screen finishes.
		ImageButton btnBack = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(SuperLeagueReportActivity.this,
							SuperLeagueAuditionActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
				}
			});
		}

		// Must run before initData, which calls m_result.getAnswer() without checking for null.
		m_result = this.getIntent().getParcelableExtra("result");
		initData();
		// Posted with a 50 ms delay instead of called directly, so the scroll runs after onCreate
		// returns and the content views are in place.
		m_handlerPostExecute.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_scrollview != null)
					m_scrollview.scrollTo(0, 0);
			}
		}, 50);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the title-bar button; the method returns false for every key code,
		// back included.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent it = new Intent(SuperLeagueReportActivity.this,
					SuperLeagueAuditionActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;

		}
		return false;
	}

	/**
	 * @category 初始化
	 */
	private void initData() {
		TextView buttonAnalyse = (TextView) findViewById(R.id.textView_SuperResult_Analyse);
		m_scrollview = (ScrollView) findViewById(R.id.scrollView_SuperResult);
		buttonAnalyse.setOnClickListener(this);
		GridViewMost gridView = (GridViewMost) findViewById(R.id.gridView_ResultCard);
		// The loop walks the sparse array by index, so keys are compacted: answer keys 3, 7 and 9
		// become card positions 0, 1 and 2. A null entry puts nothing at its index.
		SparseArray<Object> arrAnswer = m_result.getAnswer();
		if (arrAnswer != null && arrAnswer.size() > 0) {
			int nQuestionNumber = arrAnswer.size();
			SparseIntArray arrStatus = new SparseIntArray(nQuestionNumber);
			for (int i = 0; i < nQuestionNumber; i++) {
				if (arrAnswer.get(arrAnswer.keyAt(i)) != null) {
					arrStatus.put(i, ((StatisticsSheetAnswer) arrAnswer.get(arrAnswer.keyAt(i))).getStatus());
				}
			}
			AnswerCardAdapter adapter = new AnswerCardAdapter(this, arrStatus,
					nQuestionNumber);
			// The adapter is only set when there is at least one answer; otherwise the grid keeps
			// whatever adapter it had.
			gridView.setAdapter(adapter);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position matches array index i in gotoAnswer(int), since both follow
				// the same compacted order.
				gotoAnswer(position);
			}
		});
		TextView tvPass = (TextView) findViewById(R.id.textView_SuperResult_Con);
		if (tvPass != null && m_result != null) {
			// 中奖状态：0、1、2 各显示不同的提示
			if (m_result.getLotteryStatus() == 0) {
				// Status 0 formats the lacking count into the comfort string and clears compound
				// drawables. Branches 1 and 2 keep the layout's drawables, and any other status
				// leaves the text as inflated.
				tvPass.setTextColor(getResources().getColor(
						R.color.new_default_red));
				tvPass.setText(getResources().getString(
						R.string.solnevik_superresult_comfort,  m_result.getLacknum()));
				tvPass.setCompoundDrawables(null, null, null, null);
			} else if (m_result.getLotteryStatus() == 1) {
				tvPass.setTextColor(getResources().getColor(
						R.color.new_default_green));
				tvPass.setText(getResources().getString(
						R.string.solnevik_superresult_congratulation));
			}else if(m_result.getLotteryStatus() == 2){
				tvPass.setTextColor(getResources().getColor(
						R.color.black));
				tvPass.setText(getResources().getString(
						R.string.solnevik_superresult_con_full));
			}

		}
		TextView tvType = (TextView) findViewById(R.id.textView_SuperResult_TestType);
		if (tvType != null && m_result != null) {
			tvType.setText(m_result.getName());
		}
		TextView tvSubmitTime = (TextView) findViewById(R.id.textView_SuperResult_SubmitTime);
		if (tvSubmitTime != null && m_result != null) {
			// getSubtime is passed as epoch milliseconds, and it is formatted with both date and
			// time in the device locale.
			tvSubmitTime.setText(DateUtils.formatDateTime(this,
					m_result.getSubtime(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE));
		}
		TextView tvTotal = (TextView) findViewById(R.id.textView_SuperResult_TotalNum);
		if (tvTotal != null && m_result != null) {
			// Appending "" turns the number into a string; passing a bare int to setText would be
			// read as a string resource id.
			tvTotal.setText(m_result.getTotalnum() + "");
		}
		TextView tvRight = (TextView) findViewById(R.id.textView_SuperResult_RightNum);
		if (tvRight != null && m_result != null) {
			tvRight.setText(m_result.getRightnum() + "");

		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that Utility.isFastDoubleClick rejects are dropped before any navigation.
		if (Utility.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.textView_SuperResult_Analyse:
			gotoAnswer();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds four arrays in the card order: status, question id, collect flag, and a source flag
	 * of 1. A null answer leaves zeros in all four slots, including a source of 0. It sends the
	 * paper id with request code 2 and no position.
	 */
	private void gotoAnswer() {
		if (m_result == null)
			return;
		SparseArray<Object> arrAnswer = m_result.getAnswer();
		if (arrAnswer == null || arrAnswer.size() <= 0)
			return;
		int[] arrStatus = new int[arrAnswer.size()];
		int[] arrIDs = new int[arrAnswer.size()];
		int[] arrCollect = new int[arrAnswer.size()];
		int[] arrFroms = new int[arrAnswer.size()];
		for (int i = 0; i < arrAnswer.size(); i++) {
			StatisticsSheetAnswer answer = (StatisticsSheetAnswer) arrAnswer
					.get(arrAnswer.keyAt(i));
			if (answer == null)
				continue;
			arrStatus[i] = answer.getStatus();
			arrIDs[i] = answer.getQuestionid();
			arrCollect[i] = answer.getIscollect();
			arrFroms[i] = 1;
		}

		Intent intent = new Intent(this, AnswerResolveActivity.class);
		Bundle bd = new Bundle();
		bd.putIntArray("answerstatus", arrStatus);
		bd.putIntArray("answerids", arrIDs);
		bd.putIntArray("collectstatus", arrCollect);
		bd.putLong("paperid", m_result.getPaperid());
		bd.putIntArray("froms", arrFroms);
		intent.putExtras(bd);
		startActivityForResult(intent, 2);
	}

	/**
	 * Same arrays as gotoAnswer(), plus "position" so the resolution screen can open at the tapped
	 * card; it uses the same request code 2.
	 */
	private void gotoAnswer(int position) {
		if (m_result == null)
			return;
		SparseArray<Object> arrAnswer = m_result.getAnswer();
		if (arrAnswer == null || arrAnswer.size() <= 0)
			return;
		int[] arrStatus = new int[arrAnswer.size()];
		int[] arrIDs = new int[arrAnswer.size()];
		int[] arrCollect = new int[arrAnswer.size()];
		int[] arrFroms = new int[arrAnswer.size()];
		for (int i = 0; i < arrAnswer.size(); i++) {
			StatisticsSheetAnswer answer = (StatisticsSheetAnswer) arrAnswer
					.get(arrAnswer.keyAt(i));
			if (answer == null)
				continue;
			arrStatus[i] = answer.getStatus();
			arrIDs[i] = answer.getQuestionid();
			arrCollect[i] = answer.getIscollect();
			arrFroms[i] = 1;
		}

		Intent intent = new Intent(this, AnswerResolveActivity.class);
		Bundle bd = new Bundle();
		if (arrStatus != null) {
			bd.putIntArray("answerstatus", arrStatus);
			bd.putIntArray("answerids", arrIDs);
			bd.putIntArray("collectstatus", arrCollect);
			bd.putLong("paperid", m_result.getPaperid());
			bd.putIntArray("froms", arrFroms);
		}
		bd.putInt("position", position);
		intent.putExtras(bd);
		startActivityForResult(intent, 2);
	}
}
