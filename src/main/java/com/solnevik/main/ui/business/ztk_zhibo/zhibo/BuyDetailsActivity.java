/*
 * Shows the purchase page for one course: a WebView renders the course page from the base URL,
 * while a course-detail request fills native views with the title, teacher, date, price and a
 * bottom bar chosen from the purchase state and limit status. Intent extras carry up to four
 * alternative course ids, and loadData, loadDetail, getSendClass, addFreeCourse and the pay
 * buttons each pick among them in their own order. The detail response stores teacher_informatioin
 * and buyDetailsRid, which initBuyDetailsData and initChat read later. A DownCountTime inner timer
 * redraws either the day count or the hour, minute and second views. A loading dialog opens on
 * each page start and closes on page finish, on a request error or on exit.
 */
package com.solnevik.main.ui.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.business.main.MainTabActivity;
import com.solnevik.main.ui.business.ztk_zhibo.pay.PayDetailActivity;
import com.solnevik.main.ui.business.ztk_zhibo.xiaonengsdk.XiaoNengHomeActivity;
import com.solnevik.main.ui.listener.AdvancedDownTimer;
import com.solnevik.main.ui.mvpmodel.ShareInfo;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDetailBean;
import com.solnevik.main.ui.mvpmodel.zhibo.FreeOrderBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.network.RetrofitManager;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.Method;
import com.solnevik.main.ui.utils.NetUtil;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.ShareUtil;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Screen built on XiaoNengHomeActivity, which supplies the chat fields that initChat fills and the
 * fragment hooks stubbed at the end. It handles clicks on its own buttons through onClick.
 */
public class BuyDetailsActivity extends XiaoNengHomeActivity implements View.OnClickListener {

    private static final String TAG = "BuyDetailsActivity";
    /**
     * Created in code rather than taken from the layout, then added to vFraContainer; onDestroy
     * clears it, detaches it, destroys it and sets it to null.
     */
    private WebView wb_buy_lesson;
    /**
     * Becomes true at the first onPageFinished and is never reset; it gates the reloads in onPause
     * and onRestart, so nothing reloads before the first page has finished.
     */
    private boolean isLoading = false;

    private RelativeLayout button_titleBar_back;
    private ViewGroup vFraContainer;
    private TextView textView_titleBar_info;
    private TextView lessioninfo_title;
    private TextView lession_date;
    private TextView lession_lessiontime;
    private TextView lession_teacher;
    private TextView lession_price;
    private TextView tv_jujiesu;
    private TextView tv_xainzhao;
    private TextView tv_xainzhao2;
    private Button lession_pay;
    private TextView lession_hours_tv;
    private TextView lession_seconds_tv;
    private TextView colon;
    private TextView lession_minutes_tv;
    private TextView lession_days_tv;
    private TextView lession_day;
    private TextView lession_buy;
    private TextView lession_buy2;
    private TextView lession_total;
    private TextView lession_total2;
    private TextView lession_details;
    private TextView lession_ren;
    private PercentRelativeLayout rlBottom2;
    private PercentRelativeLayout rl_xuexi;
    private Button bt_dingbu;
    private PercentRelativeLayout rl_tingshou;
    private PercentRelativeLayout rl_shouqin;
    private ScrollView buydetails_scrollview;
    /**
     * Read from the Status extra with a default of 0; only the value 1 matters, making
     * onPageFinished call artdialog.
     */
    private int status;
    /**
     * Assigned only by the limit-status 2 and 3 branches and stays null otherwise, which is why
     * every cancel is preceded by a null check.
     */
    private DownCountTime mDownCountTime;
    private Button bt_zixun, bt_zixun2;
    /**
     * Collects the detail and share requests so that onDestroy can unsubscribe them in one call.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * NetClassId, msgNetClassId, mNetClassId and advNetClassId are alternative course ids from the
     * intent, and any of them may be null. Each consumer walks them in its own order, described
     * where it is used.
     */
    private String NetClassId;
    private String msgNetClassId;
    private String photo_url;
    /**
     * Set to this by showLoadingDialog and artdialog, then walked up to null by both dismiss
     * methods, so it is non-null only between a show and the next dismiss.
     */
    private Activity activity;
    private int userid;
    private String username;
    private String rid;
    private Button bt_rl_xuexi;
    private RelativeLayout rl_lession_teacher;
    private RelativeLayout rl_lession_time;
    private TextView colon2;
    /**
     * The teacher rid from the detail response. It stays null until onNext runs and is passed to
     * the chat as goods_id.
     */
    private String buyDetailsRid;
    private RelativeLayout layout_titleBar;
    private Button bt_share;
    private String mNetClassId;
    private String advNetClassId;
    private String mRid;
    private CustomDialog mLoadingDialog;
    private CustomDialog customDialog;
    private TextView tvPhoneNumber;
    private boolean mToHome;
    /**
     * Together with mToHome, decides whether the title-bar back button opens MainTabActivity
     * before finishing.
     */
    private boolean isJpush;
    /**
     * Numeric id used by the detail request, the free-course request and the LiveVideoActivity
     * extras; both loadData and addFreeCourse rewrite it.
     */
    private int courseId;
    /**
     * Day part of the most recent countdown tick, written only by DownCountTime.onTick.
     */
    private int dayTime2;
    /**
     * Detail payload saved by initData's onNext. initBuyDetailsData reads it without a null check,
     * so it runs only after a response with code 1000000.
     */
    private CourseDetailBean.TeacherInformatioinBean teacher_informatioin;

