/*
 * Shows the result report for an exam or practice attempt: completion time, time spent, correct
 * count or score, a knowledge-point list and an answer card, with back, share, retry and
 * answer-analysis buttons. newInstance stores the request type and a finished flag as arguments.
 * onInitView reads them to choose the type label, the retry area and a waiting message, then fills
 * the views from exam data held by the hosting activity. initViewState re-reads that data and
 * redraws on load and on state restore as well, and closes the activity when the data or its paper
 * is missing. Clicks are forwarded to the activity, except share, which is posted as an event on
 * the default EventBus.
 */
package com.solnevik.main.ui.business.arena.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.BaseFragment;
import com.solnevik.main.ui.business.arena.adapter.ArenaPointTreeAdapter;
import com.solnevik.main.ui.business.arena.customview.ArenaAnswerCardView;
import com.solnevik.main.ui.event.ArenaExamMessageEvent;
import com.solnevik.main.ui.mvpmodel.exercise.RealExamBeans;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.view.CommonErrorView;
import com.solnevik.main.ui.view.ListViewForScroll;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

//练习报告（答题结果）
public class ArenaExamAnswerReportFragment extends BaseFragment {

    /**
     * Chooses the type label and whether the retry area shows; it stays 0 when no arguments exist,
     * which matches no label case and hides the retry area.
     */
    private int requestType;
    /**
     * Defaults to true both here and in the argument read, so the waiting message appears only
     * when false is passed explicitly.
     */
    private boolean isReportFinished = true;
    /**
     * Fetched again from the activity on every initViewState call; all report views are filled
     * from it.
     */
    private RealExamBeans.RealExamBean realExamBean;

    /**
     * Bound fields are package-private so the view binder in this package can assign and clear
     * them; each is null before binding and after unbind.
     */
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

    @BindView(R.id.arena_exam_answer_report_correct_des)
    TextView tvCorrectNumberDes;

    @BindView(R.id.arena_exam_answer_report_correct_tv)
    TextView tvCorrectNumber;

    @BindView(R.id.arena_exam_answer_report_total_tv)
    TextView tvTotalNumber;

    @BindView(R.id.arena_exam_answer_report_compare_layout)
    LinearLayout layoutCompare;

    @BindView(R.id.arena_exam_answer_report_score_tv)
    TextView tvScore;

    @BindView(R.id.arena_exam_answer_report_score_number_tv)
    TextView tvScoreNumber;

    @BindView(R.id.arena_exam_answer_report_average_score)
    TextView tvAverageScore;

    @BindView(R.id.arena_exam_answer_report_number_tv)
    TextView tvCompareNumber;

    @BindView(R.id.arena_exam_answer_report_knowledge_list_view)
    ListViewForScroll lvKnowledge;

    /**
     * Rebuilt on every initViewState call, so each refresh gives the list a new adapter over the
     * latest points.
     */
    ArenaPointTreeAdapter pointTreeAdapter;

    @BindView(R.id.arena_exam_answer_report_answer_card_layout_id)
    ArenaAnswerCardView answerCardView;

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

    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_answer_report_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // args is read only when present; otherwise requestType stays 0 and isReportFinished stays
        // true.
        if (args != null) {
            requestType = args.getInt("request_type");
            isReportFinished = args.getBoolean("is_report_finished", true);
        }

        // While the attempt's time has not ended, the error view shows a waiting image and
        // message; initViewState below still fills the report views either way.
        if (isReportFinished) {
            layoutErrorView.setVisibility(View.GONE);
        } else {
            layoutErrorView.setVisibility(View.VISIBLE);
            layoutErrorView.setErrorImage(R.mipmap.report_wait);
            layoutErrorView.setErrorText("该考试时间未结束，暂无成绩统计。\n考试结束后再来查看吧。");
        }

        if (requestType == 2) {
            layoutTryAgain.setVisibility(View.VISIBLE);
        } else {
            layoutTryAgain.setVisibility(View.GONE);
        }

        // Types not listed keep whatever text the layout gives this view.
        switch (requestType) {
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

            case 9:
                tvSubjectType.setText("练习类型：模考估分");
                break;

            default:
                break;
        }

        // Runs here and again in onLoadData and onRestoreState; each call rewrites the same views
        // from the activity's current data, so repeats redraw rather than accumulate.
        initViewState();

