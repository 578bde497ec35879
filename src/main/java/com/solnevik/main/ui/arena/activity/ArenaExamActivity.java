/*
 * Hosts one answering session: an arena match, a paper, a continued practice, or a review of all
 * or only wrong answers, chosen by the "request_from" extra. onInitView reads the intent and
 * builds the presenter. onLoadData picks a presenter request by requestType, and the presenter
 * callbacks store the result in realExamBean before building the question fragment. Fragments
 * reach back through onFragmentClickEvent, getDataFromActivity, updateDataFromFragment and
 * EventBus events. These can change requestType, for example to 102 or 100, and rebuild the
 * screen. Font scale and night mode are applied before super.onCreate, the scale is reset in
 * onStop, and it is applied again in onRestart.
 */
package com.solnevik.main.ui.arena.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.activity.AthleticMatchingActivity;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.arena.custom.CommonErrorView;
import com.solnevik.main.ui.arena.event.ArenaExamMainUpdateEvent;
import com.solnevik.main.ui.arena.event.ArenaExamMessageEvent;
import com.solnevik.main.ui.arena.fragment.ArenaAnswerCardFragment;
import com.solnevik.main.ui.arena.fragment.ArenaDraftFragment;
import com.solnevik.main.ui.arena.fragment.ArenaExamAnswerReportFragment;
import com.solnevik.main.ui.arena.fragment.ArenaExamQuestionMainFragment;
import com.solnevik.main.ui.arena.fragment.ArenaQuestionCorrectFragment;
import com.solnevik.main.ui.arena.fragment.ArenaStatisticFragment;
import com.solnevik.main.ui.arena.presenter.ArenaExamPresenterImpl;
import com.solnevik.main.ui.arena.utils.ImageUtil;
import com.solnevik.main.ui.arena.view.ArenaExamMainView;
import com.solnevik.main.ui.base.BaseActivity;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.me.util.TestUtil;
import com.solnevik.main.ui.network.tcp.NettyClient;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.umeng.socialize.UMShareAPI;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArenaExamActivity extends BaseActivity implements ArenaExamMainView {
    /**
     * Launch arguments from the "extra_args" extra, replaced by an empty Bundle when absent. The
     * review branches later write "show_statistic" and "point_ids" into it before reloading.
     */
    private Bundle extraArgs = null;
    @BindView(R.id.arena_exam_main_question_container)
    PercentFrameLayout questionContainerId;
    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;
    /**
     * The paper currently shown. It is shared with fragments through getDataFromActivity and
     * replaced by presenter callbacks, updateDataFromFragment and update events.
     */
    private RealExamBeans.RealExamBean realExamBean;
    /**
     * The mode that steers loading. 10 is arena, other values below 100 load a paper or continue
     * one, 100 reviews all answers and 102 reviews the wrong-question list.
     */
    private int requestType;
    private boolean isContinueAnswer;
    private ArenaDetailBean arenaDetailBean;
    private ArenaExamPresenterImpl mPresenter;
    /**
     * Time of the last accepted "more" click, used to ignore repeats within 1000 ms.
     */
    private long lastScreenShotTime = 0L;

    @Override
    protected int onSetRootViewId() {
        return R.layout.layout_activity_arena_exam;
    }

    @Override
    public boolean setSupportFragment() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The font scale and night mode are set before super.onCreate, so whatever the base class
        // builds there already uses them.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.fontScale = fontScale();
        //设置日夜间模式
        int nightMode = SpUtils.getDayNightMode();
        if (nightMode == 1) {
            //夜间模式
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        getResources().updateConfiguration(config, dm);
        super.onCreate(savedInstanceState);
        setSupportProgress(true);
        // Registers for the ArenaExamMessageEvent and ArenaExamMainUpdateEvent handlers below,
        // which run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInitView() {
        // Without an intent, or in arena mode without an arena_info whose arenaId is above 0,
        // isInitSucc is set false and no presenter is created. Every other path creates
        // mPresenter, which onLoadData relies on.
        if (null != orginIntent) {
            requestType = orginIntent.getIntExtra("request_from", 0);
            isContinueAnswer = orginIntent.getBooleanExtra("continue_answer", false);
            extraArgs = orginIntent.getBundleExtra("extra_args");
            if (extraArgs == null) {
                extraArgs = new Bundle();
            }
            if (requestType == 10) {
                arenaDetailBean = (ArenaDetailBean) extraArgs.getSerializable("arena_info");
            }
            if (requestType == 10 && (arenaDetailBean == null || arenaDetailBean.arenaId <= 0)) {
                LogUtils.e("ArenaExamActivity get arena detail info is null or arenaId=0 , close activity");
                isInitSucc = false;
            } else {
                mPresenter = new ArenaExamPresenterImpl(compositeSubscription, this);
            }
        } else {
            isInitSucc = false;
        }
    }

    @Override
    protected int getFragmentContainerId(int click_id) {
        return R.id.arena_exam_main_question_container;
    }

    /**
     * Starts this screen. "continue_answer" is not set here, so onInitView reads it as false.
     */
    public static void show(Context context, int from, Bundle extra_args) {
        Intent intent = new Intent(context, ArenaExamActivity.class);
        intent.putExtra("request_from", from);
        intent.putExtra("extra_args", extra_args);
        context.startActivity(intent);
    }

    /** The font scale of the chosen font mode: 0.9 for mode 1, 1.15 for mode 2, else 1.0. */
    private static float fontScale() {
        if (SpUtils.getFontSizeMode() == 1) {
            return 0.9f;
        } else if (SpUtils.getFontSizeMode() == 2) {
            return 1.15f;
        } else {
            return 1.0f;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop put fontScale back to 1.0, so the chosen font mode is applied again on return.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.fontScale = fontScale();
        getResources().updateConfiguration(config, dm);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the screen is hidden the shared Resources configuration goes back to font scale
        // 1.0. onRestart applies the chosen scale again.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.fontScale = 1.0f;
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onLoadData() {
        // In arena mode with "show_statistic" set, the statistic fragment is shown from the stored
        // arena bean and nothing is requested. Otherwise, if no player list is present, the arena
        // detail is fetched first and onArenaInfoSuccess then asks for the practice details. If
        // players are present, practice details are requested directly by practiceId.
        if (requestType == 10) {//竞技场模式
            boolean isShowArenaStatistic = extraArgs.getBoolean("show_statistic");
            if (!isShowArenaStatistic) {
                if (arenaDetailBean.players == null || arenaDetailBean.players.isEmpty()) {
                    mPresenter.getArenaDetailInfo(arenaDetailBean.arenaId);
                } else {
                    mPresenter.getPractiseDetails(arenaDetailBean.practiceId);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("arena_info", arenaDetailBean);
                ArenaStatisticFragment fragment = ArenaStatisticFragment.newInstance(bundle);
                replaceFragment(fragment, R.id.arena_exam_question_main_pager, false);
            }
        } else if (requestType < 100) {
            if (!isContinueAnswer) {//试卷接口
                mPresenter.getPaperData(requestType, extraArgs);
            } else {//继续答题
                mPresenter.getPractiseDetails(extraArgs);
            }
        } else {
            mPresenter.getPractiseDetails(extraArgs);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The null guard only matters if the framework passes no Bundle; the keys written here are
        // the ones read back in onRestoreInstanceState.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putInt("request_type", requestType);
        outState.putBoolean("is_continue", isContinueAnswer);
        outState.putBundle("extra_bundle", extraArgs);
        outState.putSerializable("real_exam_bean", realExamBean);
        outState.putSerializable("arena_info", arenaDetailBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            requestType = savedInstanceState.getInt("request_type");
            isContinueAnswer = savedInstanceState.getBoolean("is_continue");
            extraArgs = savedInstanceState.getBundle("extra_bundle");
            realExamBean = (RealExamBeans.RealExamBean) savedInstanceState.getSerializable("real_exam_bean");
            arenaDetailBean = (ArenaDetailBean) savedInstanceState.getSerializable("arena_info");
        }
        LogUtils.i("activity is onRestoreInstanceState");
        // Type 100 is posted for other subscribers; this activity's own handler acts only on types
        // 200 to 204.
        EventBus.getDefault().post(new ArenaExamMessageEvent(100));
    }

    @Override
    public void showProgressBar() {
        showProgress();
    }

    @Override
    public void dismissProgressBar() {
        hideProgess();
    }

    @Override
    public void onSetData(BaseResponseModel respData) {
    }

    @Override
    public void onArenaInfoSuccess(ArenaDetailBean bean) {
        // The fetched bean replaces the stored one, but first takes its arenaId and practiceId
        // from the stored bean, so the follow-up request uses the practiceId the screen was opened
        // with.
        bean.arenaId = arenaDetailBean.arenaId;
        bean.practiceId = arenaDetailBean.practiceId;
        arenaDetailBean = bean;
        mPresenter.getPractiseDetails(arenaDetailBean.practiceId);
    }

    @OnClick(R.id.arena_exam_main_error_layout)
    public void onClickErrorLayout() {
        // Retry from the error view reruns the same load for the current requestType and flags.
        onLoadData();
    }

    @Override
    public void onLoadDataFailed() {
        // The error view stays visible until onSetPagerDatas or onGetPractiseData hides it.
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMessageEvent event) {
        if (null != event) {
            // Types 200 and 201 recreate the activity, which goes through onSaveInstanceState and
            // onRestoreInstanceState. Type 202 toggles the collected flag, 203 opens the
            // correction fragment and 204 requests share content, each for the question at
            // "current_item" in the full question list.
            if (event.type == 201) {
                recreate();
            } else if (event.type == 200) {
                recreate();
            } else if (event.type == 202) {
                if (null != event.extraBundle) {
                    int currentItem = event.extraBundle.getInt("current_item");
                    // Only the upper bound is checked, so an index equal to or above the list size
                    // is ignored.
                    if (currentItem < realExamBean.paper.questionBeanList.size()) {
                        if (realExamBean.paper.questionBeanList.get(currentItem).isFaverated) {
                            // The presenter reports back through onCollectionCanceled or
                            // onCollectionSuccess with the same index, and those callbacks flip
                            // isFaverated.
                            mPresenter.cancelCollection(realExamBean.paper.questionBeanList.get(currentItem).id, currentItem);
                        } else {
                            mPresenter.collectExercise(realExamBean.paper.questionBeanList.get(currentItem).id, currentItem);
                        }
                    }
                }

            } else if (event.type == 203) {
                if (null != event.extraBundle) {
                    // If the index is out of range, the correction fragment is still opened, with
                    // a bundle that has no "practice_id".
                    Bundle correctBundle = new Bundle();
                    int currentItem = event.extraBundle.getInt("current_item");
                    if (currentItem < realExamBean.paper.questionBeanList.size()) {
                        int practiseId = realExamBean.paper.questionBeanList.get(currentItem).id;
                        correctBundle.putInt("practice_id", practiseId);
                    }
                    ArenaQuestionCorrectFragment fragment = ArenaQuestionCorrectFragment.newInstance(correctBundle);
                    addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(), fragment, R.id.arena_exam_question_analysis_correct, true);
                }
            } else if (event.type == 204) {
                if (null != event.extraBundle) {
                    int currentItem = event.extraBundle.getInt("current_item");
                    if (currentItem < realExamBean.paper.questionBeanList.size()) {
                        mPresenter.getShareContents(realExamBean.paper.questionBeanList.get(currentItem).id);
                    }
                }
            }
        }
    }

    @Override
    public void onCollectionCanceled(int currentItem) {
        realExamBean.paper.questionBeanList.get(currentItem).isFaverated = false;
    }

    @Override
    public void onCollectionSuccess(int currentItem) {
        realExamBean.paper.questionBeanList.get(currentItem).isFaverated = true;
    }

    @Override
    public void onGetShareContent(TestBean testBean) {
        // The presenter's share content is passed on to the share helper with this activity as its
        // context.
        String desc = testBean.data.desc;
        String title = testBean.data.title;
        String url = testBean.data.url;
        TestUtil.share(this, desc, title, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share SDK, so the share flow started in
        // onGetShareContent gets its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(ArenaExamMainUpdateEvent event) {
        if (null != event) {
            // For "ArenaExamQuestionAdapter", the first question with the same id is replaced by
            // the event's question. The stored usedTime is kept, so the adapter's copy does not
            // overwrite the time already recorded.
            if ("ArenaExamQuestionAdapter".equals(event.tag)) {
                if (null != event.questionBean) {
                    for (int i = 0; i < realExamBean.paper.questionBeanList.size(); i++) {
                        if (realExamBean.paper.questionBeanList.get(i).id == event.questionBean.id) {
                            event.questionBean.usedTime = realExamBean.paper.questionBeanList.get(i).usedTime;
                            realExamBean.paper.questionBeanList.set(i, event.questionBean);
                            break;
                        }
                    }
                }
            } else if ("onSubmitAnswerResult".equals(event.tag)) {
                // For "onSubmitAnswerResult", the submitted result becomes the current paper and
                // the report fragment is shown.
                realExamBean = event.realExamBean;
                showAnswerReportFragment();
            }
        }
    }

    /**
     * 显示报告统计结果页面
     */
    public void showAnswerReportFragment() {
        ArenaExamAnswerReportFragment fragment = ArenaExamAnswerReportFragment.newInstance(requestType, realExamBean);
        addFragment(ArenaAnswerCardFragment.class.getSimpleName(), fragment, R.id.arena_answer_card_submit_tv, true);
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        // The tag is ignored. Every caller gets the current paper, which is null until data has
        // loaded or been restored.
        return realExamBean;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable data) {
        if (null != data) {
            // Only a non-null value from "ArenaExamQuestionMainFragment" replaces the stored
            // paper; other tags are ignored.
            if ("ArenaExamQuestionMainFragment".equals(tag)) {
                realExamBean = (RealExamBeans.RealExamBean) data;
            }
        }
    }

    @Override
    public void onSetPagerDatas(RealExamBeans beans) {
        // The paper is stored and passed on to the presenter for its exercise data and collection
        // status. The question screen is not built here.
        layoutErrorView.setVisibility(View.GONE);
        realExamBean = beans.data;
        mPresenter.requestExerciseDataAndCollectStatus(realExamBean);
    }

    @Override
    public void onGetPractiseData(RealExamBeans.RealExamBean beans) {
        layoutErrorView.setVisibility(View.GONE);
        realExamBean = beans;
        // In wrong-question review with an empty wrong list, the user gets a toast, but the
        // question screen is still built.
        if (requestType == 102) {
            if (realExamBean.paper.wrongQuestionBeanList == null || realExamBean.paper.wrongQuestionBeanList.size() == 0) {
                CommonUtils.showToast("本次测试没有错题");
            }
        }
        setQuestionMain();
    }

    /**
     * 设置试题主界面
     */
    private void setQuestionMain() {
        Bundle bundle = new Bundle();
        // Modes below 100 resume at the paper's lastIndex, and review modes start at 0. The review
        // switches in onFragmentClickEvent also set lastIndex to 0 before calling here.
        if (requestType < 100) {
            bundle.putInt("request_index", realExamBean.lastIndex);
        } else {
            bundle.putInt("request_index", 0);
        }
        bundle.putSerializable("exam_bean_data", realExamBean);
        if (requestType == 10) {
            // In arena mode the question count from the paper is copied onto the arena bean before
            // it goes to the fragment.
            arenaDetailBean.qcount = realExamBean.paper.qcount;
            bundle.putSerializable("arena_info", arenaDetailBean);
        }
        ArenaExamQuestionMainFragment fragment = ArenaExamQuestionMainFragment.newInstance(requestType, bundle);
        replaceFragment(fragment, R.id.arena_exam_main_question_container, false);
    }

    @Override
    public void onFragmentClickEvent(int intFragmentId, Bundle arg) {
        switch (intFragmentId) {
            case R.id.arena_exam_answer_report_analysis_wrong:
            case R.id.arena_exam_statistic_analysis_wrong:
                //查看竞技场错题练习
                if (requestType == 10 && intFragmentId == R.id.arena_exam_statistic_analysis_wrong && extraArgs.getBoolean("show_statistic")) {
                    extraArgs.putBoolean("show_statistic", false);
                    requestType = 102;
                    if (realExamBean == null) {
                        realExamBean = new RealExamBeans.RealExamBean();
                    }
                    realExamBean.lastIndex = 0;
                    extraArgs.putLong("point_ids", arg.getLong(("practice_id")));
                    onLoadData();
                } else {
                    // From the report screen the paper is already loaded, so review is built from
                    // its wrong list. An empty list only shows a toast and leaves requestType
                    // unchanged.
                    if (realExamBean.paper.wrongQuestionBeanList == null || realExamBean.paper.wrongQuestionBeanList.size() == 0) {
                        CommonUtils.showToast("本次测试没有错题");
                    } else {
                        //查看普通错题练习
                        requestType = 102;
                        realExamBean.lastIndex = 0;
                        setQuestionMain();
                    }
                }
                break;
            //查看全部答案
            case R.id.arena_exam_answer_report_analysis_all:
            case R.id.arena_exam_statistic_analysis_all:
                // This is the same flow as the wrong-question branch, but switches to 100 so the
                // whole list is reviewed.
                if (requestType == 10 && intFragmentId == R.id.arena_exam_statistic_analysis_all && extraArgs.getBoolean("show_statistic")) {
                    extraArgs.putBoolean("show_statistic", false);
                    requestType = 100;
                    if (realExamBean == null) {
                        realExamBean = new RealExamBeans.RealExamBean();
                    }
                    realExamBean.lastIndex = 0;
                    extraArgs.putLong("point_ids", arg.getLong(("practice_id")));
                    onLoadData();
                } else {
                    requestType = 100;
                    realExamBean.lastIndex = 0;
                    setQuestionMain();
                }
                break;
            case R.id.arena_exam_answer_report_practise_again_tv: {
                // Practise again clears the continue flag and sets requestType 2, so onLoadData
                // fetches a new paper with the same extraArgs.
                isContinueAnswer = false;
                requestType = 2;
                onLoadData();
            }
            break;
            //再来一局
            case R.id.arena_exam_statistic_continue_pk: {
                // The TCP client is sent message 10003 before the matching screen opens.
                // FLAG_ACTIVITY_CLEAR_TOP and finish() then close this session.
                NettyClient.getInstance().writeMessage(10003, 0);
                int arenaType = arg.getInt("arena_type");
                Intent intent = new Intent(this, AthleticMatchingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", arenaType);
                intent.putExtra("config", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.arena_exam_question_analysis_answer_card:
            case R.id.arena_exam_question_main_title_answer_card:
            case R.id.arena_exam_question_main_pager: {
                // The answer card gets the current paper and mode, and the clicked id is passed as
                // the id for addFragment.
                Bundle analysisAnswerBundle = new Bundle();
                analysisAnswerBundle.putSerializable("exam_bean_data", realExamBean);
                ArenaAnswerCardFragment analysisAnswerFragment = ArenaAnswerCardFragment.newInstance(requestType, analysisAnswerBundle);
                addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(), analysisAnswerFragment, intFragmentId, true);
            }
            break;
            case R.id.arena_exam_question_analysis_correct:
                if (null != arg) {
                    Bundle correctBundle = new Bundle();
                    int currentItem = arg.getInt("current_item");
                    List<ArenaExamQuestionBean> correctList;
                    // In wrong-question review the position is looked up in the wrong list,
                    // elsewhere in the full list. If the position is missing or out of range, no
                    // "practice_id" is set.
                    if (requestType == 102) {
                        correctList = realExamBean.paper.wrongQuestionBeanList;
                    } else {
                        correctList = realExamBean.paper.questionBeanList;
                    }
                    if (correctList != null && currentItem < correctList.size()) {
                        int practiseId = correctList.get(currentItem).id;
                        correctBundle.putInt("practice_id", practiseId);
                    }
                    ArenaQuestionCorrectFragment fragment = ArenaQuestionCorrectFragment.newInstance(correctBundle);
                    addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(), fragment, R.id.arena_exam_question_analysis_correct, true);
                }
                break;
            case R.id.arena_exam_question_analysis_draft:
            case R.id.arena_exam_question_main_title_draft: {
                ArenaDraftFragment draftFragment = ArenaDraftFragment.newInstance();
                addFragment(ArenaExamQuestionMainFragment.class.getSimpleName(), draftFragment, intFragmentId, true, false);
            }
            break;
            case R.id.arena_exam_question_analysis_more:
            case R.id.arena_exam_question_main_title_more: {
                LogUtils.i("System.currentTimeMillis() - lastTime = " + (System.currentTimeMillis() - lastScreenShotTime));
                // ignore repeated clicks within one second
                if (System.currentTimeMillis() - lastScreenShotTime >= 1000) {
                    lastScreenShotTime = System.currentTimeMillis();
                    // The screenshot of rootView reaches ArenaSettingMoreActivity through its
                    // static moreBg field, set before the activity starts. Clicks at 0 ms and 600
                    // ms open it once; a click at 1000 ms opens it again.
                    Bitmap screenBmp = ImageUtil.screenShootForArenaMore(rootView);
                    if (null != screenBmp) {
                        screenBmp.setHasAlpha(false);
                    }
                    ArenaSettingMoreActivity.moreBg = screenBmp;
                    Intent intent = new Intent(this, ArenaSettingMoreActivity.class);
                    intent.putExtra("click_id", intFragmentId);
                    if (null != arg) {
                        int currentItem = arg.getInt("current_item");
                        // The collected flag is passed only when the position falls within the
                        // full question list.
                        if (currentItem < realExamBean.paper.questionBeanList.size()) {
                            intent.putExtra("collection_flag", realExamBean.paper.questionBeanList.get(currentItem).isFaverated);
                        }
                    }
                    intent.putExtra("extra_arg", arg);
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    public void onSetCollectStatus(List<Integer> questionList) {

    }
}
