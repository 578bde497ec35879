/*
 * Shows one exercise of a paged set. It reads its page index from the arguments, picks the
 * question from the host activity's shared data, and fills a RecyclerView with a header (paper
 * name, counter, stem with a type label), the answer choices and, when the activity's action is 1,
 * a footer with the answer, statistics, time used and analysis. While the page is visible, a
 * one-second timer adds to the question's time in the activity's answerCardData, and a short poll
 * publishes the question id to the activity. Font size and day/night colours follow the activity's
 * settings and are reapplied on EventBus messages.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.adapter.ExerciseAdapter;
import com.solnevik.main.ui.exercise.model.AnswerCardBean;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.MessageEvent;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;
import com.solnevik.main.ui.exercise.ui.ExerciseTextView;
import com.solnevik.main.ui.exercise.view.ITimer;
import com.solnevik.main.ui.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ExerciseFragment extends BaseExerciseFragment implements ITimer {
    /**
     * Host activity. afterCreate reads its question lists, answer card, modes and settings, and
     * the timer writes back into it.
     */
    ExerciseActivity mActivity;
    public ExerciseAdapter exerciseAdapter;
    /**
     * The question this page shows. It stays null when the activity has no loaded exercise data,
     * and then afterCreate builds no content.
     */
    public ExerciseBeans.ExerciseBean bean;
    /**
     * Raw HTML stem of bean, before the type label is inserted.
     */
    String source;

    TextView tv_paper_name, tv_current_exercise_id, tv_slash, tv_exercises_amount;
    TextView tv_correct_answer, tv_correct_answer1, tv_exercise_source, tv_exercise_source1, tv_exercise_source2, tv_exercise_source3, tv_exercise_source4, tv_exercise_points;
    ExerciseTextView etv_stem, etv_exercise_analyze;
    @BindView(R.id.rv_answer_options)
    RecyclerView rv_answer_options;
    RelativeLayout rl_title;
    @BindView(R.id.rl_material)
    RelativeLayout rl_material;
    View headerView, footerView;
    @BindView(R.id.tv_divider)
    TextView tv_divider;
    @BindView(R.id.etv_material)
    ExerciseTextView etv_material;
    @BindView(R.id.iv_slide_material)
    ImageView iv_slide_material;
    @BindView(R.id.ll_slide)
    LinearLayout ll_slide;

    /**
     * position is the page index; when analyzeType is not 0 it indexes wrongExercisePositionList
     * instead of the full list. exerciseTime counts seconds and starts from the stored answer card
     * value.
     */
    public int questionId, position, exerciseTime, exerciseAmount;
    public String name;
    /**
     * timerSubscription counts seconds while the page is visible. initIdSubsctiption polls until
     * the current question id can be published.
     */
    Subscription timerSubscription, initIdSubsctiption;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercise;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // These keys match the ones written by newInstance.
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        name = bundle.getString("name");
        exerciseAmount = bundle.getInt("question_count");
        mActivity = (ExerciseActivity) getActivity();

        // Registration happens before any early return, so onDestroy's unregister always has a
        // matching registration.
        EventBus.getDefault().register(this);

        // analyzeType 0 shows every question in order. Any other value pages only through the
        // indices in wrongExercisePositionList: position 1 with list [3, 7] shows question 7 and
        // reads its time from answerCardData key 7.
        if (mActivity.analyzeType == 0) {
            if (mActivity.exerciseBeans != null && mActivity.exerciseBeans.data != null)
                bean = mActivity.exerciseBeans.data.get(position);
            // Time resumes from what answerCardData already holds for this question, so revisiting
            // a page keeps counting from the earlier total.
            exerciseTime = mActivity.answerCardData.get(position).time;
        } else {
            if (mActivity.exerciseBeans != null && mActivity.exerciseBeans.data != null)
                bean = mActivity.exerciseBeans.data.get(mActivity.wrongExercisePositionList.get(position));
            exerciseTime = mActivity.answerCardData.get(mActivity.wrongExercisePositionList.get(position)).time;
        }

        // The handle listener is attached even when no content gets built below.
        ll_slide.setOnTouchListener(new Touch());
        if (bean != null) {
            questionId = bean.id;

            // With an empty stem the page stays blank: no header, adapter or timer is set up.
            // exerciseAdapter remains null, so setUserVisibleHint never starts a timer for this
            // page.
            if (TextUtils.isEmpty(bean.stem)) {
                return;
            }
            source = bean.stem;

            String head = "";
            // Position of the first paragraph tag. The type label is inserted right after it, so
            // the label renders inside that paragraph.
            int pos = source.indexOf("<p>");
            // Picks a coloured label from the type code. Any unlisted code gets the same label as
            // 99.
            switch (bean.type) {
                case 99:
                    head = "<font color=\"#438c44\">(单选题)</font>";
                    break;
                case 100:
                    head = "<font color=\"#438c44\">(多选题)</font>";
                    break;
                case 109:
                    head = "<font color=\"#438c44\">(判断题)</font>";
                    break;
                case 105:
                    head = "<font color=\"#438c44\">(复合题)</font>";
                    break;
                case 101:
                    head = "<font color=\"#438c44\">(不定项选择)</font>";
                    break;
                default:
                    head = "<font color=\"#438c44\">(单选题)</font>";
                    break;
            }

            String data;
            if (pos != -1) {
                // pos + 3 skips the three characters of the tag. A stem "<p>Q</p>" gives pos 0 and
                // the result "<p>" + head + "Q</p>". Without a tag, the label is simply prepended.
                data = source.substring(0, pos + 3) + head + source.substring(pos + 3, source.length());
            } else {
                data = head + source;
            }

            // Inflated with no parent. The adapter receives it as its header near the end of this
            // method.
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_header_recyclerview_exercise, null, false);
            rl_title = headerView.findViewById(R.id.rl_title);
            tv_paper_name = headerView.findViewById(R.id.tv_paper_name);
            if (!TextUtils.isEmpty(name)) {
                tv_paper_name.setText(name);
            }

            // Only action 1 builds the analysis footer. Otherwise footerView stays null and is
            // passed to the adapter that way.
            if (mActivity.action == 1) {
                footerView = LayoutInflater.from(mActivity).inflate(R.layout.item_footer_analyze_recyclerview_exercise, null, false);
                tv_correct_answer = footerView.findViewById(R.id.tv_correct_answer);
                tv_correct_answer1 = footerView.findViewById(R.id.tv_correct_answer1);
                tv_exercise_source = footerView.findViewById(R.id.tv_exercise_source);
                tv_exercise_source1 = footerView.findViewById(R.id.tv_exercise_source1);
                tv_exercise_source2 = footerView.findViewById(R.id.tv_exercise_source2);
                tv_exercise_source3 = footerView.findViewById(R.id.tv_exercise_source3);
                tv_exercise_source4 = footerView.findViewById(R.id.tv_exercise_source4);
                tv_exercise_points = footerView.findViewById(R.id.tv_exercise_points);
                etv_exercise_analyze = footerView.findViewById(R.id.etv_exercise_analyze);

                // Each digit 1 to 9 present in the answer maps to a letter. The digits are tested
                // in fixed order, so the result is alphabetical and repeated digits collapse: 31
                // gives "AC", and 113 also gives "AC". A 0 adds no letter.
                String correctAnswer = String.valueOf(bean.answer);

                String result = "";
                if (correctAnswer.contains("1")) {
                    result += "A";
                }
                if (correctAnswer.contains("2")) {
                    result += "B";
                }
                if (correctAnswer.contains("3")) {
                    result += "C";
                }
                if (correctAnswer.contains("4")) {
                    result += "D";
                }
                if (correctAnswer.contains("5")) {
                    result += "E";
                }
                if (correctAnswer.contains("6")) {
                    result += "F";
                }
                if (correctAnswer.contains("7")) {
                    result += "G";
                }
                if (correctAnswer.contains("8")) {
                    result += "H";
                }
                if (correctAnswer.contains("9")) {
                    result += "I";
                }
                tv_correct_answer.setText(result);
                tv_exercise_source.setText(bean.from);

                // The size check keeps the trim below from cutting an empty string. ["x", "y"]
                // builds "x,y," and ends as "x,y".
                if (bean.pointsName != null && bean.pointsName.size() > 0) {
                    String point = "";
                    for (String pointName : bean.pointsName) {
                        point += pointName + ",";
                    }
                    //去掉最后一个“,”
                    point = point.substring(0, point.length() - 1);
                    tv_exercise_points.setText(point);
                }

                etv_exercise_analyze.setHtmlSource(bean.analysis);

                ExerciseBeans.Meta meta = bean.meta;
                String rights = "";
                if (meta != null) {
                    // The digits of yc become letters the same way as the answer above. rindex
                    // selects one entry of percents.
                    int yc = meta.yc;
                    int rindex = meta.rindex;

                    //算出正确率
                    String ycDigits = String.valueOf(yc);
                    String percent = "";
                    if (ycDigits.contains("1")) {
                        rights += "A";
                    }
                    if (ycDigits.contains("2")) {
                        rights += "B";
                    }
                    if (ycDigits.contains("3")) {
                        rights += "C";
                    }
                    if (ycDigits.contains("4")) {
                        rights += "D";
                    }
                    if (ycDigits.contains("5")) {
                        rights += "E";
                    }
                    if (ycDigits.contains("6")) {
                        rights += "F";
                    }
                    if (ycDigits.contains("7")) {
                        rights += "G";
                    }
                    if (ycDigits.contains("8")) {
                        rights += "H";
                    }
                    if (ycDigits.contains("9")) {
                        rights += "I";
                    }

                    List<Integer> percentList = meta.percents;
                    // percent stays empty when rindex is out of range. percents [30, 50] with
                    // rindex 1 shows "50%".
                    if (percentList != null && percentList.size() > rindex) {
                        percent += String.valueOf(percentList.get(rindex)) + "%";
                    }
                    tv_exercise_source1.setText(percent);
                    tv_exercise_source4.setText(rights);

                }

                //用时
                if (mActivity.howToAnalyze == 0) {
                    // With howToAnalyze 0, the time comes from practiceDetailsBeans.data.times at
                    // this page's position. A missing entry or a 0 is shown as not answered.
                    RealExamBeans realExamBeans = mActivity.practiceDetailsBeans;
                    RealExamBeans.RealExamBean realExamBean = realExamBeans.data;
                    List<Integer> times = realExamBean.times;

                    if (times != null && times.size() > position) {
                        int time = times.get(position);
                        if (time == 0) {
                            tv_correct_answer1.setText("本题未作答");
                        } else {
                            tv_correct_answer1.setText("作答用时" + time + "秒");
                        }
                    } else {
                        tv_correct_answer1.setText("本题未作答");
                    }
                } else {
                    // Otherwise the last value in this position's times list is shown, so [12, 30]
                    // shows 30 seconds. A missing entry, null data or an empty list is shown as
                    // not answered.
                    if (mActivity.datas != null && mActivity.datas.size() > position) {
                        TimeBean.Data timeData = mActivity.datas.get(position);
                        if (timeData != null) {
                            List<Integer> times = timeData.times;
                            if (times != null && times.size() > 0) {
                                tv_correct_answer1.setText("作答用时" + times.get(times.size() - 1) + "秒");
                            } else {
                                tv_correct_answer1.setText("本题未作答");
                            }
                        } else {
                            tv_correct_answer1.setText("本题未作答");
                        }
                    } else {
                        tv_correct_answer1.setText("本题未作答");
                    }
                }
            }

            tv_current_exercise_id = headerView.findViewById(R.id.tv_current_exercise_id);
            tv_slash = headerView.findViewById(R.id.tv_slash);
            tv_exercises_amount = headerView.findViewById(R.id.tv_exercises_amount);

            if (mActivity.analyzeType == 0) {
                // The counter is 1-based. In the wrong-question mode it shows the question's
                // number in the full list, not the page number.
                tv_current_exercise_id.setText(String.valueOf(position + 1));
            } else {
                tv_current_exercise_id.setText(String.valueOf(mActivity.wrongExercisePositionList.get(position) + 1));
            }

            // The total is the loaded question count when howToAnalyze is 0, otherwise the size of
            // exerciseIdList.
            if (mActivity.howToAnalyze == 0) {
                tv_exercises_amount.setText(String.valueOf(mActivity.exerciseBeans.data.size()));
            } else {
                tv_exercises_amount.setText(String.valueOf(mActivity.exerciseIdList.size()));
            }
            etv_stem = headerView.findViewById(R.id.etv_stem);

            // Font size is applied before the stem's HTML is set. changeDayNight runs only after
            // every header view has been looked up, because it uses them without null checks.
            setFontSize(mActivity.font_size_mode);
            etv_stem.setHtmlSource(data);

            if (mActivity.analyzeType == 0) {
                // The adapter gets the question's index in the full list, the same index the timer
                // and the counter use.
                exerciseAdapter = new ExerciseAdapter(mActivity, this, bean.type, position);
            } else {
                exerciseAdapter = new ExerciseAdapter(mActivity, this, bean.type, mActivity.wrongExercisePositionList.get(position));
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            rv_answer_options.setLayoutManager(linearLayoutManager);
            rv_answer_options.setAdapter(exerciseAdapter);
            exerciseAdapter.setData(bean.choices);
            exerciseAdapter.setHeaderView(headerView);
            exerciseAdapter.setFooterView(footerView);
            changeDayNight();

            // The material panel is shown only when the question has material text; otherwise it
            // is collapsed with GONE.
            if (bean != null && !TextUtils.isEmpty(bean.material)) {
                setMaterialVisibility(View.VISIBLE);
                etv_material.setHtmlSource(bean.material);
            } else
                setMaterialVisibility(View.GONE);

            // A timer starts here only for a page that is already visible. setUserVisibleHint
            // starts it when the page is shown and stops it when the page is hidden.
            if (getUserVisibleHint()) {
                startTimer();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (exerciseAdapter != null) {
                // Stopping first keeps a second interval from replacing timerSubscription while
                // the old one still runs.
                finishTimer();
                startTimer();
            }
            // Any earlier poll is cancelled, so only one poll writes currentExerciseId.
            if (initIdSubsctiption != null && !initIdSubsctiption.isUnsubscribed()) {
                initIdSubsctiption.unsubscribe();
            }
            // Polls every 20 ms on the main thread until mActivity and bean are both set. It then
            // writes this question's id to the activity once and stops itself; until then each
            // tick does nothing.
            initIdSubsctiption = Observable.interval(20, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (mActivity != null && bean != null) {
                                mActivity.currentExerciseId = bean.id;
                                if (initIdSubsctiption != null && !initIdSubsctiption.isUnsubscribed()) {
                                    initIdSubsctiption.unsubscribe();
                                }
                            }
                        }
                    });
        } else {
            // A hidden page stops counting, and its total stays in answerCardData.
            finishTimer();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Subscribes a new one-second interval and overwrites timerSubscription without stopping any
     * old one. Callers must stop the previous timer first, as setUserVisibleHint does.
     */
    @Override
    public void startTimer() {
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick delivered on the main thread adds one second to the running
                        // total.
                        exerciseTime++;
                        // The record is keyed by the question's index in the full list and written
                        // back after each increment.
                        int index = mActivity.analyzeType == 0 ? position : mActivity.wrongExercisePositionList.get(position);
                        AnswerCardBean bean = mActivity.answerCardData.get(index);
                        bean.time = exerciseTime;
                        mActivity.answerCardData.put(index, bean);
                    }
                });
    }

    @Override
    public void finishTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Both intervals are cancelled so neither keeps firing against this destroyed fragment.
        // The unregister matches the registration in afterCreate.
        super.onDestroy();
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        if (initIdSubsctiption != null && !initIdSubsctiption.isUnsubscribed()) {
            initIdSubsctiption.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resizes the material panel as the finger drags the handle. Dragging up grows the panel, and
     * dragging down shrinks it no lower than the handle's height.
     */
    private class Touch implements View.OnTouchListener {
        int lastY;
        int lastHeight;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // lastY is the reference point for the first move.
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastHeight = rl_material.getHeight();
                    // dy is the move since the previous event, not since the touch began, because
                    // lastY is reset after each move. From height 400, with the finger going from
                    // 800 to 750, dy is -50 and the new height is 450.
                    int dy = (int) event.getRawY() - lastY;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_material.getLayoutParams();
                    // Pinning the panel to the parent's bottom means a height change moves its top
                    // edge.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = lastHeight - dy;
                    // The handle's height is the floor, so the panel never shrinks past it.
                    if (layoutParams.height < iv_slide_material.getHeight()) {
                        layoutParams.height = iv_slide_material.getHeight();
                    }
                    rl_material.setLayoutParams(layoutParams);
                    lastY = (int) event.getRawY();
                    break;
            }
            // Returning true consumes every event, including DOWN, so this listener keeps
            // receiving the MOVE events that follow.
            return true;
        }
    }

    /**
     * Stores the arguments that afterCreate reads. position is the page index, mapped through
     * wrongExercisePositionList in that mode.
     */
    public static ExerciseFragment newInstance(int position, String name, int qcount) {
        ExerciseFragment mExerciseFragment = new ExerciseFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("name", name);
        args.putInt("question_count", qcount);
        mExerciseFragment.setArguments(args);
        return mExerciseFragment;
    }

    public void setMaterialVisibility(int visibility) {
        rl_material.setVisibility(visibility);
    }

    //提供给Activity更新UI的接口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdate(MessageEvent event) {
        // Message 0 reapplies the font size and redraws the choices. Message 1 recolours, but only
        // once rl_title exists, meaning after the header was built. Other values are ignored, and
        // the handler runs on the main thread.
        if (event.message == 0) {
            setFontSize(mActivity.font_size_mode);
            if (exerciseAdapter != null) {
                exerciseAdapter.notifyDataSetChanged();
            }
        } else if (event.message == 1 && rl_title != null) {
            changeDayNight();
        }
    }

    /**
     * Modes 0, 1 and 2 set the text size in pixels as a fixed fraction of screen width: a 1080 px
     * wide screen in mode 1 gives about 48 px. Any other mode changes nothing. etv_material is
     * always sized, the stem only once the header exists, and the footer views only when
     * tv_correct_answer shows the footer was built.
     */
    private void setFontSize(int fontSize) {
        switch (fontSize) {
            case 0:
                etv_material.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                if (etv_stem != null) {
                    etv_stem.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                }
                if (tv_correct_answer != null) {
                    tv_correct_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    tv_correct_answer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    tv_exercise_source.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    tv_exercise_source1.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    tv_exercise_source2.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    tv_exercise_source3.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    tv_exercise_source4.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    tv_exercise_points.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                    etv_exercise_analyze.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.05278F);
                }
                break;
            case 1:
                etv_material.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                if (etv_stem != null) {
                    etv_stem.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                }
                if (tv_correct_answer != null) {
                    tv_correct_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    tv_correct_answer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    tv_exercise_source.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    tv_exercise_source1.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    tv_exercise_source2.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    tv_exercise_source3.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    tv_exercise_source4.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    tv_exercise_points.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                    etv_exercise_analyze.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.04444F);
                }

                break;
            case 2:
                etv_material.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                if (etv_stem != null) {
                    etv_stem.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                }
                if (tv_correct_answer != null) {
                    tv_correct_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    tv_correct_answer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    tv_exercise_source.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    tv_exercise_source1.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    tv_exercise_source2.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    tv_exercise_source3.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    tv_exercise_source4.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    tv_exercise_points.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                    etv_exercise_analyze.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(mActivity) * 0.06111F);
                }
                break;
        }
    }

    /**
     * Mode 0 uses the day colours and any other value uses the night colours. The header views
     * must already be set, so this runs only after afterCreate has built the header. The footer
     * views are coloured only when tv_correct_answer is set.
     */
    public void changeDayNight() {
        if (mActivity.day_night_mode == 0) {
            rl_title.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_day_002));
            tv_paper_name.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_current_exercise_id.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
            tv_slash.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_exercises_amount.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            etv_stem.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            tv_divider.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            etv_material.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            if (tv_correct_answer != null) {
                tv_correct_answer.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
                tv_correct_answer1.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
                tv_exercise_source.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
                tv_exercise_source1.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
                tv_exercise_source2.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
                tv_exercise_source3.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
                tv_exercise_source4.setTextColor(ContextCompat.getColor(mActivity, R.color.green_day_001));
                tv_exercise_points.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
                etv_exercise_analyze.setTextColor(ContextCompat.getColor(mActivity, R.color.text_day_001));
            }
        } else {
            rl_title.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.bg_night_002));
            tv_paper_name.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_current_exercise_id.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
            tv_slash.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_exercises_amount.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            etv_stem.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            tv_divider.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            etv_material.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            if (tv_correct_answer != null) {
                tv_correct_answer.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
                tv_correct_answer1.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
                tv_exercise_source.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
                tv_exercise_source1.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
                tv_exercise_source2.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
                tv_exercise_source3.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
                tv_exercise_source4.setTextColor(ContextCompat.getColor(mActivity, R.color.green_night_001));
                tv_exercise_points.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
                etv_exercise_analyze.setTextColor(ContextCompat.getColor(mActivity, R.color.text_night_001));
            }
        }

        // The adapter is refreshed last so the choices redraw in the new colours.
        if (exerciseAdapter != null) {
            exerciseAdapter.notifyDataSetChanged();
        }
    }
}
