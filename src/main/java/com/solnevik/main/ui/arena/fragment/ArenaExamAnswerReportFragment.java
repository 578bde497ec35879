/*
 * Shows the result report for one finished exam or practice session. newInstance packs a request
 * type and the result bean into the arguments. onInitView reads them back after the views are
 * bound and closes the host activity if the bean or its paper is missing. Otherwise it fills in
 * the labels, the comparison block, the knowledge point list and a five-column answer card grid
 * sized to show every row. Try-again and the two analysis buttons are forwarded by view id to the
 * host activity, while back simply finishes it.
 */
package com.solnevik.main.ui.arena.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.adapter.ArenaAnswerCardAdapter;
import com.solnevik.main.ui.arena.adapter.ArenaPointTreeAdapter;
import com.solnevik.main.ui.exercise.model.ModuleBean;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.ui.FullyDisplayedListView;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ArenaExamAnswerReportFragment extends BaseFragment {
    @BindView(R.id.arena_exam_answer_report_title_back)
    ImageView btnBack;
    @BindView(R.id.arena_exam_answer_report_title_share)
    ImageView btnShare;
    @BindView(R.id.arena_exam_answer_report_type_tv)
    TextView tvSubjectType;
    @BindView(R.id.arena_exam_answer_report_complete_time_tv)
    TextView tvCompleteTime;
    @BindView(R.id.arena_exam_answer_report_used_time_tv)
    TextView tvUsedTime;
    @BindView(R.id.arena_exam_answer_report_correct_tv)
    TextView tvCorrectNumber;
    @BindView(R.id.arena_exam_answer_report_total_tv)
    TextView tvTotalNumber;
    @BindView(R.id.arena_exam_answer_report_compare_layout)
    LinearLayout layoutCompare;
    @BindView(R.id.arena_exam_answer_report_average_score)
    TextView tvAverageScore;
    @BindView(R.id.arena_exam_answer_report_number_tv)
    TextView tvCompareNumber;
    @BindView(R.id.arena_exam_answer_report_knowledge_list_view)
    FullyDisplayedListView lvKnowledge;
    @BindView(R.id.arena_exam_answer_report_card_recycle_view)
    RecyclerView rvAnswerCard;
    /**
     * Created in onInitView with five columns; the row count used to size the grid assumes this
     * span.
     */
    GridLayoutManager gridLayoutManager;
    ArenaAnswerCardAdapter answerReportCardAdapter;

    @BindView(R.id.arena_exam_answer_report_try_again_layout)
    RelativeLayout layoutTryAgain;
    @BindView(R.id.arena_exam_answer_report_practise_again_tv)
    TextView btnTryAgain;
    @BindView(R.id.arena_exam_answer_report_analysis_layout)
    LinearLayout layoutAnalysis;
    @BindView(R.id.arena_exam_answer_report_analysis_wrong)
    TextView btnAnalysisWrong;
    @BindView(R.id.arena_exam_answer_report_analysis_all)
    TextView btnAnalysisAll;

    ArenaPointTreeAdapter pointTreeAdapter;
    /**
     * Filled from the arguments in onInitView; it stays null when they are absent, which makes
     * onInitView close the page.
     */
    private RealExamBeans.RealExamBean realExamBean;
    /**
     * Defaults to 0 when no arguments are present; 0 matches no case of the label switch and hides
     * the try-again layout.
     */
    private int requestType;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_answer_report_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // args comes from the base class; the keys read here must match those written by
        // newInstance.
        if (args != null) {
            requestType = args.getInt("request_type");
            realExamBean = (RealExamBeans.RealExamBean) args.getSerializable("exam_bean_data");
        }

        // The counts and answer card below read from the paper, so without it the activity is
        // closed and no view is filled in.
        if (realExamBean == null || realExamBean.paper == null) {
            LogUtils.e("realExamBean is null, close this page");
            mActivity.finish();
            return;
        }

        // Only request type 2 offers a retry.
        if (requestType == 2) {
            layoutTryAgain.setVisibility(View.VISIBLE);
        } else {
            layoutTryAgain.setVisibility(View.GONE);
        }

        // Sets a fixed label for request types 9, 2, 3, 6 and 7; any other value leaves the text
        // as the layout defines it.
        switch (requestType) {
            case 9:
                tvSubjectType.setText("练习类型：模考估分");
                break;
            case 2:
                tvSubjectType.setText("练习类型：专项练习");
                break;
            case 3:
                tvSubjectType.setText("练习类型：真题演练");
                break;
            case 6:
                tvSubjectType.setText("练习类型：错题训练");
                break;
            case 7:
                tvSubjectType.setText("练习类型：每日训练");
                break;
        }

        // format accepts either a Date or a number of milliseconds, so createTime is passed
        // straight in and shown in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        tvCompleteTime.setText(dateFormat.format(realExamBean.createTime));
        int usedTime = realExamBean.expendTime;
        // expendTime is split as seconds: 125 gives minute 2 and second 5, shown as 2′5″; 45 gives
        // minute 0, so only 45″ is shown.
        int minute = usedTime / 60;
        int second = usedTime % 60;
        if (minute > 0) {
            tvUsedTime.setText("答题用时：" + minute + "′" + second + "″");
        } else {
            tvUsedTime.setText("答题用时：" + second + "″");
        }
        tvCorrectNumber.setText(String.valueOf(realExamBean.rcount));
        tvTotalNumber.setText(String.valueOf(realExamBean.paper.qcount));

        // The average and beat-rate block depends on the bean's own type, not on requestType, and
        // also needs cardUserMeta; in every other case it is hidden.
        if (realExamBean.type == 3 || realExamBean.type == 9) {
            if (realExamBean.cardUserMeta != null) {
                layoutCompare.setVisibility(View.VISIBLE);
                tvAverageScore.setText(String.valueOf(realExamBean.cardUserMeta.average));
                tvCompareNumber.setText((realExamBean.cardUserMeta.beatRate + "%")); //超过多少人
            } else {
                layoutCompare.setVisibility(View.GONE);
            }
        } else {
            layoutCompare.setVisibility(View.GONE);
        }

        pointTreeAdapter = new ArenaPointTreeAdapter(mActivity.getApplicationContext(), realExamBean.points);
        lvKnowledge.setAdapter(pointTreeAdapter);

        // A header row per module counts only when there is more than one module. Each module
        // needs ceil(qcount / 5) rows of five cells: qcount 12 gives 2 + 1 = 3 rows, qcount 5
        // gives 1 + 0 = 1.
        int type_line = (realExamBean.paper.modules.size() > 1) ? realExamBean.paper.modules.size() : 0;
        int excercise_line = 0;
        for (ModuleBean moduleBean : realExamBean.paper.modules) {
            excercise_line += (moduleBean.qcount / 5);
            excercise_line += (moduleBean.qcount % 5 > 0) ? 1 : 0;
        }

        // Headers are 0.1 of the screen width tall and answer rows 0.2, which makes each of the
        // five cells square. Two modules of 12 and 5 questions on a 1080-wide screen: headers 2 *
        // 108 = 216, rows 4 * 216 = 864, total 1080.
        int screen_width = CommonUtils.getScreenWidth(mActivity);
        int type_header_height = (int) (type_line * 0.1 * screen_width);
        int excercise_height = (int) (excercise_line * 0.2 * screen_width);
        int recycle_view_height = type_header_height + excercise_height;
        answerReportCardAdapter = new ArenaAnswerCardAdapter(mActivity, 100,
                realExamBean.paper, ArenaExamAnswerReportFragment.class.getSimpleName());
        gridLayoutManager = new GridLayoutManager(mActivity, 5);
        rvAnswerCard.setLayoutManager(gridLayoutManager);
        rvAnswerCard.setAdapter(answerReportCardAdapter);
        // Nested scrolling is off and the height is fixed to the computed total, so the grid does
        // not scroll by itself and shows all rows at once; -1 is MATCH_PARENT for the width.
        rvAnswerCard.setNestedScrollingEnabled(false);
        rvAnswerCard.setLayoutParams(new LinearLayout.LayoutParams(-1, recycle_view_height));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Back closes the whole host activity, not just this fragment.
     */
    @OnClick(R.id.arena_exam_answer_report_title_back)
    public void onClickBack() {
        mActivity.finish();
    }

    @OnClick(R.id.arena_exam_answer_report_title_share)
    public void onClickShare() {

    }

    /**
     * Passes only the view id, with null data; the host activity decides what a retry does.
     */
    @OnClick(R.id.arena_exam_answer_report_practise_again_tv)
    public void onClickAgain() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_practise_again_tv, null);
    }

    /**
     * Both analysis buttons go through the same host callback and are told apart only by view id.
     */
    @OnClick(R.id.arena_exam_answer_report_analysis_all)
    public void onClickAnalysisAll() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_all, null);
    }

    @OnClick(R.id.arena_exam_answer_report_analysis_wrong)
    public void onClickAnalysisWrong() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_wrong, null);
    }

    /**
     * The argument keys must match those read in onInitView; the bean travels as a Serializable,
     * so everything it holds must serialize.
     */
    public static ArenaExamAnswerReportFragment newInstance(int requesttype, RealExamBeans.RealExamBean realExamBean) {
        Bundle extras = new Bundle();
        extras.putInt("request_type", requesttype);
        extras.putSerializable("exam_bean_data", realExamBean);
        ArenaExamAnswerReportFragment answerReportFragment = new ArenaExamAnswerReportFragment();
        answerReportFragment.setArguments(extras);
        return answerReportFragment;
    }
}
