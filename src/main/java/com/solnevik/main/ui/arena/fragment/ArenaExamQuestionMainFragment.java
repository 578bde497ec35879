/*
 * Runs one exam session in a pager. It reads the request type and exam bean from its arguments,
 * builds one page per question (plus an answer-card page for some types), picks a title fragment
 * by type, and counts seconds with an Rx interval for types below 100. Seconds spent on the page
 * at prevIndex build up in currentUsedTime and are written into that question's usedTime, through
 * the activity's shared bean, whenever the page changes, an answer is saved or submitted, or the
 * timer stops. Page moves come from EventBus events sent by the question and answer-card adapters;
 * in type 10 each answer goes through the presenter, whose callbacks advance the pager, submit,
 * and then open statistics or return home. onInitView registers EventBus and creates the
 * presenter, and onDestroy undoes both.
 */
package com.solnevik.main.ui.arena.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.activity.AthleticHomeActivity;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.arena.custom.CommonErrorView;
import com.solnevik.main.ui.arena.custom.NoScrollViewPager;
import com.solnevik.main.ui.arena.event.ArenaExamMessageEvent;
import com.solnevik.main.ui.arena.presenter.ArenaAnswerPresenterImpl;
import com.solnevik.main.ui.arena.view.ArenaExamQuestionMainView;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.view.ITimer;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 竞技考试主界面
 */
public class ArenaExamQuestionMainFragment extends BaseFragment implements ITimer, ArenaExamQuestionMainView {
    @BindView(R.id.arena_exam_question_main_pager)
    NoScrollViewPager vpQuestion;
    @BindView(R.id.arena_exam_question_main_title_layout)
    PercentRelativeLayout layoutTitleBar;
    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;

    private QuestionFragmentPagerAdapter pageAdapter = null;
    /**
     * Selects behaviour throughout: 10 disables swiping and saves each answer remotely, 100 and
     * above skip timing and the answer card, and 102 shows the wrong-question list.
     */
    private int requestType = 0;
    private Bundle extraArgs = null;
    /**
     * Page shown first; it is read from the extra bundle only for types below 100.
     */
    private int requestIndex = 0;
    private boolean isTimerStart = true;
    private int totalTime = 0;                // 总用时
    /**
     * Page whose elapsed seconds are currently being counted; updateUsedTime credits
     * currentUsedTime to this index.
     */
    private int prevIndex = 0;
    /**
     * Seconds since the last flush into a question's usedTime; reset to 0 after each successful
     * flush.
     */
    private int currentUsedTime = 0;
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private int totalCount = 0;
    List<ArenaExamQuestionBean> questionList = new ArrayList<>();
    private RealExamBeans.RealExamBean realExamBean;
    private ArenaDetailBean arenaDetailBean;
    private Subscription timerSubscription;
    private CompositeSubscription compositeSubscription;
    private ArenaAnswerPresenterImpl mPresenter;              // 竞技答案提交presenter
    /**
     * 0 until a submission starts, then 1; once it is 1, updateUsedTime stops writing times and an
     * error-view tap retries the submission instead of the save.
     */
    private int currentStep = 0;
    /**
     * Chooses where a successful submission leads: home screen if true, statistics page if false.
     */
    private boolean isSubmitForBack = false;

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_question_main;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (args != null) {
            requestType = args.getInt("request_type");
            extraArgs = args.getBundle("extra_args");
            if (extraArgs != null) {
                if (requestType < 100) {
                    // For types 100 and above, requestIndex keeps its current value (0 on a fresh
                    // instance).
                    requestIndex = extraArgs.getInt("request_index");
                }
                prevIndex = requestIndex;
                realExamBean = (RealExamBeans.RealExamBean)extraArgs.getSerializable("exam_bean_data");
                arenaDetailBean = (ArenaDetailBean)extraArgs.getSerializable("arena_info");
            }
        }

        currentUsedTime = 0;
        // Only null lists end the screen; empty lists pass and yield a pager with no question
        // pages.
        if (realExamBean == null ||
            realExamBean.paper == null ||
            realExamBean.paper.wrongQuestionBeanList == null ||
            realExamBean.paper.questionBeanList == null) {
            LogUtils.e("ArenaExamQuestionMainFragment getArguments is null, close fragment");
            mActivity.finish();
            return;
        }

