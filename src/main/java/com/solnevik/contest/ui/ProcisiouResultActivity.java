/*
 * Shows a score-estimate report that arrives in the launching intent as a GufenReport. onCreate
 * first derives each point's answer states, question count, point id and score label from the
 * report. It then binds the views, sets up the title-bar share button, and fills the summary texts
 * and up to five per-point grids. The derived lists are index-aligned with gufenReport.pointScore,
 * so entry i of each list belongs to the same point. The share button reports the point with the
 * highest score. The analysis button flattens every point's questions into parallel arrays and
 * opens AnswerResolveActivity with them.
 */
package com.solnevik.contest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.solnevik.bean.GufenPoint;
import cn.solnevik.bean.GufenReport;
import cn.solnevik.bean.Questions;

import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.contest.adapter.GufenReportAdapter;
import com.solnevik.contest.tools.Share;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 估分报告结果
 * 
 */
public class ProcisiouResultActivity extends BasicActivity {
	private TextView procisiou_submit_time;// 提交时间
	private TextView tv_score;// 成绩
	private TextView procisiou_max_scroe;// 历史最高分
	private TextView full_score;// 总分
	private TextView tv_average_score;// 用时
	private TextView tv_procisiou_accuracy;// 准确率
	private TextView tv_subjectA;// A考点问题数
	private TextView tv_subjectA_hint;// A考点提示
	private GridView gridView_subjectA;// A考点的GridView
	private TextView tv_subjectB;// B考点问题数
	private TextView tv_subjectB_hint;// B考点提示
	private GridView gridView_subjectB;// B考点的GridView
	private TextView tv_subjectC;// C考点问题数
	private TextView tv_subjectC_hint;// C考点提示
	private GridView gridView_subjectC;// C考点的GridView
	private TextView tv_subjectD;// D考点问题数
	private TextView tv_subjectD_hint;// D考点提示
	private GridView gridView_subjectD;// D考点的GridView
	private TextView tv_subjectE;// E考点问题数
	private TextView tv_subjectE_hint;// E考点提示
	private GridView gridView_subjectE;// E考点的GridView
	private Button button_analyze;// 查看答案解析按钮

	/**
	 * Reassigned to a fresh list for each point in initData and stored in paperList under that
	 * point's index, so it is only a working reference while the lists are built.
	 */
	private ArrayList<Integer> m_hashMap;// 当前考点答题状态
	/**
	 * Keys are 0-based positions in gufenReport.pointScore, not point ids; setTextViewData reads
	 * keys 0 to 4.
	 */
	private Map<Integer, ArrayList<Integer>> paperList = new HashMap<Integer, ArrayList<Integer>>();// 各考点答题状态
	private List<Integer> anwserSize;// 各考点问题数
	private List<Integer> idlList;// 考点ID集合
	private List<String> scroeInfo;// 各考点成绩

