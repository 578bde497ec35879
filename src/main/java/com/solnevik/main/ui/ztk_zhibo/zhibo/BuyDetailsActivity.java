/*
 * Shows a course's purchase page: an HTML description in a WebView, plus native views for title,
 * teachers, price and a flash-sale countdown, with buttons that lead to payment, free enrollment,
 * the live player, sharing or a support chat. The intent supplies up to five course ids (rid,
 * NetClassId, msgNetClassId, mNetClassId, AdvNetClassId); which ones are non-null decides the page
 * URL, the detail requests and every navigation target. Detail requests run on worker threads and
 * report through courseDetailICallBack, which posts to the main-thread handler. The handler then
 * fills the views through initBuyDetailsData. While a countdown runs, the handler reposts itself
 * once a second until onPause or onRestart clears its queue.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import cn.solnevik.bean.CouseDetails;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.me.util.TestUtil;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.pay.PayDetailActivity;
import com.solnevik.main.ui.ztk_zhibo.xiaonengsdk.Home;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Extends Home, which supplies the chat fields (chatparams, settingid, groupName, startChat) and
 * logIn/logOut used here; implements the click listener for the two title-bar buttons.
 */
public class BuyDetailsActivity extends Home implements View.OnClickListener {
    private static final String TAG = "BuyDetailsActivity";
    private TextView textView_titleBar_info;
    private Button button_titleBar_operation;

    private TextView lessioninfo_title, lession_date, lession_lessiontime, lession_price, lession_details, lession_total,
            lession_buy, lession_total2, lession_buy2;
    private TextView lession_teacher, tv_xainzhao;
    private TextView tv_jujiesu;
    private TextView tv_xainzhao2;
    private Button lession_pay;
    private WebView wb_buy_lesson;
    private String username;
    private String userid;
    /**
     * Created lazily on first showLoadingDialog and reused afterwards, so every show and dismiss
     * acts on the same dialog instance.
     */
    private CustomDialog mLoadingDialog;
    /**
     * Becomes true after the first WebView page finishes; onPause and onRestart reload the page
     * only after that.
     */
    private boolean isLoading = false;
    private Activity activity;
    private List<CouseDetails.TeacherImageBean> teacher_image2;
    private CouseDetails.TeacherInformatioinBean teacher_informatioin;
    private String photo_url;
    /**
     * Id from the "NetClassId" extra; paired with rid when opening the live player or payment.
     */
    private String NetClassId;
    /**
     * Id from the "mNetClassId" extra; payment uses it only when mRid (the "PRid" extra) is also
     * present.
     */
    private String mNetClassId;
    private String rid;
    private String advNetClassId;
    private Dialog dialog;
    /**
     * When true (extra "isJpush"), the title-bar back button opens MainActivity before finishing,
     * instead of only finishing.
     */
    private boolean isJpush;
    /**
     * Written by courseDetailICallBack.setData on the request thread and read by the handler on
     * the main thread; with several ids present, the last response to arrive is what gets
     * displayed.
     */
    private CouseDetails couseDetails;
    private String buyDetailsRid, mRid, msgNetClassId;
    private PercentRelativeLayout rl_shouqin;
    private PercentRelativeLayout rl_tingshou;
    private PercentRelativeLayout rl_xuexi;
    private TextView tv_qian;
    private ScrollView buydetails_scrollview;
    private Button bt_dingbu, bt_rl_xuexi;

    private TextView lession_days_tv, lession_hours_tv, lession_minutes_tv, lession_seconds_tv, lession_day;
    /**
     * Day part of the countdown as parsed from the formatted string; 1 or more switches the
     * display to days-only.
     */
    private int dayTime, dayTime2;
    private TextView colon;
    private TextView colon2;
    private CustomDialog customDialog;
    private PercentRelativeLayout rlBottom2;
    /**
     * From the "Status" extra, default 0; a value of 1 makes each finished page load show the
     * pop_window2 popup.
     */
    private int status;
    private TextView tv2, lession_ren;
    private TextView tv;
    /**
     * Seconds left in the countdown as read from teacher_informatioin before this tick's
     * decrement.
     */
    private int limitTimes;
    /**
     * Holds the share request's subscription so onDestroy can unsubscribe it and stop the callback
     * from touching a destroyed screen.
     */
    private CompositeSubscription mCompositeSubscription;
    private Button bt_share;