        // The fragment list must be filled before the adapter is attached, because getCount reads
        // its size.
        initFragments();
        pageAdapter = new QuestionFragmentPagerAdapter(getChildFragmentManager());
        if (requestType == 10) {
            // 竞技比赛中不能滑动
            vpQuestion.setScrollEnable(false);
        } else {
            vpQuestion.setScrollEnable(true);
        }
        vpQuestion.setAdapter(pageAdapter);
        vpQuestion.setOffscreenPageLimit(0);
        vpQuestion.setCurrentItem(requestIndex);
        vpQuestion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Flush runs before prevIndex moves, so the time lands on the page being left: 7
                // seconds on page 2, then a swipe to page 3, adds 7 to question 2 and starts
                // counting for page 3 from 0.
                updateUsedTime();
                prevIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Created before the presenter, which receives it, and unsubscribed in onDestroy to cancel
        // outstanding requests.
        compositeSubscription = new CompositeSubscription();
        EventBus.getDefault().register(this);
        initTitle();
        startTimer();
        mPresenter = new ArenaAnswerPresenterImpl(compositeSubscription, this);
    }

    public int getCurrentItemIndex() {
        return vpQuestion.getCurrentItem();
    }

    /**
     * Counts over the full question list, even when the pager shows the wrong-question list.
     */
    public int getCorrectCount() {
        int correctCount = 0;
        for (int i = 0; i<realExamBean.paper.questionBeanList.size(); i++) {
            if (realExamBean.paper.questionBeanList.get(i).answer == realExamBean.paper.questionBeanList.get(i).userAnswer) {
                correctCount++;
            }
        }
        return correctCount;
    }

    @Override
    protected void onSaveState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }

        // These keys let onRestoreState rebuild the question list and resume counting from the
        // saved totals.
        outState.putInt("request_type", requestType);
        outState.putBundle("extra_bundle", extraArgs);
        outState.putInt("request_index", requestIndex);
        outState.putInt("totalTime", totalTime);
        outState.putInt("prevIndex", prevIndex);
        outState.putInt("currentUsedTime", currentUsedTime);
        outState.putInt("totalCount", totalCount);
        outState.putBoolean("isTimerStart", isTimerStart);
        outState.putSerializable("real_exam_bean", realExamBean);
        outState.putSerializable("arena_info", arenaDetailBean);

        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        if (savedInstanceState != null) {
            requestType = savedInstanceState.getInt("request_type");
            extraArgs = savedInstanceState.getBundle("extra_bundle");
            requestIndex = savedInstanceState.getInt("request_index");
            totalTime = savedInstanceState.getInt("totalTime");
            prevIndex = savedInstanceState.getInt("prevIndex");
            currentUsedTime = savedInstanceState.getInt("currentUsedTime");
            totalCount = savedInstanceState.getInt("totalCount");
            isTimerStart = savedInstanceState.getBoolean("isTimerStart");
            realExamBean = (RealExamBeans.RealExamBean)savedInstanceState.getSerializable("real_exam_bean");
            arenaDetailBean = (ArenaDetailBean)savedInstanceState.getSerializable("arena_info");
        }
        // Only the question list and the timer are rebuilt here; the page fragments and adapter
        // are not.
        initQuestionList();
        startTimer();
    }

    private void initTitle() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        BaseFragment titleFragment;
        // Type 10 gets a title built from the extra bundle; the other two title fragments receive
        // empty bundles.
        if (requestType == 10) {
            titleFragment = ArenaExamArenaTitleFragment.newInstance(extraArgs);
        } else if (requestType >= 100) {
            titleFragment = ArenaExamAnalysisTitleFragment.newInstance(new Bundle());
        } else {
            titleFragment = ArenaExamExerciseTitleFragment.newInstance(new Bundle());
        }

        // A title already registered under its class's simple name is reused, so repeated calls do
        // not stack titles; one that is shown and added leaves the transaction empty.
        Fragment prevFgm = getChildFragmentManager().findFragmentByTag(titleFragment.getClass().getSimpleName());
        if (prevFgm != null) {
            if (prevFgm.isHidden()) {
                ft.show(prevFgm);
            } else if(!prevFgm.isAdded()){
                ft.add(R.id.arena_exam_question_main_title_layout, prevFgm, prevFgm.getClass().getSimpleName());
            }
        } else {
            ft.add(R.id.arena_exam_question_main_title_layout, titleFragment, titleFragment.getClass().getSimpleName());
        }
        // Allowing state loss lets the commit go through even if the host state has already been
        // saved.
        ft.commitAllowingStateLoss();
    }

    private void initQuestionList() {
        questionList.clear();
        if (requestType == 102) {
            questionList.addAll(realExamBean.paper.wrongQuestionBeanList);
        } else {
            questionList.addAll(realExamBean.paper.questionBeanList);
        }
    }

    private void initFragments() {
        initQuestionList();
        // totalCount covers question pages only; the answer card, when present, sits at index
        // totalCount. Example: 20 questions with type 0 give 21 pages, with the card at index 20.
        totalCount = questionList.size();
        fragmentList.clear();
        for (int i=0; i<totalCount; i++) {
            Bundle extraArgs = new Bundle();
            extraArgs.putInt("total_count", totalCount);
            extraArgs.putSerializable("question_bean", questionList.get(i));
            ArenaExamQuestionFragment fragment = ArenaExamQuestionFragment.newInstance(requestType, i, extraArgs);
            fragmentList.add(fragment);
        }

        // Only types below 100 other than 10 get the answer-card page.
        if (requestType < 100 && requestType != 10) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("exam_bean_data", realExamBean);
            bundle.putBoolean("title_show", false);
            ArenaAnswerCardFragment cardFragment = ArenaAnswerCardFragment.newInstance(requestType, bundle);
            fragmentList.add(cardFragment);
        }
    }

    private boolean isDataInvalid() {
        return !(realExamBean == null || realExamBean.paper == null ||
                realExamBean.paper.questionBeanList == null ||
                realExamBean.paper.questionBeanList.size() <= 0);
    }

    @Override
    public void startTimer() {
        // Each call makes a new subscription and overwrites timerSubscription; ticks are delivered
        // on the main thread and dropped if it falls behind.
        if (requestType < 100) {
            isTimerStart = true;
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    totalTime++;
                    currentUsedTime++;
                }
            });
        }
    }

    @Override
    public void finishTimer() {
        isTimerStart = false;
        // Flushing before unsubscribing keeps the last partial seconds from being lost.
        updateUsedTime();
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    private void updateUsedTime() {
        if (currentStep != 1 && requestType < 100) { // 试卷还没提交
            // The activity's current bean is used as the source of truth, so answers recorded by
            // the question pages are kept when time is added.
            RealExamBeans.RealExamBean bean = (RealExamBeans.RealExamBean)mActivity.getDataFromActivity("");
            if (bean == null || bean.paper == null ||
                    bean.paper.questionBeanList == null ||
                    bean.paper.questionBeanList.size() <= 0) {
                // Returning here leaves currentUsedTime untouched, so those seconds roll into the
                // next successful flush.
                return;
            }

            realExamBean = bean;
            // When prevIndex is the answer card (index equal to the list size), no question is
            // credited but the counter still resets, so time spent on the card is discarded.
            if (prevIndex < realExamBean.paper.questionBeanList.size()) {
                realExamBean.paper.questionBeanList.get(prevIndex).usedTime += currentUsedTime;
            }
            mActivity.updateDataFromFragment("ArenaExamQuestionMainFragment", realExamBean);
            currentUsedTime = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        // Only events of type 1 that carry a bundle with a request_index inside the page range
        // act; the default of -1 is rejected.
        if (event == null || event.type <=0) {
            return;
        }

        if (event.type == 1) {
            if (event.extraBundle == null) {
                return;
            }

            int index = event.extraBundle.getInt("request_index", -1);
            if (index < 0 || index >= fragmentList.size()) {
                return;
            }
            if ("ArenaExamQuestionAdapter".equals(event.tag)) {
                // In the arena match, the adapter's signal saves the answer remotely; the success
                // callback then moves the pager.
                if (requestType == 10 && index >= 0) {
                    saveAnswer();
                    return;
                }

                // Not the last question, so go to the next page; on the last question, go to the
                // answer card if there is one, otherwise ask the activity to submit.
                if (index < questionList.size() - 1) {
                    updateUsedTime();
                    vpQuestion.setCurrentItem(index + 1, false);
                } else if (fragmentList.size() > questionList.size()) { // 更新到答题卡
                    updateUsedTime();
                    vpQuestion.setCurrentItem(index + 1, false);
                } else {
                    // 考试提交
                    updateUsedTime();
                    mActivity.onFragmentClickEvent(R.id.arena_exam_question_main_pager, null);
                }
            } else if ("ArenaAnswerCardAdapter".equals(event.tag)) {
                // An answer-card tap jumps straight to the chosen question's page.
                updateUsedTime();
                vpQuestion.setCurrentItem(index, false);
            }
        }
    }

    @OnClick(R.id.arena_exam_main_error_layout)
    public void onClickErrorLayout() {
        // The error view serves as a retry button in type 10: it repeats the submission once
        // currentStep is 1, otherwise the save.
        if (requestType == 10) {
            if (currentStep == 1) {
                submitAnswer();
            } else {
                saveAnswer();
            }
        }
    }

    public void saveAnswer() {
        int index = vpQuestion.getCurrentItem();
        // Any page before the last question is saved, the last question triggers a full
        // submission, and an index past it (the answer card) does nothing.
        if (index < realExamBean.paper.questionBeanList.size() - 1) {
            updateUsedTime();
            if (requestType == 10 &&
                    !realExamBean.paper.questionBeanList.get(index).isSingleChoice && realExamBean.paper.questionBeanList.get(index).userAnswer == 0) {
                CommonUtils.showToast("未作答的题目不允许提交，请作答后提交");
            } else {
                mPresenter.saveAnswerCard(arenaDetailBean.practiceId, index, realExamBean);
            }
        } else if (index == realExamBean.paper.questionBeanList.size() - 1) {
            submitAnswer();
        }
    }

    public void submitAnswer() {
        isSubmitForBack = false;
        // Order matters: time is flushed while currentStep is still 0, then step 1 makes the flush
        // inside finishTimer a no-op, so the seconds are not counted twice.
        updateUsedTime();
        currentStep = 1;
        finishTimer();
        mPresenter.submitAnswerCard(arenaDetailBean.practiceId, realExamBean);
    }

    public void submitAnswerForBack() {
        // Same sequence as submitAnswer, but the result callback returns to the home screen
        // instead of opening statistics.
        isSubmitForBack = true;
        updateUsedTime();
        currentStep = 1;
        finishTimer();
        mPresenter.submitAnswerCard(arenaDetailBean.practiceId, realExamBean);
    }

    @Override
    public void onSaveArenaAnswerCardSucc(int index) {
        // 保存当前答案，并跳转到下一题
        layoutErrorView.setVisibility(View.GONE);

        mActivity.updateDataFromFragment("ArenaExamQuestionMainFragment", realExamBean);
        // The progress broadcast carries the correct count and the 1-based number of the current
        // page.
        Intent intent = new Intent("com.athletic.progress.mine");
        intent.putExtra("correct_count", getCorrectCount());
        intent.putExtra("current_item", getCurrentItemIndex()+1);
        mActivity.sendBroadcast(intent);

        // Saving the last question submits the paper; any other valid index advances one page, so
        // saving index 4 shows page 5.
        if (index == questionList.size() - 1) {
            submitAnswer();
        } else if (index >=0 && index < questionList.size() - 1){
            vpQuestion.setCurrentItem(index + 1, false);
        }
    }

    @Override
    public void onSubmitArenaAnswerCardResult(RealExamBeans.RealExamBean bean) {
        layoutErrorView.setVisibility(View.GONE);
        // The server's bean replaces the local one and is pushed to the activity before the
        // broadcast and the navigation.
        realExamBean = bean;
        mActivity.updateDataFromFragment("ArenaExamQuestionMainFragment", realExamBean);
        Intent intent = new Intent("com.athletic.progress.mine");
        intent.putExtra("correct_count", getCorrectCount());
        intent.putExtra("current_item", getCurrentItemIndex()+1);
        mActivity.sendBroadcast(intent);

        if (isSubmitForBack) {
            Intent homeIntent = new Intent(mActivity, AthleticHomeActivity.class);
            //清除返回栈，返回首页
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(homeIntent);
            mActivity.finish();
        } else {
            openArenaStatisticFragment(); // 跳转考试统计页面
        }
    }

    public void openArenaStatisticFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("exam_bean_data", realExamBean);
        bundle.putSerializable("arena_info", arenaDetailBean);
        ArenaStatisticFragment fragment = ArenaStatisticFragment.newInstance(bundle);
        // The statistics fragment takes over the pager's container.
        mActivity.replaceFragment(fragment, R.id.arena_exam_question_main_pager, false);
    }

    @Override
    public void showProgressBar() {
        mActivity.showProgress();
    }

    @Override
    public void dismissProgressBar() {
        mActivity.hideProgess();
    }

    @Override
    public void onSetData(BaseResponseModel respData) {

    }

    @Override
    public void onLoadDataFailed() {
        // The error view stays visible until a later save or submission succeeds; a tap on it
        // retries the failed call.
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here flushes the final seconds of the current page.
        finishTimer();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    class QuestionFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public QuestionFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for positions past the end of the list.
            return (fragmentList != null && fragmentList.size() > position) ? fragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }
    }

    public static ArenaExamQuestionMainFragment newInstance(int reqType, Bundle extraBundle) {
        ArenaExamQuestionMainFragment questionFragment = new ArenaExamQuestionMainFragment();
        Bundle args = new Bundle();
        // onInitView reads these values back under the same keys.
        args.putInt("request_type", reqType);
        args.putBundle("extra_args", extraBundle);

        questionFragment.setArguments(args);
        return questionFragment;
    }
}