	private GufenReport gufenReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_answercard);
		initData();
		initParagrams();
		initView();
		setTextViewData();
	}

	/**
	 * 设置数据
	 */
	private void setTextViewData() {
		// Sections A to E take pointScore positions 0 to 4 in order, and every unused section has
		// its count, hint and grid hidden. A size above five matches no branch, so no adapter is
		// set and the layout's own visibility is kept.
		if (gufenReport.pointScore.size() == 0) {
			tv_subjectA.setVisibility(View.GONE);
			tv_subjectB.setVisibility(View.GONE);
			tv_subjectC.setVisibility(View.GONE);
			tv_subjectD.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
			tv_subjectA_hint.setVisibility(View.GONE);
			tv_subjectB_hint.setVisibility(View.GONE);
			tv_subjectC_hint.setVisibility(View.GONE);
			tv_subjectD_hint.setVisibility(View.GONE);
			tv_subjectE_hint.setVisibility(View.GONE);
			gridView_subjectA.setVisibility(View.GONE);
			gridView_subjectB.setVisibility(View.GONE);
			gridView_subjectC.setVisibility(View.GONE);
			gridView_subjectD.setVisibility(View.GONE);
			gridView_subjectE.setVisibility(View.GONE);
		} else if (gufenReport.pointScore.size() == 1) {
			// Each adapter gets the point's status list, id, question count and score label from
			// the same index, plus that section's count and hint views to write into.
			GufenReportAdapter adapterA = new GufenReportAdapter(
					getApplicationContext(), paperList.get(0),
					idlList.get(0), anwserSize.get(0), scroeInfo.get(0),
					tv_subjectA, tv_subjectA_hint);
			gridView_subjectA.setAdapter(adapterA);
			tv_subjectB.setVisibility(View.GONE);
			tv_subjectC.setVisibility(View.GONE);
			tv_subjectD.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
			tv_subjectB_hint.setVisibility(View.GONE);
			tv_subjectC_hint.setVisibility(View.GONE);
			tv_subjectD_hint.setVisibility(View.GONE);
			tv_subjectE_hint.setVisibility(View.GONE);
			gridView_subjectB.setVisibility(View.GONE);
			gridView_subjectC.setVisibility(View.GONE);
			gridView_subjectD.setVisibility(View.GONE);
			gridView_subjectE.setVisibility(View.GONE);
		} else if (gufenReport.pointScore.size() == 2) {
			GufenReportAdapter adapterA = new GufenReportAdapter(
					getApplicationContext(), paperList.get(0),
					idlList.get(0), anwserSize.get(0), scroeInfo.get(0),
					tv_subjectA, tv_subjectA_hint);
			gridView_subjectA.setAdapter(adapterA);
			GufenReportAdapter adapterB = new GufenReportAdapter(
					getApplicationContext(), paperList.get(1),
					idlList.get(1), anwserSize.get(1), scroeInfo.get(1),
					tv_subjectB, tv_subjectB_hint);
			gridView_subjectB.setAdapter(adapterB);
			tv_subjectC.setVisibility(View.GONE);
			tv_subjectD.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
			tv_subjectC_hint.setVisibility(View.GONE);
			tv_subjectD_hint.setVisibility(View.GONE);
			tv_subjectE_hint.setVisibility(View.GONE);
			gridView_subjectC.setVisibility(View.GONE);
			gridView_subjectD.setVisibility(View.GONE);
			gridView_subjectE.setVisibility(View.GONE);
		} else if (gufenReport.pointScore.size() == 3) {
			GufenReportAdapter adapterA = new GufenReportAdapter(
					getApplicationContext(), paperList.get(0),
					idlList.get(0), anwserSize.get(0), scroeInfo.get(0),
					tv_subjectA, tv_subjectA_hint);
			gridView_subjectA.setAdapter(adapterA);
			GufenReportAdapter adapterB = new GufenReportAdapter(
					getApplicationContext(), paperList.get(1),
					idlList.get(1), anwserSize.get(1), scroeInfo.get(1),
					tv_subjectB, tv_subjectB_hint);
			gridView_subjectB.setAdapter(adapterB);
			GufenReportAdapter adapterC = new GufenReportAdapter(
					getApplicationContext(), paperList.get(2),
					idlList.get(2), anwserSize.get(2), scroeInfo.get(2),
					tv_subjectC, tv_subjectC_hint);
			gridView_subjectC.setAdapter(adapterC);
			tv_subjectD.setVisibility(View.GONE);
			tv_subjectE.setVisibility(View.GONE);
			tv_subjectD_hint.setVisibility(View.GONE);
			tv_subjectE_hint.setVisibility(View.GONE);
			gridView_subjectD.setVisibility(View.GONE);
			gridView_subjectE.setVisibility(View.GONE);
		} else if (gufenReport.pointScore.size() == 4) {
			GufenReportAdapter adapterA = new GufenReportAdapter(
					getApplicationContext(), paperList.get(0),
					idlList.get(0), anwserSize.get(0), scroeInfo.get(0),
					tv_subjectA, tv_subjectA_hint);
			gridView_subjectA.setAdapter(adapterA);
			GufenReportAdapter adapterB = new GufenReportAdapter(
					getApplicationContext(), paperList.get(1),
					idlList.get(1), anwserSize.get(1), scroeInfo.get(1),
					tv_subjectB, tv_subjectB_hint);
			gridView_subjectB.setAdapter(adapterB);
			GufenReportAdapter adapterC = new GufenReportAdapter(
					getApplicationContext(), paperList.get(2),
					idlList.get(2), anwserSize.get(2), scroeInfo.get(2),
					tv_subjectC, tv_subjectC_hint);
			gridView_subjectC.setAdapter(adapterC);
			GufenReportAdapter adapterD = new GufenReportAdapter(
					getApplicationContext(), paperList.get(3),
					idlList.get(3), anwserSize.get(3), scroeInfo.get(3),
					tv_subjectD, tv_subjectD_hint);
			gridView_subjectD.setAdapter(adapterD);
			tv_subjectE.setVisibility(View.GONE);
			tv_subjectE_hint.setVisibility(View.GONE);
			gridView_subjectE.setVisibility(View.GONE);
		} else if (gufenReport.pointScore.size() == 5) {
			GufenReportAdapter adapterA = new GufenReportAdapter(
					getApplicationContext(), paperList.get(0),
					idlList.get(0), anwserSize.get(0), scroeInfo.get(0),
					tv_subjectA, tv_subjectA_hint);
			gridView_subjectA.setAdapter(adapterA);
			GufenReportAdapter adapterB = new GufenReportAdapter(
					getApplicationContext(), paperList.get(1),
					idlList.get(1), anwserSize.get(1), scroeInfo.get(1),
					tv_subjectB, tv_subjectB_hint);
			gridView_subjectB.setAdapter(adapterB);
			GufenReportAdapter adapterC = new GufenReportAdapter(
					getApplicationContext(), paperList.get(2),
					idlList.get(2), anwserSize.get(2), scroeInfo.get(2),
					tv_subjectC, tv_subjectC_hint);
			gridView_subjectC.setAdapter(adapterC);
			GufenReportAdapter adapterD = new GufenReportAdapter(
					getApplicationContext(), paperList.get(3),
					idlList.get(3), anwserSize.get(3), scroeInfo.get(3),
					tv_subjectD, tv_subjectD_hint);
			gridView_subjectD.setAdapter(adapterD);
			GufenReportAdapter adapterE = new GufenReportAdapter(
					getApplicationContext(), paperList.get(4),
					idlList.get(4), anwserSize.get(4), scroeInfo.get(4),
					tv_subjectE, tv_subjectE_hint);
			gridView_subjectE.setAdapter(adapterE);
		}
		procisiou_submit_time.setText(gufenReport.createtime);
		tv_score.setText(String.valueOf(gufenReport.score) + "分");
		procisiou_max_scroe.setText(String.valueOf(gufenReport.maxScore));
		full_score.setText(String.valueOf(gufenReport.totalScore));
		// Shows paytime as minutes, an apostrophe, then the remaining seconds without padding: 135
		// gives "2'15", 125 gives "2'5", and 45 gives "00'45" because the minute part is zero.
		tv_average_score.setText((gufenReport.paytime / 60) > 0 ? String.valueOf(gufenReport.paytime / 60) + "\'"+ gufenReport.paytime% 60 : "00\'"+ gufenReport.paytime% 60);
		// Multiplies before dividing so integer division keeps the percentage, e.g. 7 right of 9
		// gives 700 / 9 = 77 and "77%"; totalnum must be nonzero.
		tv_procisiou_accuracy.setText(String.valueOf((gufenReport.rightnum * 100 / gufenReport.totalnum)) + "%");

	}

	private void initView() {
		initTitleBar(0l, false, getResources().getString(R.string.est_score_statistic));
		Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
		buttonRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.supper_share));
		buttonRight.setVisibility(View.VISIBLE);
		buttonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pointId = 0;
				int best = 0;
				// Each point is compared with the best so far: pointId is the point with the
				// highest score, and a tie picks the later one.
				// Scores [5, 9, 3] give pointScore[1].pointid. With fewer than two points pointId
				// stays 0.
				for(int i = 1; i < gufenReport.pointScore.size(); i++ ) {
					if (gufenReport.pointScore.get(i).score
							- gufenReport.pointScore.get(best).score >= 0) {
						best = i;
					}
					pointId = gufenReport.pointScore.get(best).pointid;
				}
				// The average time per question is paytime / totalnum in integer division, e.g.
				// 300 over 20 questions gives "15".
				Share.getInstance(getApplicationContext()).showShare(
						String.valueOf(gufenReport.score),
						gufenReport.papername,
						String.valueOf(gufenReport.maxScore),
						String.valueOf(gufenReport.paytime / gufenReport.totalnum),
						pointId, 
						String.valueOf(gufenReport.totalScore),
						gufenReport.area,
						String.valueOf(gufenReport.totaltime));
			}

		});
	}

	/**
	 * 初始化控件
	 */
	private void initParagrams() {
		procisiou_submit_time = (TextView) findViewById(R.id.procisiou_submit_time);
		tv_score = (TextView) findViewById(R.id.tv_score);
		procisiou_max_scroe = (TextView) findViewById(R.id.procisiou_max_scroe);
		full_score = (TextView) findViewById(R.id.full_score);
		tv_average_score = (TextView) findViewById(R.id.tv_average_score);
		tv_procisiou_accuracy = (TextView) findViewById(R.id.tv_procisiou_accuracy);
		tv_subjectA = (TextView) findViewById(R.id.tv_subjectA);
		tv_subjectA_hint = (TextView) findViewById(R.id.tv_subjectA_hint);
		gridView_subjectA = (GridView) findViewById(R.id.gridView_subjectA);

		tv_subjectB = (TextView) findViewById(R.id.tv_subjectB);
		tv_subjectB_hint = (TextView) findViewById(R.id.tv_subjectB_hint);
		gridView_subjectB = (GridView) findViewById(R.id.gridView_subjectB);

		tv_subjectC = (TextView) findViewById(R.id.tv_subjectC);
		tv_subjectC_hint = (TextView) findViewById(R.id.tv_subjectC_hint);
		gridView_subjectC = (GridView) findViewById(R.id.gridView_subjectC);

		tv_subjectD = (TextView) findViewById(R.id.tv_subjectD);
		tv_subjectD_hint = (TextView) findViewById(R.id.tv_subjectD_hint);
		gridView_subjectD = (GridView) findViewById(R.id.gridView_subjectD);

		tv_subjectE = (TextView) findViewById(R.id.tv_subjectE);
		tv_subjectE_hint = (TextView) findViewById(R.id.tv_subjectE_hint);
		gridView_subjectE = (GridView) findViewById(R.id.gridView_subjectE);

		button_analyze = (Button) findViewById(R.id.button_analyze);
		button_analyze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing opens when there is no report or no points; the check after the first
				// loop also stops it when the points hold no questions in total.
				if (gufenReport == null || gufenReport.pointScore.size() <= 0) {
					return;
				}

				int nSum = 0;
				// The first pass only sizes the three arrays to the total question count over all
				// points.
				for (int i = 0;  i < gufenReport.pointScore.size(); i++) {
					nSum += gufenReport.pointScore.get(i).questionnum;
				}
				if (nSum == 0) {
					return;
				}
				int[] arrStatus = new int[nSum];
				int[] arrIDs = new int[nSum];
				int[] arrCollect = new int[nSum];
				// nIndex is where the current point's first question goes, so each point follows
				// all earlier ones: points with 3 and 2 questions fill indices 0 to 2, then 3 to
				// 4.
				int nIndex = 0;
				for (int i = 0; i < gufenReport.pointScore.size(); i++) {
					GufenPoint gufenPoint = gufenReport.pointScore.get(i);
					if (gufenPoint == null) {
						continue;
					}
					// Reads questionnum entries from questions, so each point's list must hold at
					// least that many.
					for (int j = 0; j < gufenPoint.questionnum; j++) {
						Questions question = gufenPoint.questions.get(j);
						arrStatus[nIndex + j] = question.status;
						arrIDs[nIndex + j] = question.questionid;
						arrCollect[nIndex + j] = question.iscollect;
					}
					nIndex += gufenPoint.questionnum;
				}

				// The three arrays are index-aligned, so entry k of each describes the same
				// question.
				Intent intent = new Intent(ProcisiouResultActivity.this, AnswerResolveActivity.class);
				Bundle bd = new Bundle();
				bd.putIntArray("answerstatus", arrStatus);
				bd.putIntArray("answerids", arrIDs);
				bd.putIntArray("collectstatus", arrCollect);
				bd.putBoolean("isGufen", true);
				bd.putLong("paperid", gufenReport.paperid);
				bd.putInt("pastpaperid", gufenReport.pastpaperid);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		SolneVikBaseApplication.app.exit();
		idlList = new ArrayList<Integer>();
		anwserSize = new ArrayList<Integer>();
		scroeInfo = new ArrayList<String>();
		// The report must be present, since the loop below dereferences it without a null check.
		gufenReport = (GufenReport) getIntent().getParcelableExtra("gufenReport");
		for (int i = 0; i < gufenReport.pointScore.size(); i++) {
			m_hashMap = new ArrayList<Integer>();
			// Only the first entry of answers is compared. "".endsWith(s) is true only when s is
			// empty, so a missing, null or empty first answer counts as unanswered. Otherwise an
			// exact string match with standardanswer counts as right and anything else as wrong.
			for (int j = 0; j < gufenReport.pointScore.get(i).questionnum; j++) {
				// 1: 答对, 0: 答错, -1: 未作答
				if (gufenReport.pointScore.get(i).questions.get(j).answers
						.isEmpty()
						|| gufenReport.pointScore.get(i).questions.get(j).answers
								.get(0) == null
						|| "".endsWith((String) gufenReport.pointScore.get(i).questions
								.get(j).answers.get(0))) {
					m_hashMap.add(-1);
				} else if (((String) gufenReport.pointScore.get(i).questions.get(j).answers
						.get(0))
						.equals(gufenReport.pointScore.get(i).questions.get(j).standardanswer)) {
					m_hashMap.add(1);
				} else {
					m_hashMap.add(0);
				}
			}
			paperList.put(i, m_hashMap);
			idlList.add(gufenReport.pointScore.get(i).pointid);
			anwserSize.add(gufenReport.pointScore.get(i).questionnum);
			// A point whose questions were all right is labelled full marks; otherwise the label
			// is a dash, the lost score and the score unit, e.g. errorScore 4 gives "—4分".
			if (gufenReport.pointScore.get(i).questionnum == gufenReport.pointScore
					.get(i).questionright) {
				scroeInfo.add("满分");
			} else {
				scroeInfo.add(String.valueOf("—"
						+ gufenReport.pointScore.get(i).errorScore) + "分");
			}
		}
	}

}