    /**
     * Main-thread handler: every view update from the network callbacks goes through here, so
     * setData and setFinished may be called from any thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // course details loaded; also re-posted every second while a countdown runs
                case 54785:
                    // Runs again every second during a countdown. It re-reads the same
                    // couseDetails object, so the limitTimes decrement stored there by
                    // initBuyDetailsData carries over from one tick to the next.
                    teacher_image2 = couseDetails.getTeacher_image();
                    teacher_informatioin = couseDetails.getTeacher_informatioin();
                    buyDetailsRid = teacher_informatioin.getRid();
                    // Teacher names are joined with two trailing spaces each, e.g. "A  B  ";
                    // photo_url ends up holding the last teacher's photo.
                    StringBuilder builder = new StringBuilder();
                    if (teacher_image2 != null && teacher_image2.size() > 0) {
                        for (int i = 0; i < teacher_image2.size(); i++) {
                            photo_url = teacher_image2.get(i).getPhoto_url();
                            builder.append(teacher_image2.get(i).getTeacherName() + "  ");
                        }
                    } else {
                        lession_teacher.setText(" ");
                    }

                    lession_teacher.setText(builder.toString());

                    // Needs teacher_informatioin set above; all price, state and countdown
                    // rendering happens there.
                    initBuyDetailsData();

                    break;

                // request finished
                case 54786:
                    dismissLoadingDialog();
                    break;

            }
        }
    };

    /**
     * Shared by every courseDetail request this screen starts; results go through the handler so
     * that views are only touched on the main thread.
     */
    private ICallBack courseDetailICallBack = new ICallBack() {
        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setParams(Bundle b) {

        }

        @Override
        public void setFinished(boolean bool) {
            // The boolean is attached but the handler ignores it; the 54786 branch only hides the
            // loading dialog.
            Message msg = handler.obtainMessage();
            msg.obj = bool;
            msg.what = 54786;
            handler.sendMessage(msg);
        }

        @Override
        public void setError(String errorMsg) {
            // The error arrives off the UI thread, so the dialog dismissal and toast ("failed to
            // get course details") are wrapped in runOnUiThread.
            runOnUiThread(new Runnable() {
                public void run() {
                    dismissLoadingDialog();
                    Toast.makeText(BuyDetailsActivity.this, "获取课程详情失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void setData(Message msg) {
            Bundle data = msg.getData();
            // The bean must be stored under the "couseDetails" key; it is saved in the field
            // before posting, so the handler reads the newest response.
            couseDetails = (CouseDetails) data.getSerializable("couseDetails");
            Log.e("couseDetails", couseDetails.getTeacher_informatioin().getTitle());
            Message msg2 = handler.obtainMessage();
            msg2.what = 54785;
            handler.sendMessage(msg2);
        }
    };

    /**
     * Shows the pop_window2 layout in a dialog for one second. Any exception while showing it is
     * caught and ignored.
     */
    private void artdialog() {
        Activity activity = this;
        // Climbs to the outermost parent activity so the layout is inflated from the top-level
        // context when this screen is embedded in another activity.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        try {
            RelativeLayout mView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_window2, null);
            dialog = new AlertDialog.Builder(this, R.style.dialog).create();
            dialog.show();
            dialog.getWindow().setContentView(mView);
            // The Timer fires once after 1000 ms on its own thread, dismisses the dialog, then
            // cancels itself so the thread does not stay alive.
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                    t.cancel();
                }
            }, 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Reads all ids from the intent, builds the views, starts the page load and the loading
     * dialog, then fires one detail request for each non-null id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buydetails);
        Intent bIntent = getIntent();
        status = bIntent.getIntExtra("Status", 0);
        NetClassId = bIntent.getStringExtra("NetClassId");
        msgNetClassId = bIntent.getStringExtra("msgNetClassId");
        mNetClassId = bIntent.getStringExtra("mNetClassId");
        advNetClassId = bIntent.getStringExtra("AdvNetClassId");
        Log.e("mNetClassId", mNetClassId + "mNetClassId");
        Log.e("NetClassId", NetClassId + "NetClassId");
        Log.e("MsgNetClassId", msgNetClassId + "MsgNetClassId");

        isJpush = bIntent.getBooleanExtra("isJpush", false);
        rid = bIntent.getStringExtra("rid");
        mRid = bIntent.getStringExtra("PRid");
        Log.e("RID", rid + "rid");
        Log.e("mRid", mRid + "mRid");
        // User id and name come from SpUtils and are reused for the detail, free-enrollment and
        // payment calls.
        userid = SpUtils.getUid();
        username = SpUtils.getUname();
        // Must come before loadDetail, because initTitleBar is what looks up wb_buy_lesson.
        initTitleBar();
        loadDetail();
        showLoadingDialog();
        // Each non-null id gets its own thread and request, and all of them use the same callback;
        // with two ids present, two responses race to set couseDetails.
        if (rid != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetTaskManagement.getInstance(getApplicationContext()).courseDetail(courseDetailICallBack, username, rid);
                }
            }).start();
        }
        if (msgNetClassId != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetTaskManagement.getInstance(getApplicationContext()).courseDetail(courseDetailICallBack,
                            username, msgNetClassId);
                }
            }).start();
        }
        if (mNetClassId != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    NetTaskManagement.getInstance(getApplicationContext()).courseDetail(courseDetailICallBack, username, mNetClassId);
                }
            }).start();
        }

        if (advNetClassId != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetTaskManagement.getInstance(getApplicationContext()).courseDetail(courseDetailICallBack, username, advNetClassId);
                }
            }).start();
        }

    }

    /**
     * Callback for the free-enrollment request. Success and error both lead to the same
     * live-player navigation, so the player opens whatever the server returned.
     */
    private ICallBack freeICallBack = new ICallBack() {
        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setParams(Bundle b) {

        }

        @Override
        public void setFinished(boolean bool) {

        }

        // Several ids may be non-null at once; each matching branch starts its own
        // LiveVideoActivity and finishes this screen.
        @Override
        public void setError(String errorMsg) {
            if (advNetClassId != null) {
                goTotAdv();
            }
            if (msgNetClassId != null) {
                goTotMsg();
            }
            if (NetClassId != null) {
                goTot();
            }
        }

        @Override
        public void setData(Message msg) {
            if (advNetClassId != null) {
                goTotAdv();
            }
            if (msgNetClassId != null) {
                goTotMsg();
            }
            if (NetClassId != null) {
                goTot();
            }

        }
    };

    /**
     * Sets the activity field to this screen before showing, so a later dismissLoadingDialog
     * starts from a non-null activity.
     */
    private void showLoadingDialog() {
        activity = this;
        if (activity != null) {
            // Built only once; later calls just show the same dialog again, with "加载中" ("loading")
            // as its message.
            if (mLoadingDialog == null) {
                mLoadingDialog = new CustomDialog(this, R.layout.dialog_type2);
                TextView notifyMessageTv = (TextView) mLoadingDialog.mContentView.findViewById(R.id.tv_notify_message);
                notifyMessageTv.setText("加载中");
            }

            mLoadingDialog.show();
        }
    }

    /**
     * Called from network callbacks, page events, back handling and onDestroy; it must tolerate a
     * dialog that was never created or whose window is already gone.
     */
    public void dismissLoadingDialog() {
        while (activity != null) {
            activity = activity.getParent();
        }
        // Exceptions from dismiss are logged rather than rethrown, so a dismissal after the window
        // is torn down does not crash the screen.
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", "" + e.getMessage());
        }

    }

    /**
     * Finds every view used later, wires the title-bar, back-to-top and share buttons, and
     * configures the WebView. Every other method assumes this has already run.
     */
    private void initTitleBar() {
        // Prepared here, before the share button can be pressed, so getSendClass always has a
        // container for its subscription.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        RelativeLayout button_TitleBar_Back = (RelativeLayout) findViewById(R.id.button_TitleBar_Back);
        button_titleBar_operation = (Button) findViewById(R.id.button_TitleBar_Operation);
        textView_titleBar_info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        RelativeLayout layout_titleBar = (RelativeLayout) findViewById(R.id.layout_TitleBar);
        wb_buy_lesson = (WebView) findViewById(R.id.wb_buy_lesson);
        textView_titleBar_info.setText("课程详情");
        lessioninfo_title = (TextView) findViewById(R.id.lessioninfo_title);
        lession_date = (TextView) findViewById(R.id.lession_date);
        lession_lessiontime = (TextView) findViewById(R.id.lession_lessiontime);
        lession_teacher = (TextView) findViewById(R.id.lession_teacher);
        tv_qian = (TextView) findViewById(R.id.tv_qian);
        lession_price = (TextView) findViewById(R.id.lession_prices);
        tv_jujiesu = (TextView) findViewById(R.id.tv_jujiesu);
        tv_xainzhao = (TextView) findViewById(R.id.tv_xainzhao);
        tv_xainzhao2 = (TextView) findViewById(R.id.tv_xainzhao2);
        lession_pay = (Button) findViewById(R.id.lession_pay);

        lession_seconds_tv = (TextView) findViewById(R.id.lession_seconds_tv);
        colon = (TextView) findViewById(R.id.colon);
        lession_minutes_tv = (TextView) findViewById(R.id.lession_minutes_tv);
        colon2 = (TextView) findViewById(R.id.colon2);
        lession_hours_tv = (TextView) findViewById(R.id.lession_hours_tv);
        lession_days_tv = (TextView) findViewById(R.id.lession_days_tv);
        lession_day = (TextView) findViewById(R.id.lession_day);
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
        button_TitleBar_Back.setOnClickListener(this);
        button_titleBar_operation.setOnClickListener(this);

        // Any touch on the scroll view reveals the back-to-top button; returning false leaves the
        // touch to the scroll view, so scrolling still works.
        buydetails_scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bt_dingbu.setVisibility(View.VISIBLE);
                return false;
            }

        });
        bt_dingbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dingbu", "回顶部");
                buydetails_scrollview.scrollTo(0, 0);
                bt_dingbu.setVisibility(View.GONE);
            }
        });
        bt_rl_xuexi = (Button) findViewById(R.id.bt_rl_xuexi);
        // JavaScript is on for the H5 page, local file access is off, and pinch zoom is available.
        wb_buy_lesson.getSettings().setJavaScriptEnabled(true);
        wb_buy_lesson.getSettings().setAllowFileAccess(false);
        wb_buy_lesson.getSettings().setBuiltInZoomControls(true);
        bt_share = (Button) findViewById(R.id.bt_share);

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSendClass();
            }
        });
    }

    /**
     * Fetches share text, title and link for the current course and hands them to TestUtil.share.
     * A progress dialog stays up until the request either returns or fails.
     */
    private void getSendClass() {
        customDialog = new CustomDialog(this, R.layout.dialog_feedback_commit);
        TextView tvMsg = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        tvMsg.setText("获取分享数据中...");
        customDialog.show();
        // Later checks overwrite earlier ones, so the order of precedence is msgNetClassId, then
        // advNetClassId, then mNetClassId, then NetClassId. Example: NetClassId "12" plus
        // msgNetClassId "34" gives id 34. With no id the value stays 0. A non-numeric id makes
        // Long.parseLong throw on the click thread.
        long id = 0;
        if (NetClassId != null) {
            id = Long.parseLong(NetClassId);
        }
        if (mNetClassId != null) {
            id = Long.parseLong(mNetClassId);
        }
        if (advNetClassId != null) {
            id = Long.parseLong(advNetClassId);
        }
        if (msgNetClassId != null) {
            id = Long.parseLong(msgNetClassId);
        }
        Log.e("id", id + "sssssss");
        // The request runs on the io scheduler and its results arrive on the main thread, which is
        // why the callbacks can dismiss the dialog and show toasts directly.
        Subscription imageSubscription = DataController.getInstance().sendClass(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TestBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("onError", "onError");
                customDialog.dismiss();
                CommonUtils.showToast("获取分享数据失败");
            }

            @Override
            public void onNext(TestBean testBean) {
                Log.e("onNext", "onNext");
                customDialog.dismiss();
                long code = testBean.code;
                Log.e("code", testBean.code + "onNext");
                // Only a response code of 1000000 leads to sharing; any other code shows the same
                // failure toast as a network error.
                if (code == 1000000) {
                    //调用分享
                    TestUtil.share(BuyDetailsActivity.this, testBean.data.desc, testBean.data.title, testBean.data.url);
                } else {
                    CommonUtils.showToast("获取分享数据失败");
                }

            }
        });
        // Registered so that onDestroy can unsubscribe it; a reply that arrives after that is
        // dropped.
        mCompositeSubscription.add(imageSubscription);

    }

    /**
     * Starts free enrollment with the constant "2" as its first argument; the result comes back
     * through freeICallBack, which leaves for the live player.
     */
    private void showFlag(String uid, String usname, String classid) {
        NetTaskManagement.getInstance(getApplicationContext()).addFreeLesson(freeICallBack, "2", uid, classid, usname);
    }

    /**
     * Handles only the two title-bar buttons; every other button has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_TitleBar_Back:
                // A screen opened with isJpush set opens MainActivity before finishing, so the
                // user returns to the main screen. The popup dialog is closed first if it is
                // showing.
                if (isJpush == true) {
                    Intent intent = new Intent(BuyDetailsActivity.this, MainActivity.class);
                    startActivity(intent);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.button_TitleBar_Operation:
                // Logs in through Home before opening the chat; the chat then uses buyDetailsRid
                // as the goods id.
                logIn();
                initChat();
                break;

        }
    }

    /**
     * Builds chat parameters that describe the current course and opens the chat window; the
     * result code only goes to the log.
     */
    @Override
    public void initChat() {
        chatparams = new ChatParamsBody();
        chatparams.itemparams.appgoodsinfo_type = 1;//app端商品样式展示跳转方式
        chatparams.itemparams.clientgoodsinfo_type = 1;//客户端商品样式展示跳转方式
        chatparams.itemparams.clicktoshow_type = 1;//点击商品图展示的跳转方式
        // buyDetailsRid is set only once course details have loaded, so a chat opened before that
        // carries a null goods id.
        chatparams.itemparams.goods_id = buyDetailsRid;//商品id
        startChat = Ntalker.getInstance().startChat(getApplicationContext(), settingid, groupName, null, null, chatparams);

        // A return of 0 is logged as success; any other value is logged as an error code.
        if (startChat == 0) {
            Log.e("startChat", "打开聊窗成功");
        } else {
            Log.e("startChat", "打开聊窗失败，错误码:" + startChat);
        }
    }

    /**
     * Chooses the bottom bar's state from the loaded details: already bought (isBuy 1), paid
     * course by limitStatus 1 to 9, or free (price 0 or less). Each state decides what the main
     * button does. For limitStatus 2 and 3 it also draws one countdown tick and schedules the
     * next.
     */
    private void initBuyDetailsData() {
        lessioninfo_title.setText(teacher_informatioin.getTitle());
        lession_lessiontime.setText("(" + teacher_informatioin.getTimeLength() + "课时" + ")");
        lession_date.setText(teacher_informatioin.getStartTime());
        // Already bought: the learn panel replaces the bottom bar, and its button opens the live
        // player.
        if (teacher_informatioin.getIsBuy() == 1) {

            // The three checks run in turn and each replaces the listener set before it. With
            // several ids present, the last match wins: NetClassId together with rid beats
            // msgNetClassId, which beats advNetClassId.
            if (advNetClassId != null) {
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_xuexi.setVisibility(View.VISIBLE);
                bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                        intent.putExtra("rid", advNetClassId);
                        intent.putExtra("NetClassId", advNetClassId);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            if (msgNetClassId != null) {
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_xuexi.setVisibility(View.VISIBLE);
                bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                        intent.putExtra("rid", msgNetClassId);
                        intent.putExtra("NetClassId", msgNetClassId);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            if (NetClassId != null && rid != null) {
                rlBottom2.setVisibility(View.INVISIBLE);
                rl_xuexi.setVisibility(View.VISIBLE);
                bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                        intent.putExtra("rid", rid);
                        intent.putExtra("NetClassId", NetClassId);
                        startActivity(intent);
                        finish();
                    }
                });
            }

        } else {
            // Paid course; limitStatus picks the layout. Values outside 1 to 9 leave the bottom
            // bar as the layout defines it.
            if (teacher_informatioin.getActualPrice() > 0) {
                // limitStatus 1: shows price and total, hides the countdown and the limit views,
                // and makes the pay button open payment.
                if (teacher_informatioin.getLimitStatus() == 1) {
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
                    // Payment target precedence: mNetClassId together with mRid, then
                    // advNetClassId, then msgNetClassId, then rid with NetClassId. The same order
                    // is repeated in states 3 and 7.
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mNetClassId != null && mRid != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", mRid);
                                intent.putExtra("NetClassId", mNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            } else if (advNetClassId != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", advNetClassId);
                                intent.putExtra("NetClassId", advNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            } else if (msgNetClassId != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", msgNetClassId);
                                intent.putExtra("NetClassId", msgNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();

                            } else {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", rid);
                                intent.putExtra("NetClassId", NetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else if (teacher_informatioin.getLimitStatus() == 2) {
                    // limitStatus 2: countdown before the sale opens. Sold count shows 0, the
                    // label reads "距开始" ("until start"), and the pay button reads "未开始" ("not
                    // started") and only shows a toast asking the user to wait.
                    lession_price.setText("" + teacher_informatioin.getActualPrice());
                    lession_buy.setText("0");
                    tv_jujiesu.setText("距开始");
                    lession_total.setText("/" + teacher_informatioin.getLimitUserCount() + "人");
                    // Reads the remaining time, then stores one less back into the bean for the
                    // next tick; the display uses the value read. Example: 90 displays 90 and
                    // stores 89, so the next tick displays 89. At 0 it stays 0.
                    limitTimes = teacher_informatioin.getLimitTimes();
                    if (limitTimes > 0) {
                        teacher_informatioin.setLimitTimes(limitTimes - 1);
                    } else teacher_informatioin.setLimitTimes(0);

                    // The formatted string is split on ";". Field 0 is parsed as a day count, and
                    // fields 1 to 3 go to the hours, minutes and seconds views. The code needs at
                    // least four fields.
                    final String time = Utils.formatTime(limitTimes);
                    String[] split = time.split(";");
                    dayTime = Integer.parseInt(split[0]);
                    // A day count of 1 or more shows days only and hides the clock digits; below
                    // one day, the hours, minutes and seconds show with colons.
                    if (dayTime >= 1) {
                        lession_days_tv.setVisibility(View.VISIBLE);
                        lession_day.setVisibility(View.VISIBLE);
                        lession_days_tv.setText(split[0]);
                        lession_seconds_tv.setVisibility(View.INVISIBLE);
                        colon.setVisibility(View.INVISIBLE);
                        lession_minutes_tv.setVisibility(View.INVISIBLE);
                        colon2.setVisibility(View.INVISIBLE);
                        lession_hours_tv.setVisibility(View.INVISIBLE);
                        Log.e("day", "" + split[0]);
                    } else {
                        lession_days_tv.setVisibility(View.GONE);
                        lession_day.setVisibility(View.GONE);
                        lession_hours_tv.setText(split[1]);
                        lession_minutes_tv.setText(split[2]);
                        lession_seconds_tv.setText(split[3]);
                        colon.setVisibility(View.VISIBLE);
                        colon2.setVisibility(View.VISIBLE);

                        colon.setText(":");
                        colon2.setText(":");
                    }
                    lession_pay.setText("未开始");
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(BuyDetailsActivity.this, "抢购未开始，请耐心等待", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Schedules the next tick. The handler reruns this whole method once a second,
                    // and only onPause or onRestart clears the queue.
                    handler.sendEmptyMessageDelayed(54785, 1000);
                } else if (teacher_informatioin.getLimitStatus() == 3) {
                    // limitStatus 3: the sale is open. The countdown is drawn as in state 2, but
                    // the sold count is the real total and the pay button opens payment.
                    lession_price.setText("" + teacher_informatioin.getActualPrice());
                    lession_buy.setText("" + teacher_informatioin.getTotal());

                    lession_total.setText("/" + teacher_informatioin.getLimitUserCount() + "人");
                    // Same tick-and-decrement rule as state 2: show the value read, store one
                    // less, never below 0.
                    limitTimes = teacher_informatioin.getLimitTimes();

                    if (limitTimes > 0) {
                        teacher_informatioin.setLimitTimes(limitTimes - 1);
                    } else teacher_informatioin.setLimitTimes(0);
                    String time = Utils.formatTime(limitTimes);
                    String[] split1 = time.split(";");
                    dayTime2 = Integer.parseInt(split1[0]);
                    if (dayTime2 >= 1) {
                        lession_days_tv.setText(split1[0]);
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
                        lession_hours_tv.setText(split1[1]);
                        lession_minutes_tv.setText(split1[2]);
                        lession_seconds_tv.setText(split1[3]);
                        colon.setVisibility(View.VISIBLE);
                        colon2.setVisibility(View.VISIBLE);

                        colon.setText(":");
                        colon2.setText(":");
                    }
                    // Same payment precedence as state 1.
                    lession_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mNetClassId != null && mRid != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", mRid);
                                intent.putExtra("NetClassId", mNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            } else if (advNetClassId != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", advNetClassId);
                                intent.putExtra("NetClassId", advNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();

                            } else if (msgNetClassId != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", msgNetClassId);
                                intent.putExtra("NetClassId", msgNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", rid);
                                intent.putExtra("NetClassId", NetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    // Keeps the countdown ticking, as in state 2.
                    handler.sendEmptyMessageDelayed(54785, 1000);
                } else if (teacher_informatioin.getLimitStatus() == 4) {
                    // limitStatus 4, 5, 8 and 9 all hide the bottom bar and show the rl_shouqin
                    // panel, with no button action.
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 5) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 6) {
                    // limitStatus 6 hides the bottom bar and shows the rl_tingshou panel instead.
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_tingshou.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 7) {
                    // limitStatus 7: no countdown. The sold and limit counts move into the
                    // alternate views (lession_buy2, lession_total2, tv_xainzhao2), and the pay
                    // button opens payment with the same precedence.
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

                    lession_buy2.setText("" + teacher_informatioin.getTotal());
                    lession_total2.setText("/" + teacher_informatioin.getLimitUserCount() + "人");

                    lession_pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (mNetClassId != null && mRid != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", mRid);
                                intent.putExtra("NetClassId", mNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();

                            } else if (advNetClassId != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", advNetClassId);
                                intent.putExtra("NetClassId", advNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();

                            } else if (msgNetClassId != null) {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", msgNetClassId);
                                intent.putExtra("NetClassId", msgNetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();

                            } else {
                                Intent intent = new Intent(BuyDetailsActivity.this, PayDetailActivity.class);
                                intent.putExtra("rid", rid);
                                intent.putExtra("NetClassId", NetClassId);
                                intent.putExtra("userid", userid);
                                intent.putExtra("username", username);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else if (teacher_informatioin.getLimitStatus() == 8) {
                    // Same rl_shouqin panel as states 4 and 5.
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                } else if (teacher_informatioin.getLimitStatus() == 9) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_shouqin.setVisibility(View.VISIBLE);
                }

            } else {
                // Free course: the learn button shows the loading dialog and starts enrollment. As
                // in the bought branch, a later matching id replaces the earlier listener.
                if (advNetClassId != null) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_xuexi.setVisibility(View.VISIBLE);
                    bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog();
                            showFlag(userid, username, advNetClassId);

                        }
                    });
                }
                if (msgNetClassId != null) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_xuexi.setVisibility(View.VISIBLE);
                    bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog();
                            showFlag(userid, username, msgNetClassId);
                        }
                    });
                }
                if (NetClassId != null) {
                    rlBottom2.setVisibility(View.INVISIBLE);
                    rl_xuexi.setVisibility(View.VISIBLE);
                    bt_rl_xuexi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog();
                            showFlag(userid, username, NetClassId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the live player with rid and NetClassId and closes this screen. runOnUiThread is used
     * because the call comes from the enrollment callback.
     */
    private void goTot() {
        runOnUiThread(new Runnable() {
            public void run() {
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                intent.putExtra("rid", rid);
                intent.putExtra("NetClassId", NetClassId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same as goTot, but the id goes under both "rid" and "advNetClassId", not "NetClassId".
     */
    private void goTotAdv() {
        runOnUiThread(new Runnable() {
            public void run() {
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                intent.putExtra("rid", advNetClassId);
                intent.putExtra("advNetClassId", advNetClassId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same as goTot, but the id goes under both "rid" and "msgNetClassId".
     */
    private void goTotMsg() {
        runOnUiThread(new Runnable() {
            public void run() {
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                intent.putExtra("rid", msgNetClassId);
                intent.putExtra("msgNetClassId", msgNetClassId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sets up the WebView callbacks and loads the H5 description for the first id present; the
     * page load drives the loading dialog and the optional popup.
     */
    private void loadDetail() {
        // Consuming long presses stops the WebView from starting text selection or a context menu.
        wb_buy_lesson.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wb_buy_lesson.setWebViewClient(new WebViewClient() {

            // Defers to the default behaviour, so links open inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Every page start, reloads included, shows the loading dialog again.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            // Every finished load closes the dialog and, when status is 1, shows the one-second
            // popup; a reload after onPause therefore shows it again.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                if (status == 1) {
                    artdialog();
                }
                // From now on, onPause and onRestart reload the page.
                isLoading = true;
            }
        });
        // SINGLE_COLUMN fits the content to the screen width.
        wb_buy_lesson.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // URL precedence is rid, then msgNetClassId, then mNetClassId, then advNetClassId; the
        // chosen id is URL-encoded. If none is present, no page is loaded.
        if (rid != null) {
            wb_buy_lesson.loadUrl(URLConfigure.API_URL + "h5/detail_zhuanti_contents.php?rid=" + Uri.encode(rid));
        } else if (msgNetClassId != null) {
            wb_buy_lesson.loadUrl(URLConfigure.API_URL + "h5/detail_zhuanti_contents.php?rid=" + Uri.encode(msgNetClassId));
        } else if (mNetClassId != null) {
            wb_buy_lesson.loadUrl(URLConfigure.API_URL + "h5/detail_zhuanti_contents.php?rid=" + Uri.encode(mNetClassId));
        } else if (advNetClassId != null) {
            wb_buy_lesson.loadUrl(URLConfigure.API_URL + "h5/detail_zhuanti_contents.php?rid=" + Uri.encode(advNetClassId));
        }
    }

    /**
     * Ends the analytics page, reloads the H5 page and requests details for rid again. Clearing
     * the handler queue stops the countdown until a new details response restarts it.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyDetailsActivity");
        MobclickAgent.onPause(this);
        // Only after a page has finished once, so the first load is not interrupted.
        if (isLoading == true) {
            wb_buy_lesson.reload();
        }
        // This request uses rid only, so a screen opened with another id type refreshes nothing
        // here.
        NetTaskManagement.getInstance(getApplicationContext()).courseDetail(
                courseDetailICallBack, username, rid);
        // Removes every pending handler message, the one-second countdown tick included.
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Pairs with the analytics calls in onPause so the page's time is tracked.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BuyDetailsActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Returning to the screen reloads the page, requests details for rid again and clears pending
     * handler messages, as in onPause.
     */
    protected void onRestart() {
        super.onRestart();
        if (isLoading == true) {
            wb_buy_lesson.reload();
        }
        NetTaskManagement.getInstance(getApplicationContext()).courseDetail(
                courseDetailICallBack, username, rid);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The hardware back key logs out of the chat, closes the loading dialog and finishes;
     * returning true keeps the default back handling from running as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logOut();
            dismissLoadingDialog();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unsubscribing the share request keeps its callbacks from reaching a destroyed activity; the
     * loading dialog is closed so its window is not left attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(mCompositeSubscription);
        dismissLoadingDialog();
        finish();
    }
}
