/*
 * Shows the result page after an exercise is submitted: header details, correct and total counts,
 * an optional average-score and beat-rate block, a point list and a five-column answer grid. All
 * data comes from the hosting ExerciseActivity and is read once in afterCreate. That method fills
 * the text through initView, attaches both adapters and sizes the grid from the paper's modules.
 * Bottom buttons either relaunch a practice through SkipActivity or switch the activity into
 * analysis mode. The day/night colours are applied at setup and again whenever an EventBus message
 * with code 1 arrives, which is why the fragment registers in afterCreate and unregisters in
 * onDestroy.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.activity.SkipActivity;
import com.solnevik.main.ui.exercise.adapter.AnswerReportCardAdapter;
import com.solnevik.main.ui.exercise.adapter.PointTreeAdapter;
import com.solnevik.main.ui.exercise.model.MessageEvent;
import com.solnevik.main.ui.exercise.model.ModuleBean;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.ui.FullyDisplayedListView;
import com.solnevik.main.ui.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are injected by the companion ViewBinder, which assigns these annotated fields directly.
 * Each field must therefore stay non-private and keep its name and type in step with that binder.
 */
public class AnswerReportFragment extends BaseExerciseFragment {

    /**
     * Host activity, cast once in afterCreate. Also the source of the report data, launch
     * parameters, day/night mode and wrong-answer list used throughout.
     */
    ExerciseActivity mActivity;

