/*
 * Runs one practice or review session. onCreate parses the JSON "arguments" extra into
 * mJsonObject, and initView chooses a mode from howToAnalyze, action and freshness, then asks
 * ExercisePresenter for paper, exercise, practise-detail, time or collect-status data. The
 * presenter answers through the IExerciseView and ITimer methods here, which chain further
 * requests and fill shared state such as realExamBeans, exerciseBeans, exerciseIdList and the
 * position-keyed answerCardData. Two handler messages, ANSWER_CARD_INIT and NET_CARD_DATA_GET,
 * hold back building the ViewPager until exercise data and, for a saved record, its stored answers
 * are both in place. Overlay fragments and four toolbars are swapped over the pager, handleBackKey
 * walks back through them, and a one-second Rx ticker counts totalTime while answering.
 */
package com.solnevik.main.ui.exercise.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.exercise.fragment.AnswerCardFragment;
import com.solnevik.main.ui.exercise.fragment.AnswerReportFragment;
import com.solnevik.main.ui.exercise.fragment.AnswerWaitFragment;
import com.solnevik.main.ui.exercise.fragment.CorrectErrorFragment;
import com.solnevik.main.ui.exercise.fragment.ExerciseFragment;
import com.solnevik.main.ui.exercise.fragment.WrongAnswerCardFragment;
import com.solnevik.main.ui.exercise.model.AnswerCardBean;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.MessageEvent;
import com.solnevik.main.ui.exercise.model.ModuleBean;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;
import com.solnevik.main.ui.exercise.presenter.ExercisePresenter;
import com.solnevik.main.ui.exercise.presenter.ExercisePresenterImpl;
import com.solnevik.main.ui.exercise.ui.CustomLoadingDialog;
import com.solnevik.main.ui.exercise.ui.ExitExamDialog;
import com.solnevik.main.ui.exercise.view.IExerciseView;
import com.solnevik.main.ui.exercise.view.ITimer;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.me.util.TestUtil;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * The activity is itself the click listener for every toolbar button and the pause popup, and it
 * is the view and timer callback target of the presenter created in initView.
 */