    @Override
    protected int onSetRootViewId() {
        // Android accepts requestWindowFeature only before the content view is set, so this call
        // must stay ahead of any setContentView for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_buydetails;
    }

    @Override
    protected void onInitView() {
        // The extras are read first because loadDetail and loadData below choose the URL and the
        // course ids from them.
        Intent bIntent = getIntent();
        userid = SpUtils.getUid();
        username = SpUtils.getUname();
        status = bIntent.getIntExtra("Status", 0);
        NetClassId = bIntent.getStringExtra("NetClassId");
        msgNetClassId = bIntent.getStringExtra("msgNetClassId");
        mNetClassId = bIntent.getStringExtra("mNetClassId");
        advNetClassId = bIntent.getStringExtra("AdvNetClassId");
        Log.e("NetClassId", NetClassId + "NetClassId");
        isJpush = bIntent.getBooleanExtra("isJpush", false);
        rid = bIntent.getStringExtra("rid");
        mRid = bIntent.getStringExtra("PRid");
        mToHome = bIntent.getBooleanExtra("toHome", false);

        Log.e("RID", rid + "rid");
        // Must be ready before loadData, since initData adds its request to this composite.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        button_titleBar_back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);
        textView_titleBar_info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        layout_titleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);

        vFraContainer = (PercentFrameLayout) findViewById(R.id.framelayout);
        // Below API 20 the WebView is built on the application context, so it holds no reference
        // to this activity; from API 20 on it is built on the activity itself.
        if (Build.VERSION.SDK_INT < 20) {
            LogUtils.d(TAG, "BuyDetailsActivity onInitView: new WebView(this.getApplicationContext());");
            wb_buy_lesson = new WebView(getApplicationContext());
        } else {
            wb_buy_lesson = new WebView(this);
            LogUtils.d(TAG, "BuyDetailsActivity onInitView: new WebView(this));");
        }
        // MATCH_PARENT in both directions makes the page fill the frame container it is added to.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wb_buy_lesson.setLayoutParams(params);
        vFraContainer.addView(wb_buy_lesson);

        textView_titleBar_info.setText("课程详情");
        lessioninfo_title = (TextView) findViewById(R.id.lessioninfo_title);
        lession_date = (TextView) findViewById(R.id.lession_date);
        lession_lessiontime = (TextView) findViewById(R.id.lession_lessiontime);
        lession_teacher = (TextView) findViewById(R.id.lession_teacher);
        lession_price = (TextView) findViewById(R.id.lession_prices);
        tv_jujiesu = (TextView) findViewById(R.id.tv_jujiesu);
        tv_xainzhao = (TextView) findViewById(R.id.tv_xainzhao);
        tv_xainzhao2 = (TextView) findViewById(R.id.tv_xainzhao2);
        lession_pay = (Button) findViewById(R.id.lession_pay);
        lession_seconds_tv = (TextView) findViewById(R.id.lession_seconds_tv);//秒
        colon = (TextView) findViewById(R.id.colon);//：
        lession_minutes_tv = (TextView) findViewById(R.id.lession_minutes_tv);//分
        colon2 = (TextView) findViewById(R.id.colon2);//：
        lession_hours_tv = (TextView) findViewById(R.id.lession_hours_tv);//时
        lession_days_tv = (TextView) findViewById(R.id.lession_days_tv);//天
        lession_day = (TextView) findViewById(R.id.lession_day);//天
        lession_buy = (TextView) findViewById(R.id.lession_buy);
        lession_buy2 = (TextView) findViewById(R.id.lession_buy2);
        lession_total = (TextView) findViewById(R.id.lession_total);
        lession_total2 = (TextView) findViewById(R.id.lession_total2);
        lession_details = (TextView) findViewById(R.id.lession_detailss);
        lession_ren = (TextView) findViewById(R.id.lession_ren);


        rlBottom2 = (PercentRelativeLayout) findViewById(R.id.rlBottom2);
        rl_xuexi = (PercentRelativeLayout) findViewById(R.id.rl_xuexi);
        bt_dingbu = (Button) findViewById(R.id.bt_dingbu);
        rl_tingshou = (PercentRelativeLayout) findViewById(R.id.rl_tingshou);
        rl_shouqin = (PercentRelativeLayout) findViewById(R.id.rl_shouqin);
        buydetails_scrollview = (ScrollView) findViewById(R.id._buydetails_scrollview);
        bt_zixun = (Button) findViewById(R.id.bt_zixun);
        bt_zixun2 = (Button) findViewById(R.id.bt_zixun2);
        bt_rl_xuexi = (Button) findViewById(R.id.bt_rl_xuexi);
        rl_lession_teacher = (RelativeLayout) findViewById(R.id.rl_lession_teacher);
        rl_lession_time = (RelativeLayout) findViewById(R.id.rl_lession_time);
        bt_share = (Button) findViewById(R.id.bt_share);
        tvPhoneNumber = (TextView) findViewById(R.id.tv3);
        // The phone text comes from stored preferences, not from the detail response.
        tvPhoneNumber.setText(SpUtils.getCoursePhone());


