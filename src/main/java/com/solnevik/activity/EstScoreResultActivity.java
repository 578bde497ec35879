/*
 * Shows the estimated-score result of a mock exam, built from a MockStatistics passed in the
 * "mockinfo" extra. onCreate binds the views, fills them from the basic info, and may show a hint
 * dialog. A click then takes one of two paths. The report path opens ValuationReportWebActivity
 * with the past-paper id. The analysis path flattens every answer of every point into parallel int
 * arrays and hands them, with the paper ids, to AnswerResolveActivity.
 */
package com.solnevik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.solnevik.bean.MockPointStatistics;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.MockStatisticsBasicInfo;
import cn.solnevik.bean.StatisticsSheetAnswer;

import com.solnevik.contest.ui.AnswerResolveActivity;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.mock.ValuationReportWebActivity;
import com.solnevik.widgets.DialogWithCommixture;

/** 模考估分结果 */
public class EstScoreResultActivity extends BasicActivity implements View.OnClickListener {
	TextView mTvPagerName,mTvYouScore,mTvRightQuestionHint,
	mTvRightQuestion,mTvEstimateTime,mTvSendTime,tvValuationReport,tvValuationAnalyse;
	Context mContext;
	/**
	 * Null when the extra is absent; setTextViewData only runs on the guarded path, and onClick
	 * and gotoAnswer check this field before use.
	 */
	MockStatistics mMockinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mock_estimate_record);
		setUmengStatistic(getClass().getSimpleName());
		mContext = this;
		mMockinfo = getIntent().getParcelableExtra("mockinfo");

		initTitleBar(R.string.solnevik_titlebar_achievementstatistics, R.drawable.select_title_return);
		initViews();
		if(mMockinfo!= null && mMockinfo.getBasicinfo()!=null)
			setTextViewData(mMockinfo.getBasicinfo());
		// A missing "success" extra defaults to 1, so the once-per-paper hint appears only when
		// the caller passes 0 explicitly.
		if(getIntent().getIntExtra("success", 1)==0){
			DialogWithCommixture dlgHint = new DialogWithCommixture(this, "同一试卷只能估一次哦!");
			dlgHint.show();
		}
	}

	private void initViews() {
		mTvPagerName = (TextView)findViewById(R.id.tv_mock_estimate_record_paper_name);
		mTvYouScore = (TextView)findViewById(R.id.tv_mock_estimate_you_score);
		mTvRightQuestionHint = (TextView)findViewById(R.id.tv_mock_estimate_right_hint);
		mTvRightQuestion = (TextView)findViewById(R.id.tv_mock_estimate_right);
		mTvEstimateTime =  (TextView)findViewById(R.id.tv_mock_estimate_time);
		mTvSendTime = (TextView)findViewById(R.id.tv_mock_estimate_send_pager_time);
		tvValuationReport = (TextView)findViewById(R.id.tv_mock_valuation_report);
		tvValuationAnalyse = (TextView)findViewById(R.id.tv_mock_gotoanalyse);
		// Both views share this activity's onClick, which tells them apart by view id.
		tvValuationReport.setOnClickListener(this);
		tvValuationAnalyse.setOnClickListener(this);
	}
	private void setTextViewData(MockStatisticsBasicInfo result) {
		mTvPagerName.setText(result.getPapername());
		mTvYouScore.setText(result.getScore());
		mTvRightQuestionHint.setText(getResources().getString(R.string.mock_estimate_exercise_right,result.getTotalnum()+""));
		// The empty-string concatenation makes this the CharSequence overload of setText; passing
		// the bare int would make Android treat it as a string resource id.
		mTvRightQuestion.setText(result.getRightnum()+"");
		mTvEstimateTime.setText(formatSpendTime(result.getPaytime()));
		mTvSendTime.setText(result.getCreateTime());
	}
	
	/**
	 * Formats a duration as whole minutes (分) and leftover seconds (秒). Each number is coloured
	 * orange and each unit character is sized to 50 px, since AbsoluteSizeSpan(int) takes pixels.
	 * For 125 the text is "2 分 5 秒": the colour covers "2 " before 分 and " 5 " between 分 and 秒.
	 */
	private SpannableStringBuilder formatSpendTime(int time) {
		String strtime ;
		SpannableStringBuilder style;
		// True only for 60 or more; for 45 the else branch yields "45 秒" with just the seconds
		// coloured.
		if (time / 60 > 0) {
			strtime = time / 60 + " 分" + " " + time % 60 + " 秒"; 
			style = new SpannableStringBuilder(strtime);
			style.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x70, 0x3e)), 0,
			 strtime.indexOf("分"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(50), strtime.indexOf("分"), strtime.indexOf("分")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x70, 0x3e)), strtime.indexOf("分")+1,
			strtime.indexOf("秒"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(50), strtime.indexOf("秒"), strtime.indexOf("秒")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			strtime = time % 60 + " 秒";
			style = new SpannableStringBuilder(strtime);
			int b = strtime.indexOf("秒");
			style.setSpan(new AbsoluteSizeSpan(50), b, b+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x70, 0x3e)), 0,
			 strtime.indexOf("秒"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		return style;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mock_gotoanalyse:
			gotoAnswer(0);
			break;
		case R.id.tv_mock_valuation_report:
			Intent inte = new Intent(mContext, ValuationReportWebActivity.class);
			if(mMockinfo !=null ){
				inte.putExtra("pastpaperid", mMockinfo.getPastpaperid());
			}
			startActivity(inte);
			break;
		default:
			break;
		}
	}
	/**
	 * Makes two passes over the points: the first counts answers to size the arrays, the second
	 * copies status, question id and collect flag. nIndex is the running offset where each point's
	 * answers begin. With two points holding 3 and 2 answers, nSum is 5; the first fills slots 0–2
	 * and the second fills 3–4. Order follows SparseArray key order. It returns without navigating
	 * when there is no data, no points, or no answers.
	 */
	private void gotoAnswer(int skipindex) {
		int[] arrStatus, arrIDs, arrCollect;
		if (mMockinfo == null)
			return ;
		SparseArray<Object> points = mMockinfo.getPoints();
		int nSum = 0;
		if(points == null || points.size()<=0) 
			return ;
		for (int i = 0; i < points.size(); i++) {
			MockPointStatistics point = (MockPointStatistics) points.get(points.keyAt(i));
			if (point != null)
				nSum += point.getAnswer().size();
		}
		if (nSum == 0)
			return ;
		arrStatus = new int[nSum];
		arrIDs = new int[nSum];
		arrCollect = new int[nSum];
		int nIndex = 0;
		for (int j = 0; j < points.size(); j++) {
			MockPointStatistics point = (MockPointStatistics) points.get(points.keyAt(j));
			if (point != null) {
				for (int k = 0; k < point.getAnswer().size(); k++) {
					StatisticsSheetAnswer answer = (StatisticsSheetAnswer) point.getAnswer().get(point.getAnswer().keyAt(k));
					arrStatus[nIndex + k] = answer.getStatus();
					arrIDs[nIndex + k] = answer.getQuestionid();
					arrCollect[nIndex + k] = answer.getIscollect();
				}
				nIndex += point.getAnswer().size();
			}
		}
		// ////////////////////////////解析模块///////////////////////////////
		Intent intent = new Intent(this, AnswerResolveActivity.class);
		Bundle bd = new Bundle();
		// The three arrays are parallel: index i in each describes the same question.
		bd.putIntArray("answerstatus", arrStatus);
		bd.putIntArray("answerids", arrIDs);
		bd.putIntArray("collectstatus", arrCollect);
		bd.putBoolean("isathletic", false);
		bd.putBoolean("mock", true);
		bd.putParcelable("mockinfo", mMockinfo);
		bd.putLong("paperid", mMockinfo.getPaperID());
		bd.putInt("pastpaperid", mMockinfo.getPastpaperid());
		// skipindex is the starting position in the resolve screen; onClick passes 0 to start at
		// the first question.
		bd.putInt("position", skipindex);
		intent.putExtras(bd);
		startActivity(intent);
	}
}