public class ExerciseActivity extends AppCompatActivity implements View.OnClickListener,IExerciseView,ITimer {
    /**
     * ButterKnife.bind in onCreate fills these fields. Any code touching them must run after that
     * call, which is why initView follows bind.
     */
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.ll_exercise_root)
    public LinearLayout ll_exercise_root;
    @BindView(R.id.tb_exercise)
    public Toolbar tb_exercise;
    @BindView(R.id.tb_answer_card)
    Toolbar tb_answer_card;
    @BindView(R.id.tb_analyze)
    public Toolbar tb_analyze;
    @BindView(R.id.tb_correct_error)
    Toolbar tb_correct_error;
    @BindView(R.id.rl_error_notify)
    RelativeLayout rl_error_notify;
    @BindView(R.id.iv_error_notify)
    ImageView iv_error_notify;
    @BindView(R.id.iv_error_network)
    ImageView iv_error_network;
    @BindView(R.id.tv_error_notify)
    TextView tv_error_notify;
    @BindView(R.id.vp_exercise)
    public ViewPager vp_exercise;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rl_timer)
    RelativeLayout rl_timer;
    @BindView(R.id.tv_timer)
    TextView tv_timer;
    @BindView(R.id.rl_answer_card)
    RelativeLayout rl_answer_card;
    @BindView(R.id.rl_draft_paper)
    RelativeLayout rl_draft_paper;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    @BindView(R.id.rl_back_answer_card)
    RelativeLayout rl_back_answer_card;
    @BindView(R.id.tv_answer_title)
    TextView tv_answer_title;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.rl_back_analyze)
    RelativeLayout rl_back_analyze;
    @BindView(R.id.rl_answer_card_analyze)
    RelativeLayout rl_answer_card_analyze;
    @BindView(R.id.rl_correction_analyze)
    RelativeLayout rl_correction_analyze;
    @BindView(R.id.rl_draft_paper_analyze)
    RelativeLayout rl_draft_paper_analyze;
    @BindView(R.id.rl_more_analyze)
    RelativeLayout rl_more_analyze;
    @BindView(R.id.rl_back_correct_error)
    RelativeLayout rl_back_correct_error;
    @BindView(R.id.iv_draft_paper_analyze)
    ImageView iv_draft_paper_analyze;
    @BindView(R.id.tv_title_correct_error)
    TextView tv_title_correct_error;
    @BindView(R.id.image_remind)
    ImageView image_remind;
    @BindView(R.id.image_delete)
    ImageView image_delete;
    /**
     * Overlay fragments are created on first show and then kept. Later shows reuse the same
     * instance, which is added into R.id.rl_main_layout.
     */
    public AnswerReportFragment mAnswerReportFragment;
    public AnswerCardFragment mAnswerCardFragment;
    /**
     * This is a separate AnswerCardFragment that serves as the pager's trailing page in paper
     * answering mode, apart from mAnswerCardFragment, which is shown as an overlay.
     */
    public AnswerCardFragment adapterAnswerCardFragment;
    public WrongAnswerCardFragment mWrongAnswerCardFragment;
    private AnswerWaitFragment mAnswerWaitFragment;
    public CorrectErrorFragment mCorrectErrorFragment;

    /**
     * Records which request failed last. showFailureError stores it, and tapping rl_error_notify
     * retries paper data for 0, exercise data for 1, or practise details for 2.
     */
    private int errorNotifyType;
    /**
     * Elapsed answering time in seconds. The ticker in startTimer increments it, and the handler
     * overwrites it with expendTime when a saved record is restored.
     */
    public int totalTime = 0;
    public int action = 0; //0-答题 1-解析
    /**
     * Read from the optional "freshness" key. A value of 1 loads a saved practise record and
     * restores its answers while the answering toolbar stays up.
     */
    public int freshness = 0;
    public int howToAnalyze = 0; //0-试卷解析；单题解析 1 ，错题解析 2 ，收藏解析 3
    /**
     * Chooses the pager content. 0 pages through all questions. Any other value pages through
     * wrongExercisePositionList and makes the answer-card buttons open WrongAnswerCardFragment.
     */
    public int analyzeType = 0; //0-正常做题 1-错题解析
    public FragmentManager fragmentManager;
    public ExercisePresenter exercisePresenter;
    /**
     * Holds the list from the last getTime(TimeBean) reply whose code matched and whose list was
     * non-empty. A failing or empty reply leaves the earlier value in place.
     */
    public List<TimeBean.Data> datas;
    public MyStatePageAdapter pageAdapter;
    public ExerciseBeans exerciseBeans;
    /**
     * realExamBeans is the paper or record that the pager, submit and save calls read.
     * practiceDetailsBeans keeps the record handed to getSubmitAnswerCardInfo.
     */
    public RealExamBeans realExamBeans,practiceDetailsBeans;
    /**
     * Keyed by question position 0..n-1 in exerciseBeans.data order, not by question id.
     * setExerciseData seeds one AnswerCardBean per position, and the handler fills in answers and
     * times for a restored record.
     */
    public Map<Integer, AnswerCardBean> answerCardData;//答题时的答案集合
    /**
     * A parallel map that holds "0" for each position seeded alongside answerCardData.
     */
    public Map<Integer, String> deleteCareData;
    /**
     * wrongExercisePositionList holds the question positions whose corrects entry is 2.
     * wrongModuleList holds, for each paper module in order, how many of those positions fall
     * inside it.
     */
    public List<Integer> wrongModuleList,wrongExercisePositionList;
    /**
     * The parsed launch arguments, kept for retries and for the "type" and "practiseId" reads in
     * handleBackKey and onClick.
     */
    public JsonObject mJsonObject;
    /**
     * Used when howToAnalyze is not 0. Deletions remove the same index from this list and from
     * exerciseBeans.data, which assumes the two stay in the same order.
     */
    public ArrayList<Integer> exerciseIdList;
    /**
     * Message codes for AnswerCardInitHandler. Each code sets its matching flag before the handler
     * checks whether the pager can be built.
     */
    private static final int ANSWER_CARD_INIT = 0;
    private static final int NET_CARD_DATA_GET = 1;
    private static final String TAG = "ExerciseActivity";
    /**
     * Created on the main thread, so its messages are handled on the main looper after the current
     * callback returns. This lets setExerciseData finish seeding answerCardData before the handler
     * reads it.
     */
    private Handler handler = new AnswerCardInitHandler(this);
    /**
     * The question whose id is sent by correctError, collectExercise, cancelCollection and the
     * delete action in onClick. It stays 0 until something assigns it.
     */
    public int currentExerciseId = 0;
    /**
     * Ids of collected questions. getCollectStatus replaces the whole list, and in collection
     * analysis (howToAnalyze 3) it is the same list object as exerciseIdList.
     */
    public List<Integer> collectExerciseList = new ArrayList<>();
    /**
     * timerSubscription is the current answering ticker. compositeSubscription holds it together
     * with the onStop counters, and onDestroy unsubscribes the composite.
     */
    Subscription timerSubscription;
    CompositeSubscription compositeSubscription;
    private PopupWindow pwPause;
    public int day_night_mode;
    public int font_size_mode;
    /**
     * There is one dialog field per showLoading number, so hideLoading with the same number
     * dismisses the dialog that call created.
     */
    CustomLoadingDialog requestPaperDataDialog;
    CustomLoadingDialog requestExerciseDataDialog;
    CustomLoadingDialog getPractiseDetailsDialog;
    CustomLoadingDialog submitDataDialog;
    CustomLoadingDialog saveDataDialog;
    CustomLoadingDialog correctErrorDialog;
    CustomLoadingDialog deleteWrongExerciseDialog;
    /**
     * A partial wake lock acquired in onCreate and released in onDestroy. wakeNum only counts
     * ticks of the counters started in onStop.
     */
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    int wakeNum = 0;
    /**
     * answerCardInit gates the answer-card buttons and the back-key exit dialogs. Only the handler
     * sets these flags, and in this class neither is set back to false.
     */
    private boolean answerCardInit = false;
    private boolean netCardDataGet = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance on the application. onDestroy clears the slot only if it still
        // points here, so a newer ExerciseActivity that took the slot keeps it.
        UniApplication.getInstance().exerciseActivity = this;
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        setContentView(R.layout.activity_exercise);
        // Must come before EventBus registration and initView, because onUIUpdate and initView
        // touch bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Created before initView, because the presenter callbacks that initView triggers can
        // start the timer, which adds itself to this composite.
        compositeSubscription = new CompositeSubscription();
        initView();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // Acquired with no timeout; the release in onDestroy is its only counterpart.
        wakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reads display preferences, wires the clicks, then decides what to load from the arguments.
     * {"action":0} requests paper data. {"action":1,"practiseId":7} switches to the answer-card
     * toolbar with its report title and asks for the details of record 7 with freshness 0.
     * {"howToAnalyze":2,"exerciseIdList":[4,9]} goes straight to analysis of "4,9" and turns the
     * draft button's icon into a delete icon.
     */
    private void initView(){
        day_night_mode = SpUtils.getDayNightMode();
        font_size_mode = SpUtils.getFontSizeMode();
        changeDayNight();
        setListener();
        exercisePresenter = new ExercisePresenterImpl(this);
        fragmentManager = getFragmentManager();
        wrongExercisePositionList = new ArrayList<>();
        wrongModuleList = new ArrayList<>();
        answerCardData = new HashMap<>();
        deleteCareData = new HashMap<>();
        String arguments = getIntent().getStringExtra("arguments");
        // A missing required key or an arguments string that is not a JSON object ends setup here
        // with only a printed stack trace. No error overlay is shown and no data is requested.
        try {
            mJsonObject = new JsonParser().parse(arguments).getAsJsonObject();
            // A missing howToAnalyze key selects paper mode 0.
            if(mJsonObject.get("howToAnalyze") == null){
                howToAnalyze = 0;
            }else {
                howToAnalyze = mJsonObject.get("howToAnalyze").getAsInt();
            }
            if(howToAnalyze == 0) {
                // "action" is required in paper mode; if it is absent, get returns null and the
                // call throws into the catch below.
                action = mJsonObject.get("action").getAsInt();
                if(mJsonObject.get("freshness") != null){
                    freshness = mJsonObject.get("freshness").getAsInt();
                }
                // Fresh answering starts from paper data, and setPaperData then chains the
                // exercise and collect-status requests.
                if (freshness == 0 && action == 0) {
                    exercisePresenter.requestPaperData(mJsonObject);
                }
                // Both a record view (action 1) and a resumed record (freshness 1) load practise
                // details. Only the non-resumed case swaps to the answer-card toolbar, so a
                // resumed record keeps the answering toolbar.
                if (action == 1 || freshness == 1) {
                    if(freshness != 1) {
                        tb_exercise.setVisibility(View.GONE);
                        tb_answer_card.setVisibility(View.VISIBLE);
                        tb_analyze.setVisibility(View.GONE);
                        tv_answer_title.setText("成绩统计");
                    }
                    exercisePresenter.getPractiseDetails(mJsonObject.get("practiseId").getAsLong(), freshness);
                }
            }else {
                // Gson builds an ArrayList<Integer> through the TypeToken, which keeps the element
                // type that a plain class literal would lose.
                exerciseIdList = new Gson().fromJson(mJsonObject.get("exerciseIdList").getAsJsonArray(),
                        new TypeToken<ArrayList<Integer>>() {}.getType());
                // Every id-list mode is analysis, so the timer never runs in these modes.
                action = 1;
                tb_exercise.setVisibility(View.GONE);
                tb_analyze.setVisibility(View.VISIBLE);
                if(howToAnalyze == 2){
                    iv_draft_paper_analyze.setImageResource(R.mipmap.icon_delete_wrong_exercise);
                }
                // An absent or empty list requests nothing, which also keeps getExerciseIds from
                // ever receiving an empty list on this path.
                if(exerciseIdList != null && exerciseIdList.size() > 0){
                    exercisePresenter.getTime(getExerciseIds(exerciseIdList));
                    exercisePresenter.requestExerciseData(getExerciseIds(exerciseIdList));
                    if(howToAnalyze == 3){
                        // Shares the list object instead of copying it, so removals from
                        // exerciseIdList also appear in collectExerciseList; cancelCollection
                        // depends on this.
                        collectExerciseList = exerciseIdList;
                    }else {
                        exercisePresenter.getExerciseCollectStatus(getExerciseIds(exerciseIdList));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker, then every subscription in the composite, so neither the timer nor the
        // onStop counters keep running after the activity is gone.
        finishTimer();
        compositeSubscription.unsubscribe();
        exercisePresenter.releaseSubscription();
        EventBus.getDefault().unregister(this);
        // Balances the acquire in onCreate; the lock is held for the whole activity lifetime.
        wakeLock.release();
        if (UniApplication.getInstance().exerciseActivity == this) {
            UniApplication.getInstance().exerciseActivity = null;
        }
    }

    /**
     * Joins ids into a comma-separated string: [12, 5, 30] becomes "12,5,30". Each id is appended
     * with a trailing comma, and the final comma is then deleted. The list must be non-empty,
     * because with nothing appended deleteCharAt(-1) throws.
     */
    @Override
    public String getExerciseIds(List<Integer> ids) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int id : ids){
            stringBuilder.append(id).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * The numbers select dialogs: 0 paper, 1 exercise data, 2 practise details, 3 submit, 4 save,
     * 5 correct-error, 6 delete wrong question. Each call builds a new CustomLoadingDialog and
     * overwrites the field, so calls must pair one-to-one with hideLoading of the same number.
     */
    @Override
    public void showLoading(int dialogNum) {
        switch (dialogNum) {
            case 0:
                // Skips the paper dialog while the exercise-data dialog is already showing, so the
                // two loading dialogs do not stack.
                if (requestExerciseDataDialog == null || !requestExerciseDataDialog.isShowing()) {
                    requestPaperDataDialog = new CustomLoadingDialog(ExerciseActivity.this);
                    requestPaperDataDialog.show();
                    requestPaperDataDialog.setNotifyMessage("数据加载中...");
                }
                break;
            case 1:
                requestExerciseDataDialog = new CustomLoadingDialog(ExerciseActivity.this);
                requestExerciseDataDialog.show();
                requestExerciseDataDialog.setNotifyMessage("数据加载中...");
                break;
            case 2:
                getPractiseDetailsDialog = new CustomLoadingDialog(ExerciseActivity.this);
                getPractiseDetailsDialog.show();
                getPractiseDetailsDialog.setNotifyMessage("数据加载中...");
                break;
            case 3:
                submitDataDialog = new CustomLoadingDialog(ExerciseActivity.this);
                submitDataDialog.show();
                submitDataDialog.setNotifyMessage("正在提交答案");
                break;
            case 4:
                saveDataDialog = new CustomLoadingDialog(ExerciseActivity.this);
                saveDataDialog.show();
                saveDataDialog.setNotifyMessage("正在保存答案");
                break;
            case 5:
                correctErrorDialog = new CustomLoadingDialog(ExerciseActivity.this);
                correctErrorDialog.show();
                correctErrorDialog.setNotifyMessage("提交建议中");
                break;
            case 6:
                deleteWrongExerciseDialog = new CustomLoadingDialog(ExerciseActivity.this);
                deleteWrongExerciseDialog.show();
                deleteWrongExerciseDialog.setNotifyMessage("正在删除错题");
                break;
        }
    }

    /**
     * Dismisses the dialog last stored for the number. That number must have been shown first,
     * because the field is null until then.
     */
    @Override
    public void hideLoading(int dialogNum) {
        switch (dialogNum) {
            case 0:
                requestPaperDataDialog.dismiss();
                break;
            case 1:
                requestExerciseDataDialog.dismiss();
                // Case 1 also sets up the start hints. While answering, the pause hint comes
                // first, then the delete hint, then none. setExerciseData reads the same two
                // preferences to decide whether the timer starts, and the image clicks start it
                // once the last hint is gone. In analysis both hints stay hidden.
                if (action == 0) {
                    if (SpUtils.getExertiseTimePauseRemind()) {
                        image_remind.setVisibility(View.VISIBLE);
                        image_delete.setVisibility(View.GONE);
                    } else {
                        if (SpUtils.getDeleteRemind()) {
                            image_delete.setVisibility(View.VISIBLE);
                            image_remind.setVisibility(View.GONE);
                        } else {
                            image_remind.setVisibility(View.GONE);
                            image_delete.setVisibility(View.GONE);
                        }
                    }
                }else {
                    image_remind.setVisibility(View.GONE);
                    image_delete.setVisibility(View.GONE);
                }
                break;
            case 2:
                getPractiseDetailsDialog.dismiss();
                break;
            case 3:
                submitDataDialog.dismiss();
                break;
            case 4:
                saveDataDialog.dismiss();
                break;
            case 5:
                correctErrorDialog.dismiss();
                break;
            case 6:
                deleteWrongExerciseDialog.dismiss();
                break;
        }
    }

    /**
     * Records the failed request for the retry tap and picks the message by connectivity. A
     * connected device gets the reload prompt with the error icon; an offline one gets the
     * check-your-network prompt with the network icon. The overlay stays up until it is tapped.
     */
    @Override
    public void showFailureError(int requestType) {
        errorNotifyType = requestType;
        if(CommonUtils.isNetworkConnected(ExerciseActivity.this)){
            iv_error_notify.setVisibility(View.VISIBLE);
            iv_error_network.setVisibility(View.GONE);
            tv_error_notify.setText("加载失败，点击屏幕重新加载");
        }else {
            iv_error_notify.setVisibility(View.GONE);
            iv_error_network.setVisibility(View.VISIBLE);
            tv_error_notify.setText("加载失败，请检查您的网络连接情况");
        }
        rl_error_notify.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the paper and, only when it has at least one question id, requests the content and
     * collect status for those ids. A null or empty paper stops the flow here with no further
     * request and no error overlay.
     */
    @Override
    public void setPaperData(RealExamBeans realExamBeans) {
        this.realExamBeans = realExamBeans;
        if(this.realExamBeans != null && this.realExamBeans.data != null &&
                this.realExamBeans.data.paper != null && this.realExamBeans.data.paper.questions != null){
            if(this.realExamBeans.data.paper.questions.size() > 0){
                exercisePresenter.requestExerciseData(getExerciseIds(this.realExamBeans.data.paper.questions));
                exercisePresenter.getExerciseCollectStatus(getExerciseIds(this.realExamBeans.data.paper.questions));
            }
        }
    }

    @Override
    public void setExerciseData(ExerciseBeans exerciseBeans) {
        this.exerciseBeans = exerciseBeans;
        if(this.exerciseBeans != null && this.exerciseBeans.data != null && this.exerciseBeans.data.size() != 0) {
            // Seeds answers only when the map is empty, so a reload keeps answers already given. A
            // null entry still gets a bean with questionId 0, so every position has one: three
            // entries with ids 41, 42 and null give {0:41, 1:42, 2:0}.
            if(answerCardData == null || answerCardData.size() == 0){
                for (int i = 0; i < this.exerciseBeans.data.size(); i++) {
                    AnswerCardBean defBean = new AnswerCardBean();
                    if (this.exerciseBeans.data.get(i) != null) {
                        defBean.questionId = this.exerciseBeans.data.get(i).id;
                    } else {
                        defBean.questionId = 0;
                    }
                    answerCardData.put(i, defBean);
                    deleteCareData.put(i, "0");
                }
            }
            // Queued every time non-empty exercise data arrives. The handler then either builds
            // the pager or waits for the second flag.
            Message msg = handler.obtainMessage();
            msg.what = ANSWER_CARD_INIT;
            handler.sendMessage(msg);
            // A saved record in paper mode also needs its stored answers copied in. This second
            // message lets the handler do that once seeding is done.
            if ((freshness == 1 || action == 1) && howToAnalyze == 0) {
                Message msg2 = handler.obtainMessage();
                msg2.what = NET_CARD_DATA_GET;
                handler.sendMessage(msg2);
            }
            // The timer stays stopped while either start hint is still pending; dismissing the
            // hints in onClick starts it.
            if(SpUtils.getExertiseTimePauseRemind() || SpUtils.getDeleteRemind()){
                finishTimer();
            }else {
                startTimer();
            }
        }
        // Runs even when the data is null or empty, passing whatever arrived to the presenter's
        // image loader.
        exercisePresenter.loadImageTask(this.exerciseBeans,(UniApplication) UniApplication.getContext());
    }

    @Override
    public void startTimer() {
        // Only answering mode counts time; in analysis this method does nothing.
        if (action == 0) {
            // interval emits on a background scheduler. observeOn moves each tick to the main
            // thread so the TextView can be updated, and onBackpressureDrop discards ticks the
            // main thread has not yet taken.
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long tick) {
                            // Formats the time as mm:ss with two-digit padding. totalTime 125
                            // gives min "2" and sec "5", shown as "02:05". From 6000 seconds the
                            // minutes take three digits, as in "100:00".
                            totalTime++;
                            String min = String.valueOf(totalTime / 60);
                            String sec = String.valueOf(totalTime % 60);
                            if (min.length() == 1) {
                                min = "0" + min;
                            }
                            if (sec.length() == 1) {
                                sec = "0" + sec;
                            }
                            tv_timer.setText(String.format("%s:%s", min, sec));
                        }
                    });
            // Also tracked by the composite, so onDestroy stops it even if finishTimer was never
            // called.
            compositeSubscription.add(timerSubscription);
        }
    }

    /**
     * Stops only the ticker currently stored in timerSubscription. totalTime keeps its value, so a
     * later startTimer continues from it.
     */
    @Override
    public void finishTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void getTime(TimeBean timeBean) {
        if(timeBean != null){
            // Only a reply whose code equals 1000000L is accepted, the same check
            // getTime(TestBean) makes.
            if(timeBean.code == 1000000L){
                List<TimeBean.Data> data = timeBean.data;
                if(data != null && data.size() > 0){
                    datas = data;
                }
            }
        }
    }

    @Override
    public void submitAnswerCard() {
        // Stops counting before sending. realExamBeans must already hold the paper, because its
        // data.type and data.id are read without null checks; type 9 goes through submitGuFen and
        // any other type through submitData.
        finishTimer();
        if(realExamBeans.data.type == 9){
            exercisePresenter.submitGuFen(realExamBeans.data.id,answerCardData);
        }else {
            if(freshness == 0){
                exercisePresenter.submitData(realExamBeans.data.id, answerCardData);
            }else {
                exercisePresenter.submitData(realExamBeans.data.id, answerCardData);
            }
        }
    }

    /**
     * Receives a practise record, which becomes both realExamBeans and practiceDetailsBeans. Its
     * question ids drive the requests for content, collect status and times, so the paper inside
     * it must be non-null with at least one question.
     */
    @Override
    public void getSubmitAnswerCardInfo(RealExamBeans realExamBeans,int fresh) {
        practiceDetailsBeans = realExamBeans;
        this.realExamBeans = realExamBeans;
        exercisePresenter.requestExerciseData(getExerciseIds(practiceDetailsBeans.data.paper.questions));
        exercisePresenter.getExerciseCollectStatus(getExerciseIds(practiceDetailsBeans.data.paper.questions));
        exercisePresenter.getTime(getExerciseIds(practiceDetailsBeans.data.paper.questions));
        // When fresh is 0, this switches to analysis, collects the wrong positions and shows the
        // report. Otherwise the record only stands in as the paper, so the handler can restore its
        // answers once exercise data arrives.
        if(fresh == 0){
            action = 1;
            for(int i = 0; i< practiceDetailsBeans.data.corrects.size(); i++){
                if(practiceDetailsBeans.data.corrects.get(i) == 2){
                    wrongExercisePositionList.add(i);
                }
            }
            // Modules cover consecutive position ranges [moduleMax - qcount, moduleMax). With
            // qcounts 5 and 3 and wrong positions {1, 6}, the ranges are [0,5) and [5,8), so
            // wrongModuleList becomes [1, 1].
            int moduleMin = 0,moduleMax  = 0;
            for (int i = 0; i < this.realExamBeans.data.paper.modules.size(); i++){
                int moduleWrongNum = 0;
                ModuleBean bean = this.realExamBeans.data.paper.modules.get(i);
                moduleMax += bean.qcount;
                moduleMin = moduleMax - bean.qcount;
                for(Integer index : wrongExercisePositionList){
                    if(index >= moduleMin && index < moduleMax){
                        moduleWrongNum ++;
                    }
                }
                wrongModuleList.add(moduleWrongNum);
            }
            setAnswerCardVisible(false);
            setAnswerReportVisible(true);
        }else {
            if(practiceDetailsBeans != null && practiceDetailsBeans.data != null &&
                    practiceDetailsBeans.data.paper != null && practiceDetailsBeans.data.paper.questions != null){
                if(practiceDetailsBeans.data.paper.questions.size() > 0){
                    this.realExamBeans = practiceDetailsBeans;
                }
            }
        }
    }

    /**
     * Shows the waiting fragment over the pager with the report-style toolbar and the share
     * button. While it is visible, back finishes the activity directly.
     */
    @Override
    public void showGufenWait() {
        tb_exercise.setVisibility(View.GONE);
        tb_answer_card.setVisibility(View.VISIBLE);
        tb_analyze.setVisibility(View.GONE);
        tv_answer_title.setText("成绩统计");
        rl_share.setVisibility(View.VISIBLE);
        if(mAnswerWaitFragment != null){
            if(mAnswerWaitFragment.isAdded()) {
                fragmentManager.beginTransaction().show(mAnswerWaitFragment).commit();
            }else {
                fragmentManager.beginTransaction().add(R.id.rl_main_layout,mAnswerWaitFragment).commit();
            }
        }else {
            mAnswerWaitFragment = AnswerWaitFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.rl_main_layout,mAnswerWaitFragment).commit();
        }
        vp_exercise.setVisibility(View.GONE);
    }

    /**
     * Handles the outcome of saveData. Success closes the activity. Failure asks whether to save
     * again: the left button closes without saving, and the right one repeats saveData for the
     * same record, whose result arrives here again.
     */
    @Override
    public void saveAnswerCard(boolean isSuccess) {
        if (isSuccess) {
            finish();
        } else {
            final ExitExamDialog exitExamDialog = new ExitExamDialog(this);
            exitExamDialog.show();
            exitExamDialog.setNotifyContent("保存失败，是否再保存一次？");
            exitExamDialog.setLeftText("取消");
            exitExamDialog.setRightText("确定");
            exitExamDialog.setLeftColor(ContextCompat.getColor(this, R.color.text_day_002));
            exitExamDialog.setRightColor(ContextCompat.getColor(this, R.color.green_day_001));
            exitExamDialog.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitExamDialog.dismiss();
                    finish();
                }
            });
            exitExamDialog.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (freshness == 0) {
                        exercisePresenter.saveData(realExamBeans.data.id, answerCardData);
                    } else {
                        exercisePresenter.saveData(realExamBeans.data.id, answerCardData);
                    }
                }
            });
        }
    }

    /**
     * Builds the report body with the current question id under "qid" plus the user's contacts and
     * content, and sends it keyed by the same id.
     */
    @Override
    public void correctError(String contacts, String content) {
        JsonObject bug = new JsonObject();
        bug.addProperty("qid", currentExerciseId);
        bug.addProperty("contacts", contacts);
        bug.addProperty("content", content);
        exercisePresenter.correctError(currentExerciseId, bug);
    }

    @Override
    public void closeCorrectError() {
        toShowCorrectErrorFragment(false);
    }

    /**
     * Removes question qid from wrong-question analysis. indexOf finds its position, and
     * remove(int) removes by index from both parallel lists. If the list is now empty the activity
     * closes; otherwise the pager is rebuilt at the same position. Deleting the last of [11, 22,
     * 33] calls resetAnalyzeFragment(2), which ViewPager clamps to the new last page, 1.
     */
    @Override
    public void deleteWrongExercise(int qid) {
        int position = exerciseIdList.indexOf(qid);
        exerciseIdList.remove(position);
        exerciseBeans.data.remove(position);
        if(exerciseIdList == null || exerciseIdList.size() == 0){
            finish();
        }else {
            if(position < 0){
                resetAnalyzeFragment(0);
            }else {
                if(exerciseIdList.size() >= position){
                    resetAnalyzeFragment(position);
                }else {
                    resetAnalyzeFragment(exerciseIdList.size()-1);
                }
            }
        }
    }

    /**
     * Marks the current id as collected and posts MessageEvent 8 for other EventBus subscribers;
     * onUIUpdate here only handles event 1.
     */
    @Override
    public void collectExercise() {
        collectExerciseList.add(currentExerciseId);
        EventBus.getDefault().post(new MessageEvent(8));
    }

    /**
     * In collection analysis the id list and the collected list are one object, so the
     * exerciseIdList removal below serves both. In any other mode only collectExerciseList loses
     * the id. While the lists are shared, the position found here is also the index into
     * exerciseBeans.data.
     */
    @Override
    public void cancelCollection() {
        int position = collectExerciseList.indexOf(currentExerciseId);
        if(howToAnalyze != 3){
            collectExerciseList.remove(position);
        }
        EventBus.getDefault().post(new MessageEvent(9));
        // Removing a question in collection analysis drops its page. The activity closes when none
        // remain; otherwise the pager is rebuilt at the same position.
        if(howToAnalyze == 3) {
            exerciseIdList.remove(position);
            exerciseBeans.data.remove(position);
            if(exerciseIdList == null || exerciseIdList.size() == 0){
                finish();
            }else {
                if(position < 0){
                    resetAnalyzeFragment(0);
                }else {
                    if(exerciseIdList.size() >= position){
                        resetAnalyzeFragment(position);
                    }else {
                        resetAnalyzeFragment(exerciseIdList.size()-1);
                    }
                }
            }
        }
    }

    /**
     * Replaces the list reference, which ends any sharing with exerciseIdList.
     */
    @Override
    public void getCollectStatus(List<Integer> collect) {
        this.collectExerciseList = collect;
    }

    /**
     * tv_continue is not wired here. It lives in the pause popup's layout and is wired when that
     * popup is inflated.
     */
    private void setListener(){
        rl_back.setOnClickListener(this);
        rl_timer.setOnClickListener(this);
        rl_answer_card.setOnClickListener(this);
        rl_draft_paper.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        rl_back_answer_card.setOnClickListener(this);
        rl_back_analyze.setOnClickListener(this);
        rl_answer_card_analyze.setOnClickListener(this);
        rl_correction_analyze.setOnClickListener(this);
        rl_draft_paper_analyze.setOnClickListener(this);
        rl_more_analyze.setOnClickListener(this);
        rl_back_correct_error.setOnClickListener(this);
        rl_error_notify.setOnClickListener(this);
        image_remind.setOnClickListener(this);
        image_delete.setOnClickListener(this);
        rl_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue:
                pauseExercise(false);
                break;
            case R.id.rl_back:
                handleBackKey();
                break;
            case R.id.rl_timer:
                pauseExercise(true);
                break;
            case R.id.rl_answer_card:
                // The answer-card buttons do nothing until the handler has set answerCardInit, so
                // no card can open before answerCardData is seeded.
                if (answerCardInit) {
                    if (analyzeType == 0) {
                        setAnswerCardVisible(true);
                    } else {
                        setWrongAnswerCardVisible(true);
                    }
                }
                break;
            case R.id.rl_draft_paper:
                DraftPaperActivity.newInstance(ExerciseActivity.this);
                break;
            case R.id.rl_more:
                MoreActivity.newInstance(ExerciseActivity.this);
                break;
            case R.id.rl_back_answer_card:
                handleBackKey();
                break;
            case R.id.rl_share://分享
                // Requests share data for the exam id; the reply arrives in getTime(TestBean),
                // which starts the share.
                if(realExamBeans != null){
                    Long examId = realExamBeans.data.id;
                    exercisePresenter.getTime(examId);
                }
                break;
            case R.id.rl_back_analyze:
                handleBackKey();
                break;
            case R.id.rl_answer_card_analyze:
                if (answerCardInit) {
                    if (analyzeType == 0) {
                        setAnswerCardVisible(true);
                    } else {
                        setWrongAnswerCardVisible(true);
                    }
                }
                break;
            case R.id.rl_correction_analyze:
                toShowCorrectErrorFragment(true);
                break;
            case R.id.rl_draft_paper_analyze://草稿纸 or 删除错题
                // In wrong-question analysis this button deletes the current question instead of
                // opening the draft paper.
                if(howToAnalyze != 2){
                    DraftPaperActivity.newInstance(ExerciseActivity.this);
                }else {
                    exercisePresenter.deleteWrongExercise(currentExerciseId);
                }
                break;
            case R.id.rl_more_analyze:
                MoreActivity.newInstance(ExerciseActivity.this);
                break;
            case R.id.rl_back_correct_error:
                toShowCorrectErrorFragment(false);
                break;
            case R.id.rl_error_notify:
                // Hides the overlay and repeats the failed request. For exercise data, the ids
                // come from the paper in fresh paper mode, from the saved record when freshness is
                // 1, and from exerciseIdList otherwise; in that last case the time lookup is
                // repeated too.
                rl_error_notify.setVisibility(View.GONE);
                switch (errorNotifyType){
                    case 0:
                        exercisePresenter.requestPaperData(mJsonObject);
                        break;
                    case 1:
                        if(howToAnalyze == 0 && freshness == 0){
                            exercisePresenter.requestExerciseData(getExerciseIds(realExamBeans.data.paper.questions));
                        }else {
                            if(freshness == 1){
                                exercisePresenter.requestExerciseData(getExerciseIds(practiceDetailsBeans.data.paper.questions));
                            }else {
                                exercisePresenter.getTime(getExerciseIds(exerciseIdList));
                                exercisePresenter.requestExerciseData(getExerciseIds(exerciseIdList));
                            }
                        }
                        break;
                    case 2:
                        exercisePresenter.getPractiseDetails(mJsonObject.get("practiseId").getAsLong(), freshness);
                        break;
                }
                break;
            case R.id.image_remind:
                // Dismissing a hint is stored in preferences so it does not come back. The timer
                // starts only when no hint remains, so tapping the pause hint while the delete
                // hint is pending leaves it stopped.
                SpUtils.setExerciseTimePauseRemind(false);
                image_remind.setVisibility(View.GONE);
                if (SpUtils.getDeleteRemind()) {
                    image_delete.setVisibility(View.VISIBLE);
                } else {
                    image_delete.setVisibility(View.GONE);
                    startTimer();
                }
                break;
            case R.id.image_delete:
                SpUtils.setDeleteRemind(false);
                image_delete.setVisibility(View.GONE);
                startTimer();
                break;
        }
    }

    /**
     * Starts a share with the desc, title and url from a successful reply. A null reply, a
     * different code and null data each show the same failure toast.
     */
    @Override
    public void getTime(TestBean testBean) {
        if (testBean != null) {
            if (testBean.code == 1000000L) {
                TestBean.Data datas = testBean.data;
                if (datas != null) {
                    String desc = datas.desc;
                    String title = datas.title;
                    String url = datas.url;
                    TestUtil.share(ExerciseActivity.this,desc,title,url);
                } else {
                    CommonUtils.showToast("获取分享数据失败");
                }
            } else {
                CommonUtils.showToast("获取分享数据失败");
            }
        } else {
            CommonUtils.showToast("获取分享数据失败");
        }
    }

    /**
     * Request code 10000 with RESULT_OK reopens the correct-error screen. Every other result is
     * handed to UMShareAPI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            toShowCorrectErrorFragment(true);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Showing the card hides the pager and raises the answer-card toolbar. Hiding acts only when
     * the card is visible: it restores the answering toolbar for action 0 and the analysis toolbar
     * otherwise, so calling it with false on a hidden card changes nothing.
     */
    public void setAnswerCardVisible(boolean isVisible) {
        if (isVisible) {
            tb_exercise.setVisibility(View.GONE);
            tb_answer_card.setVisibility(View.VISIBLE);
            tb_analyze.setVisibility(View.GONE);
            tv_answer_title.setText("答题卡");
            rl_share.setVisibility(View.GONE);
            if (mAnswerCardFragment != null) {
                if (mAnswerCardFragment.isAdded()) {
                    fragmentManager.beginTransaction().show(mAnswerCardFragment).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.rl_main_layout, mAnswerCardFragment).commit();
                }
            } else {
                mAnswerCardFragment = AnswerCardFragment.newInstance();
                fragmentManager.beginTransaction().add(R.id.rl_main_layout, mAnswerCardFragment).commit();
            }
            vp_exercise.setVisibility(View.GONE);
        } else {
            if (mAnswerCardFragment != null) {
                if (mAnswerCardFragment.isVisible()) {
                    fragmentManager.beginTransaction().hide(mAnswerCardFragment).commit();
                    if (action == 0) {
                        tb_answer_card.setVisibility(View.GONE);
                        tb_exercise.setVisibility(View.VISIBLE);
                        tb_analyze.setVisibility(View.GONE);
                    } else {
                        tb_answer_card.setVisibility(View.GONE);
                        tb_exercise.setVisibility(View.GONE);
                        tb_analyze.setVisibility(View.VISIBLE);
                    }
                    vp_exercise.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Follows the same pattern as setAnswerCardVisible, but hiding the report always hands back to
     * the analysis toolbar, whatever action holds.
     */
    public void setAnswerReportVisible(boolean isVisible) {
        if (isVisible) {
            tb_exercise.setVisibility(View.GONE);
            tb_answer_card.setVisibility(View.VISIBLE);
            tb_analyze.setVisibility(View.GONE);
            tv_answer_title.setText("成绩统计");
            rl_share.setVisibility(View.VISIBLE);
            if (mAnswerReportFragment != null) {
                if (mAnswerReportFragment.isAdded()) {
                    fragmentManager.beginTransaction().show(mAnswerReportFragment).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.rl_main_layout, mAnswerReportFragment).commit();
                }
            } else {
                mAnswerReportFragment = AnswerReportFragment.newInstance();
                fragmentManager.beginTransaction().add(R.id.rl_main_layout, mAnswerReportFragment).commit();
            }
            vp_exercise.setVisibility(View.GONE);
        } else {
            if (mAnswerReportFragment != null) {
                if (mAnswerReportFragment.isVisible()) {
                    fragmentManager.beginTransaction().hide(mAnswerReportFragment).commit();
                    tb_answer_card.setVisibility(View.GONE);
                    tb_exercise.setVisibility(View.GONE);
                    tb_analyze.setVisibility(View.VISIBLE);
                    vp_exercise.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Mirrors setAnswerCardVisible for WrongAnswerCardFragment, with the same title text and
     * hidden share button.
     */
    public void setWrongAnswerCardVisible(boolean isVisible){
        if (isVisible) {
            tb_exercise.setVisibility(View.GONE);
            tb_answer_card.setVisibility(View.VISIBLE);
            tb_analyze.setVisibility(View.GONE);
            tv_answer_title.setText("答题卡");
            rl_share.setVisibility(View.GONE);
            if (mWrongAnswerCardFragment != null) {
                if (mWrongAnswerCardFragment.isAdded()) {
                    fragmentManager.beginTransaction().show(mWrongAnswerCardFragment).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.rl_main_layout, mWrongAnswerCardFragment).commit();
                }
            } else {
                mWrongAnswerCardFragment = WrongAnswerCardFragment.newInstance();
                fragmentManager.beginTransaction().add(R.id.rl_main_layout, mWrongAnswerCardFragment).commit();
            }
            vp_exercise.setVisibility(View.GONE);
        } else {
            if (mWrongAnswerCardFragment != null) {
                if (mWrongAnswerCardFragment.isVisible()) {
                    fragmentManager.beginTransaction().hide(mWrongAnswerCardFragment).commit();
                    if (action == 0) {
                        tb_answer_card.setVisibility(View.GONE);
                        tb_exercise.setVisibility(View.VISIBLE);
                        tb_analyze.setVisibility(View.GONE);
                    } else {
                        tb_answer_card.setVisibility(View.GONE);
                        tb_exercise.setVisibility(View.GONE);
                        tb_analyze.setVisibility(View.VISIBLE);
                    }
                    vp_exercise.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each call builds a new adapter, so ViewPager drops and recreates its pages; getItemPosition
     * returning POSITION_NONE serves the same end. The trailing answer-card fragment is created
     * ahead so that the adapter reuses one instance.
     */
    public void resetAnalyzeFragment(int position) {
        if (pageAdapter != null) {
        }
        if (adapterAnswerCardFragment == null) {
            adapterAnswerCardFragment = AnswerCardFragment.newInstance();
        }
        pageAdapter = new MyStatePageAdapter(fragmentManager);
        vp_exercise.setAdapter(pageAdapter);
        // ViewPager raises limits below 1 to 1, so one page on each side is still kept.
        vp_exercise.setOffscreenPageLimit(0);
        // ViewPager clamps positions past the end to the last page.
        vp_exercise.setCurrentItem(position);
    }

    private void sendUpdateUIEvent(int action) {
        EventBus.getDefault().post(new MessageEvent(action));
    }

    /**
     * Adding uses commitAllowingStateLoss, which does not throw if the activity state has already
     * been saved; this path is reached from onActivityResult as well as from clicks. Hiding
     * restores the pager and the toolbar for the current action.
     */
    public void toShowCorrectErrorFragment(boolean isVisible){
        if(isVisible){
            vp_exercise.setVisibility(View.GONE);
            if(mCorrectErrorFragment != null && mCorrectErrorFragment.isAdded()){
                fragmentManager.beginTransaction().show(mCorrectErrorFragment).commit();
            }else if(mCorrectErrorFragment != null && !mCorrectErrorFragment.isAdded() ){
                fragmentManager.beginTransaction().add(R.id.rl_main_layout,mCorrectErrorFragment).commitAllowingStateLoss();
            }else {
                mCorrectErrorFragment = new CorrectErrorFragment();
                fragmentManager.beginTransaction().add(R.id.rl_main_layout,mCorrectErrorFragment).commitAllowingStateLoss();
            }
            tb_analyze.setVisibility(View.GONE);
            tb_correct_error.setVisibility(View.VISIBLE);
            tb_exercise.setVisibility(View.GONE);
        }else {
            if(mCorrectErrorFragment != null && mCorrectErrorFragment.isVisible()){
                fragmentManager.beginTransaction().hide(mCorrectErrorFragment).commit();
            }
            vp_exercise.setVisibility(View.VISIBLE);
            if(action == 0){
                tb_exercise.setVisibility(View.VISIBLE);
            }else {
                tb_analyze.setVisibility(View.VISIBLE);
            }
            tb_correct_error.setVisibility(View.GONE);
        }
    }

    /**
     * Pausing stops the ticker and covers the screen with a full-size focusable popup anchored to
     * ll_root. Its continue button routes back through onClick to resume, which dismisses the
     * popup and restarts counting from the kept totalTime.
     */
    private void pauseExercise(boolean isPause) {
        if (isPause) {
            finishTimer();
            View popupView = LayoutInflater.from(this).inflate(R.layout.window_exercise_pause, null, false);
            popupView.findViewById(R.id.tv_continue).setOnClickListener(this);
            pwPause = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            pwPause.setFocusable(true);
            pwPause.showAtLocation(ll_root, Gravity.NO_GRAVITY,0,0);
        } else {
            if (pwPause != null && pwPause.isShowing()) {
                pwPause.dismiss();
            }
            startTimer();
        }
    }

    /**
     * Back never reaches super.onKeyDown, so the activity's default back handling is skipped and
     * handleBackKey alone decides. Returning false does not undo what handleBackKey already did.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackKey();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Checks run in order. A visible waiting screen closes the activity. An answering answer card
     * or the correct-error screen is hidden. During loaded answering, the paper type chooses a
     * dialog. Otherwise overlays are unwound and the activity closes. Returns false whenever
     * finish was called, true otherwise.
     */
    public boolean handleBackKey() {
        boolean isFinish = true;
        if (mAnswerWaitFragment != null && mAnswerWaitFragment.isVisible()) {
            finish();
            return false;
        }
        if (action == 0 && mAnswerCardFragment != null && mAnswerCardFragment.isVisible()) {
            setAnswerCardVisible(false);
        } else if (mCorrectErrorFragment != null && mCorrectErrorFragment.isVisible()) {
            toShowCorrectErrorFragment(false);
        } else {
            // In answering with the card ready, back asks first: types 2, 6 and 7 offer to
            // abandon, types 3 and 9 offer to save and exit, and any other type makes back do
            // nothing. In paper mode before the card is ready, back reaches the final finish
            // below.
            if (action == 0 && answerCardInit) {
                if (mJsonObject.get("type").getAsInt() == 2 || mJsonObject.get("type").getAsInt() == 6 ||
                        mJsonObject.get("type").getAsInt() == 7) {
                    final ExitExamDialog exitExamDialog = new ExitExamDialog(this);
                    exitExamDialog.show();
                    exitExamDialog.setNotifyContent("是否放弃本次练习？");
                    exitExamDialog.setLeftText("继续答题");
                    exitExamDialog.setRightText("放弃");
                    exitExamDialog.setLeftColor(ContextCompat.getColor(this, R.color.green_day_001));
                    exitExamDialog.setRightColor(ContextCompat.getColor(this, R.color.text_day_002));
                    exitExamDialog.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitExamDialog.dismiss();
                        }
                    });
                    exitExamDialog.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitExamDialog.dismiss();
                            finish();
                        }
                    });
                } else if (mJsonObject.get("type").getAsInt() == 3 || mJsonObject.get("type").getAsInt() == 9) {
                    final ExitExamDialog exitExamDialog = new ExitExamDialog(this);
                    exitExamDialog.show();
                    exitExamDialog.setNotifyContent("是否保存本次练习并退出？");
                    exitExamDialog.setLeftText("取消");
                    exitExamDialog.setRightText("确定");
                    exitExamDialog.setLeftColor(ContextCompat.getColor(this, R.color.text_day_002));
                    exitExamDialog.setRightColor(ContextCompat.getColor(this, R.color.green_day_001));
                    exitExamDialog.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitExamDialog.dismiss();
                        }
                    });
                    exitExamDialog.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saving dismisses this dialog at once. saveAnswerCard later closes
                            // the activity on success or offers a retry.
                            if (freshness == 0) {
                                exercisePresenter.saveData(realExamBeans.data.id, answerCardData);
                            } else {
                                exercisePresenter.saveData(realExamBeans.data.id, answerCardData);
                            }
                            exitExamDialog.dismiss();
                        }
                    });
                }
            }else {
                if (howToAnalyze != 0 && mAnswerCardFragment != null && mAnswerCardFragment.isVisible()) {
                    setAnswerCardVisible(false);
                } else if (mWrongAnswerCardFragment != null && mWrongAnswerCardFragment.isVisible()) {
                    setWrongAnswerCardVisible(false);
                } else if (mAnswerReportFragment != null && action == 1) {
                    // With a report present in analysis, back alternates: a visible card is
                    // hidden, a hidden report is shown again, and a visible report closes the
                    // activity.
                    if (!mAnswerReportFragment.isVisible() && mAnswerCardFragment != null && mAnswerCardFragment.isVisible()) {
                        setAnswerCardVisible(false);
                        setAnswerReportVisible(false);
                    } else if (!mAnswerReportFragment.isVisible() && mAnswerCardFragment != null && !mAnswerCardFragment.isVisible()) {
                        setAnswerReportVisible(true);
                    } else if (!mAnswerReportFragment.isVisible() && mAnswerCardFragment == null) {
                        setAnswerReportVisible(true);
                    } else if (mAnswerReportFragment.isVisible()) {
                        finish();
                        isFinish = false;
                    } else {
                        finish();
                        isFinish = false;
                    }
                } else {
                    finish();
                    isFinish = false;
                }
            }
        }
        return isFinish;
    }

    /**
     * EventBus delivers this on the main thread. Only event 1 is handled: it reapplies colours
     * from the day_night_mode field, so that field must be set before event 1 is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdate(MessageEvent messageEvent) {
        switch (messageEvent.message) {
            case 1:
                changeDayNight();
                break;
        }
    }

    /**
     * Mode 0 uses the day colours; any other value uses the night colours.
     */
    private void changeDayNight() {
        if (day_night_mode == 0) {
            ll_root.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_day_001));
            tb_analyze.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_day_003));
            tb_correct_error.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_day_003));
            tb_exercise.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_day_003));
            tb_answer_card.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_day_003));
            tv_answer_title.setTextColor(ContextCompat.getColor(this, R.color.text_day_001));
            tv_title_correct_error.setTextColor(ContextCompat.getColor(this, R.color.text_day_001));
        } else {
            ll_root.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_night_001));
            tb_analyze.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_night_003));
            tb_correct_error.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_night_003));
            tb_exercise.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_night_003));
            tb_answer_card.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_night_003));
            tv_answer_title.setTextColor(ContextCompat.getColor(this, R.color.text_night_001));
            tv_title_correct_error.setTextColor(ContextCompat.getColor(this, R.color.text_night_001));
        }
    }

    /**
     * A null or empty arguments string starts nothing, because initView could not parse it.
     */
    public static void newInstance(Context context, String arguments) {
        if (!TextUtils.isEmpty(arguments)) {
            Intent intent = new Intent(context, ExerciseActivity.class);
            intent.putExtra("arguments", arguments);
            context.startActivity(intent);
        }
    }

    /**
     * Umeng page and session tracking, paired with the matching calls in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Each onStop starts another one-second counter that adds to wakeNum. The counter sits in the
     * composite, so it keeps running through later restarts until onDestroy unsubscribes it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(Long tick) {
                                   wakeNum++;
                               }
                           }
                );
        compositeSubscription.add(subscription);
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep a finished
     * activity reachable; messages that arrive after it has been collected are dropped.
     */
    static class AnswerCardInitHandler extends Handler {
        private WeakReference<ExerciseActivity> weakReference;

        public AnswerCardInitHandler(ExerciseActivity exerciseActivity) {
            weakReference = new WeakReference<>(exerciseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() != null) {
                ExerciseActivity mActivity = weakReference.get();
                switch (msg.what) {
                    case ANSWER_CARD_INIT:
                        mActivity.answerCardInit = true;
                        break;
                    case NET_CARD_DATA_GET:
                        mActivity.netCardDataGet = true;
                        break;
                }
                // Fresh answering in paper mode and any id-list analysis without a resumed record
                // build the pager at position 0 as soon as exercise data is seeded.
                if ((mActivity.answerCardInit && mActivity.action == 1 && mActivity.howToAnalyze != 0 && mActivity.freshness == 0)
                        || (mActivity.answerCardInit && mActivity.action == 0 && mActivity.howToAnalyze == 0 && mActivity.freshness == 0)) {
                    mActivity.resetAnalyzeFragment(0);
                } else if ((mActivity.freshness == 1 || mActivity.action == 1) && mActivity.answerCardInit
                        && mActivity.netCardDataGet) {
                    // A saved record waits for both flags. ANSWER_CARD_INIT arrives first and
                    // matches neither branch; NET_CARD_DATA_GET then restores totalTime from
                    // expendTime, copies each stored answer and time into the bean at the same
                    // position, and opens the pager at lastIndex.
                    mActivity.totalTime = mActivity.realExamBeans.data.expendTime;
                    mActivity.totalTime = mActivity.realExamBeans.data.expendTime;
                    // Positions run up to answers.size(). Each position must already have a bean
                    // from setExerciseData, because get(i) is used without a null check.
                    for (int i = 0; i < mActivity.realExamBeans.data.answers.size(); i++) {
                        AnswerCardBean answerCardBean = mActivity.answerCardData.get(i);
                        answerCardBean.answer = mActivity.realExamBeans.data.answers.get(i);
                        answerCardBean.time = mActivity.realExamBeans.data.times.get(i);
                        mActivity.answerCardData.put(i, answerCardBean);
                    }
                    mActivity.resetAnalyzeFragment(mActivity.realExamBeans.data.lastIndex);
                }
            }
        }
    }

    /**
     * An inner class, so getItem and getCount read the activity's current fields on every call and
     * a rebuilt pager picks up changed lists.
     */
    class MyStatePageAdapter extends FragmentStatePagerAdapter {

        public MyStatePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (analyzeType == 0) {
                if (howToAnalyze == 0) {
                    // In paper mode, the page one past the last question is the answer card, which
                    // reuses adapterAnswerCardFragment; getCount adds that page only while
                    // answering.
                    if (position == realExamBeans.data.paper.questions.size()) {
                        if (adapterAnswerCardFragment == null) {
                            adapterAnswerCardFragment = AnswerCardFragment.newInstance();
                        }
                        fragment = adapterAnswerCardFragment;
                    } else {
                        fragment = ExerciseFragment.newInstance(position, realExamBeans.data.name, realExamBeans.data.paper.qcount);
                    }
                }else {
                    // Id-list modes choose a fixed header by howToAnalyze (1, 2, or any other
                    // value) and pass the list size as the total.
                    fragment = (howToAnalyze == 1) ? ExerciseFragment.newInstance(position, "单题解析", exerciseIdList.size()) :
                            ((howToAnalyze == 2) ? ExerciseFragment.newInstance(position, "错题解析", exerciseIdList.size()) :
                                    ExerciseFragment.newInstance(position, "收藏解析", exerciseIdList.size()));
                }
            } else {
                // Wrong-only paging passes the number of wrong positions as the total.
                fragment = ExerciseFragment.newInstance(position, realExamBeans.data.name, wrongExercisePositionList.size());
            }
            return fragment;
        }

        /**
         * Twenty questions while answering give 21 pages, the last being the answer card; the same
         * questions in analysis give 20. Id-list modes count exerciseIdList, and missing data
         * gives 0 pages.
         */
        @Override
        public int getCount() {
            int number = 0;
            if(howToAnalyze == 0){
                if (exerciseBeans != null && exerciseBeans.data != null) {
                    number = (action == 0) ? ((analyzeType == 0) ? exerciseBeans.data.size() + 1 : wrongExercisePositionList.size() + 1) :
                            ((analyzeType == 0) ? exerciseBeans.data.size() : wrongExercisePositionList.size());
                }
            }else {
                if(exerciseIdList != null && exerciseIdList.size() != 0){
                    number = exerciseIdList.size();
                }
            }
            return number;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on a data-set change, so
            // fragments are recreated rather than reused.
            return POSITION_NONE;
        }
    }
}