        // The click and touch listeners are attached before any request can return and change the
        // bottom bar.
        initTitleBar();
        // loadDetail installs the WebViewClient and starts the page load. Its onPageStarted also
        // calls showLoadingDialog, which reuses the same dialog instance, so the call that follows
        // does not open a second one.
        loadDetail();
        showLoadingDialog();
        wb_buy_lesson.getSettings().setJavaScriptEnabled(true);
        wb_buy_lesson.getSettings().setAllowFileAccess(true);
        wb_buy_lesson.getSettings().setBuiltInZoomControls(true);
        // Passing false lets the page fetch its images over the network.
        wb_buy_lesson.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 21) {// 适配5.0不允许http和https混合使用的情况
            wb_buy_lesson.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The native detail request starts after the WebView has been set up.
        loadData();
    }
    /*
  加载数据
   */

    public void loadData() {
        // Each non-null id starts its own detail request. For example, rid "12" and advNetClassId
        // "30" send two requests, for 12 and then for 30, and courseId ends as 30. Every onNext
        // overwrites teacher_informatioin and rebuilds the views, so the screen shows whichever
        // response arrives last. NetClassId is not read here, and a non-numeric id makes
        // Integer.parseInt throw NumberFormatException.
        if (rid != null) {
            courseId = Integer.parseInt(rid);
            initData();
        }
        if (msgNetClassId != null) {
            courseId = Integer.parseInt(msgNetClassId);
            initData();
        }
        if (mNetClassId != null) {
            courseId = Integer.parseInt(mNetClassId);
            initData();
        }
        if (advNetClassId != null) {
            courseId = Integer.parseInt(advNetClassId);
            initData();

        }
    }


    @Override
    public boolean setSupportFragment() {
        // No fragments are hosted on this screen, so the base class is told false.
        return false;
    }

    private void initData() {
        // getCourseDetail reads courseId when the call is made, so later changes to the field do
        // not alter a request already built. The work runs on the io scheduler and results arrive
        // on the main thread, where the views are updated.
        mCompositeSubscription.add(DataController.getInstance()
                .getCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure dismisses the loading dialog here; on success the dialog
                        // is left for onPageFinished to close.
                        dismissLoadingDialog();
                        CommonUtils.showToast("获取课程详情失败");
                    }

                    @Override
                    public void onNext(CourseDetailBean couseDetails) {
                        // Only code 1000000 fills the views. Any other code leaves them unchanged
                        // and shows no message.
                        if (couseDetails.code == 1000000) {
                            teacher_informatioin = couseDetails.data.teacher_informatioin;
                            buyDetailsRid = teacher_informatioin.getRid();
                            initBuyDetailsData();
                        }


                    }
                }));
    }

    private Dialog dialog;

    /**
     * Shows pop_window2 at most once per activity, because the dialog is built only while the
     * field is null, and closes it 1000 ms later.
     */
    private void artdialog() {
        // activity is set to this right before the check, so the null check below always passes.
        activity = this;
        if (activity != null) {
            if (dialog == null) {
                try {
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_window2, null);
                    dialog =
                            new AlertDialog.Builder(this, R.style.dialog).create();
                    // show() comes first, so the window's content is replaced after the
                    // AlertDialog has installed its own layout.
                    dialog.show();
                    dialog.getWindow().setContentView(relativeLayout);
// 实例化Timer类
                    final Timer t = new Timer();
                    // Timer runs the task on its own background thread; calling cancel() after the
                    // dismiss ends that timer.
                    t.schedule(new TimerTask() {//开启一个定时器，一秒后执行关闭dialog
                        public void run() {
                            dialog.dismiss();
                            t.cancel();

                        }

                    }, 1000);


                } catch (Exception e) {
                }


            }
        }

    }

    /**
     * Walking up through getParent always leaves the activity field null for the next show call to
     * reset. The dialog is dismissed if it was ever built, and any exception is printed and
     * ignored.
     */
    private void dismissartdialog() {
        while (activity != null) {
            activity = activity.getParent();
        }
        try {

            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog on the first call and reuses it afterwards. show() runs only while
     * Method.isActivityFinished returns false for this activity, so page callbacks that arrive
     * during teardown do not open it.
     */
    private void showLoadingDialog() {
        activity = this;
        if (!Method.isActivityFinished(activity)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new CustomDialog(this, R.layout.dialog_type2);
                TextView title = (TextView) mLoadingDialog.mContentView.findViewById(R.id.tv_notify_message);
                title.setText("正在加载");
            }
            mLoadingDialog.show();
        }
    }

    /**
     * Public, and may be called when nothing is showing: a null dialog is skipped, and an
     * exception from dismiss is printed, logged and swallowed.
     */
    public void dismissLoadingDialog() {
        while (activity != null) {
            activity = activity.getParent();
        }
        try {

            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", "" + e.getMessage());
        }
    }


    /**
     * Wires the five click targets to onClick and swaps the floating buttons according to the
     * scroll position.
     */
    private void initTitleBar() {
        bt_zixun.setOnClickListener(this);
        bt_zixun2.setOnClickListener(this);
        bt_dingbu.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        button_titleBar_back.setOnClickListener(this);
        buydetails_scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event. At the top only bt_zixun shows; once scrolled,
                // bt_dingbu and bt_zixun2 show instead. The state reflects scrollY at the moment
                // the event arrives.
                if (buydetails_scrollview.getScrollY() == 0) {
                    bt_dingbu.setVisibility(View.GONE);
                    bt_zixun2.setVisibility(View.GONE);
                    bt_zixun.setVisibility(View.VISIBLE);
                } else {
                    bt_dingbu.setVisibility(View.VISIBLE);
                    bt_zixun.setVisibility(View.GONE);
                    bt_zixun2.setVisibility(View.VISIBLE);
                }

                // Returning false leaves the event to the ScrollView, so it still scrolls.
                return false;
            }
        });

    }

    private void getSendClass() {
        customDialog = new CustomDialog(this, R.layout.dialog_feedback_commit);
        TextView mNotifyMessage = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        mNotifyMessage.setText("获取分享数据中...");
        customDialog.show();
        // Later non-null ids overwrite earlier ones, so msgNetClassId wins over advNetClassId,
        // then mNetClassId, then NetClassId. rid is not consulted, and with all of them null the
        // request goes out with 0. For example, NetClassId "5" and advNetClassId "9" send 9.
        long id = 0;
        if (NetClassId != null)
            id = Long.parseLong(NetClassId);
        if (mNetClassId != null)
            id = Long.parseLong(mNetClassId);
        if (advNetClassId != null)
            id = Long.parseLong(advNetClassId);
        if (msgNetClassId != null)
            id = Long.parseLong(msgNetClassId);
        Subscription imageSubscription = DataController.getInstance()
                .sendClass(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<ShareInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path and every response both close the progress dialog before
                        // anything else happens.
                        customDialog.dismiss();
                        CommonUtils.showToast("获取分享数据失败");
                    }

                    @Override
                    public void onNext(BaseResponseModel<ShareInfo> testBean) {
                        customDialog.dismiss();
                        // Only code 1000000 opens sharing with the returned desc, title and url;
                        // any other code shows the failure toast.
                        if (testBean.code == 1000000) {
                            ShareUtil.share(BuyDetailsActivity.this,
                                    testBean.data.desc,
                                    testBean.data.title,
                                    testBean.data.url);
                        } else {
                            CommonUtils.showToast("获取分享数据失败");
                        }
                    }
                });

        // Added after subscribe so that onDestroy can cancel it if the screen closes mid-request.
        mCompositeSubscription.add(imageSubscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                // Arriving from a push or with toHome set returns to MainTabActivity first. The
                // extra teardown here is repeated by onDestroy once finish runs.
                if (isJpush || mToHome) {
                    Intent intent = new Intent(this, MainTabActivity.class);
                    startActivity(intent);

                    if (dialog != null)
                        dialog.dismiss();
                    dismissLoadingDialog();
                    try {

                        if (mDownCountTime != null) mDownCountTime.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.bt_share:
                // Sharing is attempted only while NetUtil reports a connection; otherwise a toast
                // is shown.
                if (NetUtil.isConnected()) {
                    getSendClass();
                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                }
                break;

            // Both consult buttons behave the same way; only their visibility depends on the
            // scroll position. logIn comes from the base class and runs before the chat window
            // opens.
            case R.id.bt_zixun2:
                if (NetUtil.isConnected()) {
                    logIn();
                    initChat();
                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                }
                break;
            case R.id.bt_zixun:
                if (NetUtil.isConnected()) {
                    logIn();
                    initChat();
                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                }

                break;
            case R.id.bt_dingbu:
                // A programmatic scroll does not fire the touch listener, so the buttons are
                // switched to the top-of-page state by hand.
                buydetails_scrollview.scrollTo(0, 0);//在这里设置需要滚动到的位置
                bt_dingbu.setVisibility(View.GONE);
                bt_zixun2.setVisibility(View.GONE);
                bt_zixun.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initChat() {
        // Each call builds a fresh ChatParamsBody. settingid, groupName, chatparams and startChat
        // are inherited fields, and goods_id is buyDetailsRid, which is null if the detail
        // response has not arrived yet.
        chatparams = new ChatParamsBody();
        chatparams.itemparams.appgoodsinfo_type = 1;//商品信息类型
        chatparams.itemparams.clientgoodsinfo_type = 1; //页面展示类型
        chatparams.itemparams.clicktoshow_type = 1;
        chatparams.itemparams.goods_id = buyDetailsRid;

        startChat = Ntalker.getInstance().startChat(getApplicationContext(), settingid, groupName, null, null, chatparams);
        // A return of 0 is logged as success, and any other value is logged as the error code.
        if (startChat == 0) {
            Log.e("startChat", "打开聊窗成功");
        } else {
            Log.e("startChat", "打开聊窗失败，错误码:" + startChat);
        }
    }


    /**
     * Chooses the bottom bar by checking isBuy first, then whether the price is above zero, then
     * the limit status, and attaches the matching click handler to lession_pay or bt_rl_xuexi.
     */
    private void initBuyDetailsData() {
        //文字
        if (TextUtils.isEmpty(teacher_informatioin.getTitle()) == true
                && TextUtils.isEmpty(Integer.toString(teacher_informatioin.getTimeLength())) == true) {
            rl_lession_time.setVisibility(View.GONE);
        } else {
            lessioninfo_title.setText(teacher_informatioin.getTitle());
            // For example, a time length of 24 renders as （24课时）.
            lession_lessiontime.setText("（" + (teacher_informatioin.getTimeLength()) + "课时）");
        }


        // A null or empty teacher name hides the whole teacher row.
        if (TextUtils.isEmpty(teacher_informatioin.getTeacherName()) == false) {
            lession_teacher.setText(teacher_informatioin.getTeacherName());
            Log.e("name", teacher_informatioin.getTeacherName());
            Log.e("name", teacher_informatioin.getTeacherName());
        } else {

            rl_lession_teacher.setVisibility(View.GONE);
        }

        lession_date.setText(teacher_informatioin.getStudyDate());


        //支付方式
        if (teacher_informatioin.getIsBuy() == 1) {
            rlBottom2.setVisibility(View.INVISIBLE);
            rl_xuexi.setVisibility(View.VISIBLE);
            bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                    // rid is sent as an int here, while NetClassId is sent as a string of the same
                    // number.
                    intent.putExtra("rid", courseId);
                    intent.putExtra("NetClassId", "" + courseId);
                    startActivity(intent);
                    finish();
                }
            });


        } else {
            // Paid courses branch on limit status. A status that matches none of the branches
            // below leaves the bottom views as the layout defines them.
            if (teacher_informatioin.getActualPrice() > 0) {
                //限时抢购
                if (teacher_informatioin.getLimitStatus() == 2) {
                    // Limit status 2 shows the price and a countdown, labels the pay button 未开始,
                    // and makes a tap show only a toast.
                    lession_price.setText("" + teacher_informatioin.getActualPrice());
                    // With limitUserCount 0, tv_xainzhao shows 0 beside the lession_buy label;
                    // otherwise lession_buy shows limitUserCount next to the lession_total label.
                    if (teacher_informatioin.limitUserCount == 0) {
                        tv_xainzhao.setText("0");
                        tv_xainzhao.setTextColor(Color.parseColor("#f25a07"));
                        lession_buy.setText("人已抢");
                        lession_buy.setTextColor(Color.parseColor("#666666"));
                    } else {
                        lession_buy.setText(String.valueOf(teacher_informatioin.getLimitUserCount()));
                        lession_total.setText("名额");
                    }

                    tv_jujiesu.setText("距开始");
                    // limitTimes is multiplied by 1000 and passed as both the total and the
                    // remaining time, with a 1000 ms tick; each tick divides by 1000 again. For
                    // example, 3600 becomes 3,600,000.
                    long limitTimes = teacher_informatioin.getLimitTimes();
                    mDownCountTime = new DownCountTime(1000,
                            limitTimes * 1000,
                            limitTimes * 1000);
                    mDownCountTime.start();
                    lession_pay.setText("未开始");
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(BuyDetailsActivity.this, "抢购未开始，请耐心等待", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (teacher_informatioin.getLimitStatus() == 3) {
                    // Limit status 3 shows the price, a running countdown and a pay button that
                    // opens PayDetailActivity.
                    lession_price.setText("" + teacher_informatioin.getActualPrice());
                    if (teacher_informatioin.limitUserCount == 0) {
                        tv_xainzhao.setText("" + teacher_informatioin.getTotal());
                        tv_xainzhao.setTextColor(Color.parseColor("#f25a07"));
                        lession_buy.setText("人已抢");
                        lession_buy.setTextColor(Color.parseColor("#666666"));
                    } else {
                        // The remaining places are limitUserCount minus total. For example, 50 and
                        // 12 show 38.
                        lession_buy.setText("" + (teacher_informatioin.getLimitUserCount() - teacher_informatioin.getTotal()));
                        lession_total.setText("名额");

                    }

                    // Unlike status 2, tv_jujiesu and the pay button text keep their values from
                    // the layout here.
                    long limitTimes = teacher_informatioin.getLimitTimes();
                    mDownCountTime = new DownCountTime(1000,
                            limitTimes * 1000,
                            limitTimes * 1000);
                    mDownCountTime.start();

                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The connection is checked at tap time, so a lost connection shows a
                            // toast instead of opening the pay screen.
                            if (NetUtil.isConnected()) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                // The ids for the pay screen are chosen in this order: mNetClassId
                                // together with mRid, then advNetClassId, msgNetClassId and
                                // NetClassId. mNetClassId without mRid falls through, and with
                                // none set only userid and username are sent.
                                if (mNetClassId != null && mRid != null) {
                                    intent.putExtra("rid", mRid);
                                    intent.putExtra("NetClassId", mNetClassId);
                                } else if (advNetClassId != null) {
                                    intent.putExtra("rid", advNetClassId);
                                    intent.putExtra("NetClassId", advNetClassId);
                                } else if (msgNetClassId != null) {
                                    intent.putExtra("rid", msgNetClassId);
                                    intent.putExtra("NetClassId", msgNetClassId);
                                } else if (NetClassId != null) {
                                    intent.putExtra("rid", NetClassId);
                                    intent.putExtra("NetClassId", NetClassId);
                                }

                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                // Calling finish() right after startActivity takes this screen off
                                // the back stack.
                                finish();
                            } else {
                                CommonUtils.showToast("网络错误，请检查您的网络");
                            }

                        }
                    });

                } else if (teacher_informatioin.getLimitStatus() == 4) {
                    // Statuses 4, 5, 8 and 9 all show rl_shouqin in place of the purchase bar,
                    // while status 6 shows rl_tingshou.
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 5) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 6) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_tingshou.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 7) {
                    // Status 7 has no countdown, and all clock views are hidden. With
                    // limitUserCount 0, lession_details shows total beside lession_ren.
                    if (teacher_informatioin.limitUserCount == 0) {
                        rlBottom2.setVisibility(View.VISIBLE);
                        lession_price.setText("" + teacher_informatioin.getActualPrice());
                        lession_details.setVisibility(View.VISIBLE);
                        lession_ren.setVisibility(View.VISIBLE);
                        lession_total.setVisibility(View.GONE);
                        lession_buy.setVisibility(View.GONE);
                        lession_hours_tv.setVisibility(View.GONE);
                        colon2.setVisibility(View.GONE);
                        lession_minutes_tv.setVisibility(View.GONE);
                        colon.setVisibility(View.GONE);
                        lession_seconds_tv.setVisibility(View.GONE);
                        tv_xainzhao.setVisibility(View.GONE);
                        tv_jujiesu.setVisibility(View.GONE);
                        lession_details.setText("" + teacher_informatioin.getTotal());


                        lession_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetUtil.isConnected()) {
                                    // Uses the same id order and extras as the status 3 pay
                                    // handler.
                                    Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                    if (mNetClassId != null && mRid != null) {
                                        intent.putExtra("rid", mRid);
                                        intent.putExtra("NetClassId", mNetClassId);
                                    } else if (advNetClassId != null) {
                                        intent.putExtra("rid", advNetClassId);
                                        intent.putExtra("NetClassId", advNetClassId);
                                    } else if (msgNetClassId != null) {
                                        intent.putExtra("rid", msgNetClassId);
                                        intent.putExtra("NetClassId", msgNetClassId);
                                    } else if (NetClassId != null) {
                                        intent.putExtra("rid", NetClassId);
                                        intent.putExtra("NetClassId", NetClassId);
                                    }

                                    intent.putExtra("userid", userid);
                                    intent.putExtra("username", username);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    CommonUtils.showToast("网络错误，请检查您的网络");
                                }

                            }

                        });
                    } else {
                        // A non-zero limitUserCount swaps to the second set of views
                        // (lession_buy2, lession_total2, tv_xainzhao2). Using INVISIBLE rather
                        // than GONE keeps the space of the hidden originals in the layout.
                        rlBottom2.setVisibility(View.VISIBLE);
                        lession_price.setText("" + teacher_informatioin.getActualPrice());
                        lession_total.setVisibility(View.INVISIBLE);
                        lession_total2.setVisibility(View.VISIBLE);
                        lession_buy.setVisibility(View.INVISIBLE);
                        lession_buy2.setVisibility(View.VISIBLE);
                        lession_hours_tv.setVisibility(View.GONE);
                        colon2.setVisibility(View.GONE);
                        lession_minutes_tv.setVisibility(View.GONE);
                        colon.setVisibility(View.GONE);
                        lession_seconds_tv.setVisibility(View.GONE);
                        tv_xainzhao.setVisibility(View.INVISIBLE);
                        tv_xainzhao2.setVisibility(View.VISIBLE);
                        tv_jujiesu.setVisibility(View.INVISIBLE);

                        // For example, limitUserCount 100 and total 40 show 60.
                        lession_buy2.setText("" + (teacher_informatioin.getLimitUserCount() - teacher_informatioin.getTotal()));
                        lession_total2.setText("名额");


                        lession_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetUtil.isConnected()) {
                                    Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                    if (mNetClassId != null && mRid != null) {
                                        intent.putExtra("rid", mRid);
                                        intent.putExtra("NetClassId", mNetClassId);
                                    } else if (advNetClassId != null) {
                                        intent.putExtra("rid", advNetClassId);
                                        intent.putExtra("NetClassId", advNetClassId);
                                    } else if (msgNetClassId != null) {
                                        intent.putExtra("rid", msgNetClassId);
                                        intent.putExtra("NetClassId", msgNetClassId);
                                    } else if (NetClassId != null) {
                                        intent.putExtra("rid", NetClassId);
                                        intent.putExtra("NetClassId", NetClassId);
                                    }

                                    intent.putExtra("userid", userid);
                                    intent.putExtra("username", username);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    CommonUtils.showToast("网络错误，请检查您的网络");
                                }
                            }
                        });
                    }

                } else if (teacher_informatioin.getLimitStatus() == 8) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 9) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                }

            } else if (teacher_informatioin.getLimitStatus() == 2) {
                // A free course with status 2 gets the same not-started countdown display as a
                // paid one.
                lession_price.setText("" + teacher_informatioin.getActualPrice());
                if (teacher_informatioin.limitUserCount == 0) {
                    tv_xainzhao.setText("0");
                    tv_xainzhao.setTextColor(Color.parseColor("#f25a07"));
                    lession_buy.setText("人已抢");
                    lession_buy.setTextColor(Color.parseColor("#666666"));
                } else {
                    lession_buy.setText(String.valueOf(teacher_informatioin.getLimitUserCount()));
                    lession_total.setText("名额");
                }

                tv_jujiesu.setText("距开始");
                long limitTimes = teacher_informatioin.getLimitTimes();
                mDownCountTime = new DownCountTime(1000,
                        limitTimes * 1000,
                        limitTimes * 1000);
                mDownCountTime.start();
                lession_pay.setText("未开始");
                lession_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(BuyDetailsActivity.this, "抢购未开始，请耐心等待", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (teacher_informatioin.getLimitStatus() == 4) {
                // As for paid courses, statuses 4, 5, 8 and 9 show rl_shouqin and status 6 shows
                // rl_tingshou.
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_shouqin.setVisibility(View.VISIBLE);
            } else if (teacher_informatioin.getLimitStatus() == 5) {
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_shouqin.setVisibility(View.VISIBLE);
            } else if (teacher_informatioin.getLimitStatus() == 6) {
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_tingshou.setVisibility(View.VISIBLE);
            } else if (teacher_informatioin.getLimitStatus() == 8) {
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_shouqin.setVisibility(View.VISIBLE);
            } else if (teacher_informatioin.getLimitStatus() == 9) {
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_shouqin.setVisibility(View.VISIBLE);
            } else {
                // Every other status of a free course, including 3 and 7, shows the study button.
                // A tap enrolls the course through addFreeCourse after showing the loading dialog.
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_xuexi.setVisibility(View.VISIBLE);
                bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isConnected()) {
                            showLoadingDialog();
                            addFreeCourse();
                        } else {
                            CommonUtils.showToast("网络错误，请检查您的网络");
                        }
                    }
                });
            }
        }
    }


    private void addFreeCourse() {

        // Later matches win here: NetClassId over msgNetClassId over advNetClassId. Without any of
        // these, courseId keeps the value loadData left. For example, with rid "12" and NetClassId
        // "34", loadData requested 12 and this call sends 34.
        if (advNetClassId != null) {
            courseId = Integer.parseInt(advNetClassId);
        }
        if (msgNetClassId != null) {
            courseId = Integer.parseInt(msgNetClassId);
        }

        if (NetClassId != null) {
            courseId = Integer.parseInt(NetClassId);
        }
        Log.e("courseId", courseId + "```");

        // On code 1000000, the same courseId chosen above also goes into the LiveVideoActivity
        // extras.
        DataController.getInstance()
                .addFreeCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FreeOrderBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        CommonUtils.showToast("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(FreeOrderBean freeOrderBean) {
                        // Among response codes, only 1000000 and -6 dismiss the loading dialog. On
                        // any other code it stays up until the next page finish or onDestroy. An
                        // error dismisses it and shows a toast.
                        if (freeOrderBean.code == 1000000) {
                            dismissLoadingDialog();
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                            intent.putExtra("rid", courseId);
                            intent.putExtra("NetClassId", "" + courseId);
                            startActivity(intent);
                            finish();
                        } else if (freeOrderBean.code == -6) {
                            dismissLoadingDialog();
                            CommonUtils.showToast("订单中含有未上线或者已下线的课程!");

                        }
                    }
                });
    }

    private void loadDetail() {
        // Returning true consumes every long press, so it never reaches the WebView's own
        // long-press handling.
        wb_buy_lesson.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wb_buy_lesson.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Falling through to super lets the WebView load each link itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including the reloads from onPause and onRestart, shows the
                // loading dialog again.
                showLoadingDialog();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page finish is the usual close for the loading dialog, since the success path in
                // initData does not dismiss it.
                dismissLoadingDialog();
                if (status == 1) {
                    artdialog();
                }

                isLoading = true;
            }
        });
        // SINGLE_COLUMN lays the page out as one column the width of the view.
        wb_buy_lesson.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The URL takes its id in this order: rid, msgNetClassId, mNetClassId, advNetClassId.
        // NetClassId alone loads no page. For example, rid "12" loads the base URL followed by
        // c/v1/courses/12.
        if (rid != null) {
            wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + rid);
            Log.e("url", RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + rid);
        } else if (msgNetClassId != null) {
            wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + msgNetClassId);
        } else if (mNetClassId != null) {
            wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + mNetClassId);
        } else if (advNetClassId != null) {
            wb_buy_lesson.loadUrl(RetrofitManager.getInstance().getBaseUrl() + "c/v1/courses/" + advNetClassId);
        }
    }

    /**
     * Countdown that writes into the outer activity's clock views. Only onTick changes the UI;
     * onFinish and onPause just log.
     */
    class DownCountTime extends AdvancedDownTimer {

        public DownCountTime(long mDownTimeInterval, long mTotalTime, long mRemainTime) {
            super(mDownTimeInterval, mTotalTime, mRemainTime);
        }

        @Override
        public void onFinish() {
            LogUtils.d(TAG, "--onFinish>");
        }

        @Override
        public void onPause() {
            LogUtils.d(TAG, "--onPause>");
        }

        @Override
        public void onTick(long millisUnFinished, int percent) {
            LogUtils.d(TAG, "--onTick> " + millisUnFinished + " ---> " + percent);

            // The seconds left are formatted and split on ';', and indexes 0 to 3 fill the day,
            // hour, minute and second views. For example, 90,000,000 ms left becomes 90000 before
            // formatting.
            String[] split = Utils.formatTime(millisUnFinished / 1000).split(";");

            dayTime2 = Integer.parseInt(split[0]);

            // A day or more shows only the day count and hides the clock. Below one day, the day
            // views are GONE and the three clock fields are shown with colons between them.
            if (dayTime2 >= 1) {
                lession_days_tv.setText(split[0]);
                lession_days_tv.setVisibility(View.VISIBLE);
                lession_day.setVisibility(View.VISIBLE);
                lession_seconds_tv.setVisibility(View.INVISIBLE);
                colon.setVisibility(View.INVISIBLE);
                lession_minutes_tv.setVisibility(View.INVISIBLE);
                colon2.setVisibility(View.INVISIBLE);
                lession_hours_tv.setVisibility(View.INVISIBLE);
            } else {
                lession_days_tv.setVisibility(View.GONE);
                lession_day.setVisibility(View.GONE);
                lession_hours_tv.setText(split[1]);
                lession_minutes_tv.setText(split[2]);
                lession_seconds_tv.setText(split[3]);
                lession_hours_tv.setVisibility(View.VISIBLE);
                lession_minutes_tv.setVisibility(View.VISIBLE);
                lession_seconds_tv.setVisibility(View.VISIBLE);
                colon.setVisibility(View.VISIBLE);
                colon2.setVisibility(View.VISIBLE);
                // The colon texts are set in code on every tick.
                colon.setText(":");
                colon2.setText(":");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end and pause here pair with the page start and resume in onResume, under the
        // same page name.
        MobclickAgent.onPageEnd("BuyDetailsActivity");
        MobclickAgent.onPause(this);
        // Reloads on pause only after the page has finished loading at least once.
        if (isLoading) {
            wb_buy_lesson.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BuyDetailsActivity");
        MobclickAgent.onResume(this);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the stopped state also reloads, so a pause followed by a restart calls
        // reload twice, once in onPause and once here.
        if (isLoading) {
            wb_buy_lesson.reload();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialogs, cancels the countdown and closes the screen. Any other key
        // gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logOut();
            // Only mToHome is checked here; isJpush affects the title-bar back button alone.
            if (mToHome) {
                MainTabActivity.newIntent(this);
            }
            dismissLoadingDialog();
            dismissartdialog();
            try {

                if (mDownCountTime != null) mDownCountTime.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share and detail requests are added to this composite. The free-course request is
        // not tracked here.
        RxUtils.unsubscribeIfNotNull(mCompositeSubscription);

        // Dismissing the dialogs and cancelling the timer again covers exits that skipped the back
        // paths, such as the pay and live-video jumps that call finish().
        dismissLoadingDialog();
        dismissartdialog();
        try {

            if (mDownCountTime != null) mDownCountTime.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wb_buy_lesson != null) {
            // The WebView gets blank content and cleared history, then is removed from its parent
            // before destroy(), since Android expects a WebView to be detached before it is
            // destroyed. Setting the field to null afterwards stops later code from using the
            // destroyed instance.
            wb_buy_lesson.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wb_buy_lesson.clearHistory();
            ((ViewGroup) wb_buy_lesson.getParent()).removeView(wb_buy_lesson);

            wb_buy_lesson.removeAllViews();
            wb_buy_lesson.destroy();
            wb_buy_lesson = null;
        }
        finish();
    }

    @Override
    protected int getFragmentContainerId(int clickId) {
        // No fragments are hosted, so there is no container id to return for any click.
        return 0;
    }

    @Override
    public Serializable getDataFromActivity(String tag) {
        // The fragment data hooks from the base class are left empty: this screen gives no data to
        // fragments and ignores data and click events sent back from them.
        return null;
    }

    @Override
    public void updateDataFromFragment(String tag, Serializable data) {
    }

    @Override
    public void onFragmentClickEvent(int clickId, Bundle bundle) {
    }
}
