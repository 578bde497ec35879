/*
 * Shows the user's evaluation report. On creation it hides the three cards behind a loading view
 * and requests the evaluator detail on an IO thread. Back on the main thread, it reveals the cards
 * and fills the radar chart, progress view, score graph and monthly stats. The right top-bar
 * button fetches share data through DataController, showing a dialog meanwhile, and passes the
 * data to TestUtil.share. Both requests join one CompositeSubscription that onDestroy
 * unsubscribes. onActivityResult forwards results to UMShareAPI, and onResume and onPause report
 * page start and end to MobclickAgent.
 */
package com.solnevik.main.ui.exercise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.exercise.model.EvaluatorDetailBean;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.me.util.TestUtil;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.service.ZtkService;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.ui.GraphView;
import com.solnevik.main.ui.ui.ProgressView;
import com.solnevik.main.ui.ui.RadarCharView;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EvaluateReportActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "EvaluateReportActivity";
    /**
     * These fields are package-private so the ViewBinder can assign them directly; they are null
     * after unbinding.
     */
    @BindView(R.id.graphView)
    GraphView graphView;
    @BindView(R.id.progressView)
    ProgressView progressView;
    @BindView(R.id.radarCharView)
    RadarCharView radarCharView;
    @BindView(R.id.tv_title_titlebar)
    TextView tv_title_titlebar;
    @BindView(R.id.rl_left_topbar)
    RelativeLayout rl_left_topbar;
    @BindView(R.id.cardview_1)
    CardView cardview_1;
    @BindView(R.id.cardview_2)
    CardView cardview_2;
    @BindView(R.id.cardview_3)
    CardView cardview_3;
    @BindView(R.id.loadview)
    View loadview;
    @BindView(R.id.tv_beat)
    TextView tv_beat;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.rl_right_topbar)
    RelativeLayout rl_right_topbar;
    @BindView(R.id.report_tv_day)
    TextView report_tv_day;
    @BindView(R.id.report_tv_time)
    TextView report_tv_time;
    @BindView(R.id.report_tv_speed)
    TextView report_tv_speed;
    /**
     * Created in initDatas and holds both the report request and share requests, so onDestroy can
     * cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private ZtkService mZtkService;
    /**
     * Replaced by a new dialog on each share tap; onDestroy dismisses the last one if any was
     * created.
     */
    private CustomDialog customDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluatereport);
        // Must run before initDatas, which reads the bound views right away.
        ButterKnife.bind(this);

        initDatas();
        setListener();
    }

    private void initDatas() {
        rl_right_topbar.setVisibility(View.VISIBLE);
        // Must be set before any request is added to it, including later share taps.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mZtkService = UniApplication.serviceComponent().getZtkService();
        tv_title_titlebar.setText(R.string.evaluatorReport);

        cardview_1.setVisibility(View.GONE);
        cardview_2.setVisibility(View.GONE);
        cardview_3.setVisibility(View.GONE);
        // The cards stay hidden until the request finishes either way, so the user sees only the
        // loading view meanwhile.
        loadview.setVisibility(View.VISIBLE);
        Observable<EvaluatorDetailBean> evaluatorDetailObservable = mZtkService.getEvaluatorDetail();
        Subscription subscribe = evaluatorDetailObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EvaluatorDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        cardview_1.setVisibility(View.VISIBLE);
                        cardview_2.setVisibility(View.VISIBLE);
                        cardview_3.setVisibility(View.VISIBLE);
                        loadview.setVisibility(View.GONE);

                    }

                    @Override
                    public void onNext(EvaluatorDetailBean evaluatorDetailBean) {
                        cardview_1.setVisibility(View.VISIBLE);
                        cardview_2.setVisibility(View.VISIBLE);
                        cardview_3.setVisibility(View.VISIBLE);
                        loadview.setVisibility(View.GONE);
                        fillDatas(evaluatorDetailBean);
                    }
                });
        mCompositeSubscription.add(subscribe);
    }

    private void fillDatas(EvaluatorDetailBean evaluatorDetailBean) {
        // These defaults are used for any part of the response that is null. For example, with no
        // forecast the graph gets five zeros and a null date array.
        float[] percent = {0, 0, 0, 0, 0};
        float[] scores = {0, 0, 0, 0, 0};
        float[] temp = {0, 0, 0, 0, 0};
        String[] dateTime = null;
        float percentProgressView = 0;
        String score = "0";

        if (evaluatorDetailBean != null && evaluatorDetailBean.data != null) {
            if (evaluatorDetailBean.data.moduleSummary != null) {
                // Response order differs from the radar's slot order: items 0 and 1 keep their
                // slots, while items 2, 3 and 4 go to slots 3, 4 and 2. Items past the fifth are
                // ignored. For example, a third module scoring 80 sets percent[3] to 0.8.
                for (int i = 0; i < evaluatorDetailBean.data.moduleSummary.size(); i++) {
                    EvaluatorDetailBean.ModuleSummaryBean moduleSummaryBean = evaluatorDetailBean.data.moduleSummary.get(i);
                    switch (i) {
                        case 0:
                            percent[0] = moduleSummaryBean.score / 100.0F;
                            break;
                        case 1:
                            percent[1] = moduleSummaryBean.score / 100.0F;
                            break;
                        case 2:
                            percent[3] = moduleSummaryBean.score / 100.0F;
                            break;
                        case 3:
                            percent[4] = moduleSummaryBean.score / 100.0F;
                            break;
                        case 4:
                            percent[2] = moduleSummaryBean.score / 100.0F;
                            break;
                        default:
                            break;
                    }
                }
            }

            if (evaluatorDetailBean.data.powerSummary != null) {
                EvaluatorDetailBean.PowerSummaryBean powerSummaryBean = evaluatorDetailBean.data.powerSummary;
                // beat is treated as a percentage; it feeds both the progress view and the text
                // shown in tv_beat.
                percentProgressView = powerSummaryBean.beat;
                score = String.valueOf(powerSummaryBean.score);
            }

            //分数预测
            if (evaluatorDetailBean.data.forecast != null) {
                EvaluatorDetailBean.ForeCastBean forecastBean = evaluatorDetailBean.data.forecast;
                if (forecastBean.series != null) {
                    // Both arrays take the series length and replace the five-zero defaults. temp
                    // takes each point's data[0] and scores takes data[1], so each point's data
                    // needs at least two entries.
                    temp = new float[forecastBean.series.size()];
                    scores = new float[forecastBean.series.size()];
                    // Holds one more label than there are points. For example, three points give
                    // four labels: "00" and then each name with its first two characters dropped
                    // plus 日. Each name needs at least two characters for substring(2).
                    dateTime = new String[forecastBean.series.size() + 1];// 首位为占位日期
                    dateTime[0] = "00";
                    for (int i = 0; i < forecastBean.series.size(); i++) {
                        temp[i] = forecastBean.series.get(i).data[0];
                        scores[i] = forecastBean.series.get(i).data[1];
                        dateTime[i + 1] = forecastBean.series.get(i).name.substring(2) + "日";
                    }
                }
            }
        }
        // Without a month summary the three stat texts keep their current content.
        if (evaluatorDetailBean != null && evaluatorDetailBean.data != null
                && evaluatorDetailBean.data.monthSummary != null) {
            EvaluatorDetailBean.MonthSummary monthSummary = evaluatorDetailBean.data.monthSummary;
            report_tv_day.setText(monthSummary.dayCount + "天");
            // Divides times by 60 to show minutes.
            report_tv_time.setText(monthSummary.times / 60 + "分钟");
            report_tv_speed.setText(monthSummary.speed + "秒/题");
        }

        radarCharView.setPercent(percent);
        progressView.setPercent(percentProgressView);
        graphView.setDatas(scores, temp, dateTime);

        // The cast truncates, so a beat of 72.6 shows as 72.
        tv_beat.setText("你击败了" + (int) percentProgressView + "%的砖题库用户!");
        tv_score.setText(score);
    }

    private void setListener() {
        rl_left_topbar.setOnClickListener(this);
        rl_right_topbar.setOnClickListener(this);
    }


    /**
     * Passes no extras, because the report fetches its own data on creation.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, EvaluateReportActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_topbar:
                finish();
                break;
            case R.id.rl_right_topbar:
                getImage();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a waiting dialog and then requests share data. The dialog is dismissed on both
     * outcomes, and only code 1000000 passes the data on to sharing; any other code or an error
     * shows a failure toast.
     */
    private void getImage() {
        customDialog = new CustomDialog(this, R.layout.dialog_feedback_commit);
        TextView tv_message = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        tv_message.setText("获取分享数据中...");
        customDialog.show();
        Observable<TestBean> observable = DataController.getInstance().sendImage();
        Subscription imageSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TestBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        customDialog.dismiss();
                        CommonUtils.showToast("获取分享数据失败");
                    }

                    @Override
                    public void onNext(TestBean testBean) {
                        customDialog.dismiss();
                        if (testBean.code == 1000000L) {
                            getImage(testBean.data);
                        } else {
                            CommonUtils.showToast("获取分享数据失败");
                        }
                    }
                });

        // Adding the request lets onDestroy cancel it, so a late response does not touch a
        // destroyed activity.
        mCompositeSubscription.add(imageSubscription);

    }

    /**
     * A null data object gets the same failure toast as a failed request.
     */
    private void getImage(TestBean.Data obj) {
        if (obj != null) {
            final String desc = obj.desc;
            final String title = obj.title;
            final String url = obj.url;
            TestUtil.share(this, desc, title, url);
        } else {
            CommonUtils.showToast("获取分享数据失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to UMShareAPI so it can finish share flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending onNext and onError calls from reaching views after the
        // activity is gone.
        RxUtils.unsubscribeIfNotNull(mCompositeSubscription);
        // An open dialog is dismissed so it does not outlive the activity's window.
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd so the analytics start and end pair up.
        MobclickAgent.onPageStart("EvaluateReportActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EvaluateReportActivity");
        MobclickAgent.onPause(this);
    }
}