        answerCardView.setTitleVisible(View.GONE);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        initViewState();
    }

    private void initViewState() {
        // The cast fails with ClassCastException if the activity returns an object of another
        // type.
        realExamBean = (RealExamBeans.RealExamBean) mActivity.getDataFromActivity("");

        // The bean and its paper are both required, since the paper supplies the question count
        // and time limit; without them the page closes.
        if (realExamBean != null && realExamBean.paper != null) {
            // A new formatter is created per call, showing year/month/day and 24-hour hour:minute
            // in the device locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

            tvCompleteTime.setText(format.format(realExamBean.createTime));

            int expendTime = realExamBean.expendTime;

            // For types 3 and 9, time spent is the paper's time limit minus the time left: a limit
            // of 7200 with 600 remaining gives 6600.
            if (realExamBean.type == 3 || realExamBean.type == 9) {
                expendTime = realExamBean.paper.time - realExamBean.remainingTime;
                //保护下，防止出现负数
                if (expendTime < 0) {
                    expendTime = realExamBean.expendTime;
                }
            }

            // Split into minutes and zero-padded seconds: 6600 gives 110 and "00", shown as
            // 110′00″; 45 gives 0 minutes, so only 45″ shows; 5 shows as 05″. Minutes are not
            // folded into hours.
            int minute = expendTime / 60;
            int second = expendTime % 60;
            String secondStr = String.valueOf(second);
            if (second < 10) {
                secondStr = "0" + second;
            }
            if (minute > 0) {
                tvUsedTime.setText("答题用时：" + minute + "′" + secondStr + "″");
            } else {
                tvUsedTime.setText("答题用时：" + secondStr + "″");
            }

            // The score layout needs cardUserMeta for the average and beat rate; type 3 or 9
            // without it falls back to the correct-count layout.
            if ((realExamBean.type == 3 || realExamBean.type == 9)
                    && realExamBean.cardUserMeta != null) {
                tvCorrectNumberDes.setText("得分");
                // Adding 0.5 before the int cast rounds half up for non-negative scores: 72.5
                // shows 73 and 72.4 shows 72.
                tvCorrectNumber.setText(String.valueOf((int) (realExamBean.score + 0.5)));
                tvTotalNumber.setText("分");
                tvTotalNumber.setGravity(Gravity.LEFT);

                layoutCompare.setVisibility(View.VISIBLE);

                // In the score layout the correct count moves to the compare row, shown as count
                // over question total.
                tvScore.setText(String.valueOf(realExamBean.rcount));
                tvScoreNumber.setText("/" + realExamBean.paper.qcount + "道");
                tvAverageScore.setText(String.valueOf(realExamBean.cardUserMeta.average));
                tvCompareNumber.setText(String.valueOf(realExamBean.cardUserMeta.beatRate) + "%");
            } else {
                // This branch sets only the count and total, so tvCorrectNumberDes text and the
                // total's gravity keep their layout values.
                layoutCompare.setVisibility(View.GONE);

                tvCorrectNumber.setText(String.valueOf(realExamBean.rcount));
                tvTotalNumber.setText("/ " + realExamBean.paper.qcount + "道");
            }

            pointTreeAdapter = new ArenaPointTreeAdapter(mActivity.getApplicationContext(), realExamBean.points);
            lvKnowledge.setAdapter(pointTreeAdapter);

            answerCardView.setData(realExamBean, 100, "ArenaExamAnswerReportFragment");
        } else {
            // With no data there is nothing to show, so the hosting activity is closed rather than
            // leaving empty fields.
            LogUtils.e("realExamBean is null, close this page");
            mActivity.finish();
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // A restored fragment redraws from the activity's data, not from savedInstanceState.
        initViewState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.arena_exam_answer_report_title_back)
    public void onClickBack() {
        // Back closes the whole hosting activity, not just this fragment.
        mActivity.finish();
    }

    @OnClick(R.id.arena_exam_answer_report_title_share)
    public void onClickShare() {
        // Sharing is not handled here; the event is posted on the default EventBus for whichever
        // subscriber handles type 204, with share_type 2 in its bundle.
        ArenaExamMessageEvent messageEvent = new ArenaExamMessageEvent(204);

        Bundle bundle = new Bundle();
        bundle.putInt("share_type", 2);
        messageEvent.extraBundle = bundle;

        EventBus.getDefault().post(messageEvent);
    }

    @OnClick(R.id.arena_exam_answer_report_practise_again_tv)
    public void onClickAgain() {
        // Retry and both analysis buttons pass only their own view id to the activity, which
        // decides what to do; no extra data is sent.
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_practise_again_tv, null);
    }

    @OnClick(R.id.arena_exam_answer_report_analysis_all)
    public void onClickAnalysisAll() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_all, null);
    }

    @OnClick(R.id.arena_exam_answer_report_analysis_wrong)
    public void onClickAnalysisWrong() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_answer_report_analysis_wrong, null);
    }

    /**
     * Keys here must match those read in onInitView; arguments set this way survive fragment
     * recreation, unlike constructor parameters.
     */
    public static ArenaExamAnswerReportFragment newInstance(int reqType, boolean isFinished) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", reqType);
        bundle.putBoolean("is_report_finished", isFinished);

        ArenaExamAnswerReportFragment fragment = new ArenaExamAnswerReportFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
}