    @BindView(R.id.sv_report)
    ScrollView sv_report;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_exercise_type)
    TextView tv_exercise_type;
    @BindView(R.id.tv_exercise_type_value)
    TextView tv_exercise_type_value;
    @BindView(R.id.tv_submit_time)
    TextView tv_submit_time;
    @BindView(R.id.tv_submit_time_value)
    TextView tv_submit_time_value;
    @BindView(R.id.tv_time_cost)
    TextView tv_time_cost;
    @BindView(R.id.tv_time_cost_value)
    TextView tv_time_cost_value;
    @BindView(R.id.rl_exam_result)
    RelativeLayout rl_exam_result;
    @BindView(R.id.tv_text_right)
    TextView tv_text_right;
    @BindView(R.id.tv_correct_number)
    TextView tv_correct_number;
    @BindView(R.id.tv_total_number)
    TextView tv_total_number;
    @BindView(R.id.tv_total_number_value)
    TextView tv_total_number_value;
    @BindView(R.id.tv_total_number_unit)
    TextView tv_total_number_unit;
    @BindView(R.id.v_divider_bt_exam_state)
    View v_divider_bt_exam_state;
    @BindView(R.id.rl_compare)
    RelativeLayout rl_compare;
    @BindView(R.id.tv_average_score)
    TextView tv_average_score;
    @BindView(R.id.tv_average_score_value)
    TextView tv_average_score_value;
    @BindView(R.id.tv_defeat_number)
    TextView tv_defeat_number;
    @BindView(R.id.tv_defeat_number_value)
    TextView tv_defeat_number_value;
    @BindView(R.id.v_bottom_compare)
    View v_bottom_compare;
    @BindView(R.id.tv_point_state)
    TextView tv_point_state;
    @BindView(R.id.lv_tree_point)
    FullyDisplayedListView lv_tree_point;
    @BindView(R.id.v_below_point)
    View v_below_point;
    @BindView(R.id.tv_card_title)
    TextView tv_card_title;
    @BindView(R.id.rv_answer_card)
    RecyclerView rv_answer_card;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.rl_exam_again)
    RelativeLayout rl_exam_again;
    @BindView(R.id.tv_exam_again)
    TextView tv_exam_again;
    @BindView(R.id.ll_report_bottom)
    LinearLayout ll_report_bottom;
    @BindView(R.id.tv_wrong_analysis)
    TextView tv_wrong_analysis;
    @BindView(R.id.tv_whole_analysis)
    TextView tv_whole_analysis;


    /**
     * Submitted practice record taken from the activity. initView and the grid sizing both
     * dereference it and its paper directly, so the activity must hold it before afterCreate runs.
     */
    private RealExamBeans.RealExamBean practiceDetailsBean;

    PointTreeAdapter pointTreeAdapter;
    AnswerReportCardAdapter answerReportCardAdapter;

    /**
     * Five columns. The height computation in afterCreate assumes this count.
     */
    GridLayoutManager gridLayoutManager;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answerreport;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (ExerciseActivity) getActivity();
        // Registered before any view work, so a mode change message arriving during setup is still
        // delivered once the main thread is free.
        EventBus.getDefault().register(this);
        // Must be read before initView, which fills the header and score views from it.
        practiceDetailsBean = mActivity.practiceDetailsBeans.data;
        initView();
        //用于初始化两个适配器
        answerReportCardAdapter = new AnswerReportCardAdapter(mActivity);
        pointTreeAdapter = new PointTreeAdapter(mActivity);
        lv_tree_point.setAdapter(pointTreeAdapter);

        gridLayoutManager = new GridLayoutManager(mActivity, 5);
        rv_answer_card.setLayoutManager(gridLayoutManager);
        rv_answer_card.setAdapter(answerReportCardAdapter);
        // Scrolling is left to the enclosing ScrollView. The grid instead gets a fixed height
        // below, tall enough to lay out all rows.
        rv_answer_card.setNestedScrollingEnabled(false);

        // typeLine is assigned in both branches below; exerciseLine starts at zero and
        // accumulates.
        int typeLine, exerciseLine = 0;
        // Module header rows are counted only when the paper has more than one module; a
        // single-module paper adds no header height.
        if (practiceDetailsBean.paper.modules.size() <= 1) {
            typeLine = 0;
        } else {
            typeLine = practiceDetailsBean.paper.modules.size();
        }
        // Each module adds its question count split into rows of five, rounded up. 12 questions
        // give 2 full rows plus 1 partial, so 3 rows; 10 give exactly 2.
        for (ModuleBean moduleBean : practiceDetailsBean.paper.modules) {
            int exerciseNumber = moduleBean.qcount;
            exerciseLine += exerciseNumber / 5;
            if (exerciseNumber % 5 > 0) {
                exerciseLine++;
            }
        }
        // Each header row gets a tenth of the screen width and each question row a fifth, the
        // width of one of the five columns. Example: modules of 12 and 5 questions on a 1080-pixel
        // screen give typeLine 2 and exerciseLine 3 + 1 = 4, so 216 + 864 = 1080 pixels.
        int screenWidth = CommonUtils.getScreenWidth(mActivity);
        int type_height = (int) (typeLine * 0.1 * screenWidth);
        int exercise_height = (int) (exerciseLine * 0.2 * screenWidth);
        int rv_height = type_height + exercise_height;
        rv_answer_card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rv_height));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in afterCreate. Without it, EventBus would keep delivering
        // events to this fragment, and holding it, after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only these three views route clicks to onClick.
     */
    @Override
    protected void setListener() {
        tv_exam_again.setOnClickListener(this);
        tv_wrong_analysis.setOnClickListener(this);
        tv_whole_analysis.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exam_again:
                // Builds launch parameters for a new practice. Type 2 is the same value for which
                // initView shows this button, and pointId is carried over from the current launch
                // parameters.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("action", "0");
                jsonObject.addProperty("freshness", "0");
                jsonObject.addProperty("type", "2");
                // Throws if the current launch parameters have no pointId entry.
                jsonObject.addProperty("pointId", mActivity.mJsonObject.get("pointId").getAsString());
                jsonObject.addProperty("howToAnalyze", "0");
                SkipActivity.newInstance(mActivity, jsonObject.toString());
                // The current activity is finished right after starting the next one, so back
                // navigation does not return to this report.
                mActivity.finish();
                break;
            case R.id.tv_wrong_analysis:
                // With no recorded wrong answers, only a toast is shown and the activity state is
                // left unchanged.
                if (mActivity.wrongExercisePositionList == null || mActivity.wrongExercisePositionList.size() == 0) {
                    CommonUtils.showToast("本次测试没有错题");
                    break;
                }
                // analyzeType is 1 for the wrong-answer button and 0 for the whole-analysis
                // button. Both then hide the report and reset the analysis fragment to 0, and that
                // value must be set before the reset call.
                mActivity.analyzeType = 1;
                mActivity.setAnswerReportVisible(false);
                mActivity.resetAnalyzeFragment(0);
                break;
            case R.id.tv_whole_analysis:
                mActivity.analyzeType = 0;
                mActivity.setAnswerReportVisible(false);
                mActivity.resetAnalyzeFragment(0);
                break;
        }

    }

    /**
     * Delivered on the main thread because the handler recolours views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdate(MessageEvent event) {
        // Only message code 1 has an effect; 0 and any other code are ignored.
        if (event.message != 0) {
            switch (event.message) {
                case 1:
                    changeDayNight();
                    break;
            }
        }
    }

    /**
     * Mode 0 applies the day palette, and any other value of day_night_mode applies night. Only
     * this fragment's own bound views are recoloured here. The adapter rows, the result and
     * compare containers and the two analysis buttons are not touched.
     */
    public void changeDayNight() {
        if (mActivity.day_night_mode == 0) {
            sv_report.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_002));

            rl_title.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_001));
            tv_exercise_type.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_exercise_type_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_submit_time.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_002));
            tv_submit_time_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_002));
            tv_time_cost.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_002));
            tv_time_cost_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_002));

            tv_text_right.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_correct_number.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
            tv_total_number.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_total_number_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_total_number_unit.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            v_divider_bt_exam_state.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_001));

            tv_average_score.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_average_score_value.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
            tv_defeat_number.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_defeat_number_value.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
            v_bottom_compare.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_001));

            tv_point_state.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            v_below_point.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_001));

            tv_card_title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));

            rl_bottom.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_001));
            tv_exam_again.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
            // The button's background drawable is swapped along with its text colour, one drawable
            // per mode.
            tv_exam_again.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_rectangle_exam_again));
            ll_report_bottom.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
        } else {
            sv_report.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_002));

            rl_title.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_001));
            tv_exercise_type.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_exercise_type_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_submit_time.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_002));
            tv_submit_time_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_002));
            tv_time_cost.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_002));
            tv_time_cost_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_002));

            tv_text_right.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_correct_number.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
            tv_total_number.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_total_number_value.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_total_number_unit.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            v_divider_bt_exam_state.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_001));

            tv_average_score.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_average_score_value.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
            tv_defeat_number.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_defeat_number_value.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
            v_bottom_compare.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_001));

            tv_point_state.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            v_below_point.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_001));

            tv_card_title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));

            rl_bottom.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_001));
            tv_exam_again.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
            tv_exam_again.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_rectangle_exam_again_night));
            ll_report_bottom.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
        }
    }

    /**
     * The exercise type comes from the launch parameters in mActivity.mJsonObject, while the
     * comparison block below keys off the record's own type field; the two are read independently.
     */
    private void initView() {
        if (mActivity.mJsonObject.get("type").getAsInt() == 2) {
            rl_exam_again.setVisibility(View.VISIBLE);
        } else {
            rl_exam_again.setVisibility(View.GONE);
        }
        // Types 2, 3, 5, 6, 7 and 9 each get a fixed label. Any other type leaves the layout's
        // text in place.
        switch (mActivity.mJsonObject.get("type").getAsInt()) {
            case 2:
                tv_exercise_type_value.setText("专项练习");
                break;
            case 3:
                tv_exercise_type_value.setText("真题演练");
                break;
            case 5:
                tv_exercise_type_value.setText("竞技赛场");
                break;
            case 6:
                tv_exercise_type_value.setText("错题训练");
                break;
            case 7:
                tv_exercise_type_value.setText("每日训练");
                break;
            case 9:
                tv_exercise_type_value.setText("模考估分");
                break;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        // createTime is converted with Long.valueOf and formatted as epoch milliseconds in the
        // default time zone and locale.
        tv_submit_time_value.setText(dateFormat.format(Long.valueOf(practiceDetailsBean.createTime)));
        // expendTime is in seconds, so 125 shows as 2′5″ and 45 as 45″. Seconds are not
        // zero-padded.
        int seconds = practiceDetailsBean.expendTime;
        int min = seconds / 60;
        int sec = seconds % 60;
        if (min > 0) {
            tv_time_cost_value.setText(min + "′" + sec + "″");
        } else {
            tv_time_cost_value.setText(sec + "″");
        }
        // Concatenating with an empty string passes text rather than an int to setText, which
        // would otherwise treat the number as a string resource id.
        tv_correct_number.setText("" + practiceDetailsBean.rcount);
        tv_total_number_value.setText("" + practiceDetailsBean.paper.qcount);
        // The comparison block is made visible only for record types 3 and 9. For other types its
        // visibility stays as the layout sets it and cardUserMeta is never read.
        if (practiceDetailsBean.type == 3 || practiceDetailsBean.type == 9) {
            rl_compare.setVisibility(View.VISIBLE);
            tv_average_score_value.setText("" + practiceDetailsBean.cardUserMeta.average);
            tv_defeat_number_value.setText(practiceDetailsBean.cardUserMeta.beatRate + "%");
        }

        // Applies the current mode at setup, since the EventBus message only arrives on later
        // changes.
        changeDayNight();
    }

    /**
     * Takes no arguments; everything the fragment shows is read from the host activity in
     * afterCreate.
     */
    public static AnswerReportFragment newInstance() {
        AnswerReportFragment mAnswerReportFragment = new AnswerReportFragment();

        return mAnswerReportFragment;
    }

}
