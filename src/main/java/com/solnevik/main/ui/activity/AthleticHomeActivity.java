/*
 * Runs the competition home screen: it shows the player's nickname, portrait and win/loss record,
 * greys out the subject cards the server reports as closed, and opens matchmaking for the card the
 * player taps. Two server requests in initMethod fill the screen, and the module response also
 * fills a shared Bundle and two static limits that matchmaking and other screens read later. A TCP
 * client is started on a background thread, and broadcasts received while the screen is resumed
 * are sent on to a main-thread Handler. That Handler replies to the server, offers to resume an
 * unfinished arena, or closes the screen. Scrolling fades the title-bar buttons, and once they are
 * fully faded the back and share taps are ignored.
 */
package com.solnevik.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydaren.activity.BaseActivity;
import com.sydaren.model.BaseBean;
import com.sydaren.utils.NetUtils;
import com.sydaren.utils.ToastUtils;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.ArenaExamDataConverts;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.activity.ArenaExamActivity;
import com.solnevik.main.ui.custom.CustomScrollView;
import com.solnevik.main.ui.custom.SaundProgressBar;
import com.solnevik.main.ui.me.bean.ChangeNicknameBean;
import com.solnevik.main.ui.me.util.AppUtils;
import com.solnevik.main.ui.me.util.TestUtil;
import com.solnevik.main.ui.model.AthleticModule;
import com.solnevik.main.ui.model.AthleticScore;
import com.solnevik.main.ui.model.ShareInfo;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.network.tcp.NettyClient;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CustomScrollView.OnScrollListener so that onScroll, registered in initView, can fade
 * the title-bar buttons and set canBack.
 */
public class AthleticHomeActivity extends BaseActivity implements CustomScrollView.OnScrollListener {

    @BindView(R.id.athletics_card_numerical)
    CardView athletics_card_numerical;
    @BindView(R.id.athletics_card_lalognosis)
    CardView athletics_card_lalognosis;
    @BindView(R.id.athletics_card_material)
    CardView athletics_card_material;
    @BindView(R.id.athletics_card_capacity)
    CardView athletics_card_capacity;
    @BindView(R.id.athletics_card_judgment)
    CardView athletics_card_judgment;
    @BindView(R.id.athletics_card_common)
    CardView athletics_card_common;
    @BindView(R.id.lose_more)
    TextView lose_more;
    @BindView(R.id.win_more)
    TextView win_more;
    @BindView(R.id.athletics_lose_num)
    TextView athletics_lose_num;
    @BindView(R.id.athletics_win_num)
    TextView athletics_win_num;
    @BindView(R.id.athletics_progress_bar)
    SaundProgressBar athletics_progress_bar;
    @BindView(R.id.img_athletics_portrait)
    ImageView img_athletics_portrait;
    @BindView(R.id.athletics_tv_name)
    TextView athletics_tv_name;
    @BindView(R.id.athletics_tv_record)
    TextView athletics_tv_record;
    @BindView(R.id.athletics_tv_daily)
    TextView athletics_tv_daily;
    @BindView(R.id.athletics_scroll)
    CustomScrollView athletics_scroll;
    @BindView(R.id.img_title_right)
    ImageButton img_title_right;
    @BindView(R.id.layout_TitleBar)
    RelativeLayout layout_TitleBar;
    @BindView(R.id.button_TitleBar_Back)
    ImageButton button_TitleBar_Back;
    @BindView(R.id.textView_TitleBar_Info)
    TextView textView_TitleBar_Info;
    /**
     * The nickname dialog and its views are created once in initView and reused on every tap on
     * the name label, so the text field keeps whatever was last typed.
     */
    private EditText mDialog_et_nick;
    private CustomDialog mCustomDialog;
    private Button mDialog_bt_sure;
    /**
     * Built in initIntentOrEvent and read by onResume on every resume, so it must exist before the
     * first resume.
     */
    private IntentFilter mFilter;
    /**
     * Kept in a field because the dialog's positive button reads it when clicked, not when the
     * dialog is built; a later push that reaches case 1 replaces it, even while an earlier dialog
     * is still showing.
     */
    private ArenaDetailBean arenaDetailBean;


    /**
     * One Bundle is shared by every card tap: waitTime and roomCapacity are written once the
     * module response succeeds, and "type" is overwritten on each tap, so a tap before that
     * response sends only "type".
     */
    private Bundle mBundle = new Bundle();

    /**
     * Stay 0 until a successful module response sets them; because they are static, each later
     * response overwrites the values for every reader in the process.
     */
    public static int sGameLimitTime = 0;
    public static int sQuestionCount = 0;

    /**
     * Plain launch with no extras and no flags; all screen data is loaded inside the activity.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, AthleticHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_athletics_home;
    }

    /**
     * No fragment is hosted, which is why setContainerId returns 0 and startFragmentNewInstance
     * does nothing.
     */
    @Override
    protected boolean isHasFragment() {
        return false;
    }

    @Override
    protected int setContainerId() {
        return 0;
    }

    @Override
    protected void startFragmentNewInstance() {

    }

    /**
     * Only builds the filter, with eleven actions; onReceive turns five of them into Handler
     * messages, and the others are just logged there.
     */
    @Override
    protected void initIntentOrEvent() {
        mFilter = new IntentFilter();
        //匹配失败
        mFilter.addAction("com.athletic.not.pass");
        //匹配成功
        mFilter.addAction("com.athletic.pass");
        //竞技中断,退出
        mFilter.addAction("com.athletic.exit");
        //竞技中断,再来一局
        mFilter.addAction("com.athletic.again");
        //竞技中断,继续
        mFilter.addAction("com.athletic.continue");
        //玩家不存在
        mFilter.addAction("com.athletic.un.exist");
        //已个玩家加入竞技房间
        mFilter.addAction("com.athletic.new");
        //举办方说，开始
        mFilter.addAction("com.athletic.start");
        //退出竞技返回
        mFilter.addAction("com.athletic.leave");
        //竟技结果
        mFilter.addAction("com.athletic.result");
        //服务连接异常
        mFilter.addAction("com.athletic.error");
    }

    @Override
    protected void onResume() {
        // Registration here is paired with unregisterReceiver in onPause, so pushes are handled
        // only while this screen is in the foreground.
        super.onResume();
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33. It keeps broadcasts from other
        // apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(joinReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(joinReceiver, mFilter);
        }
    }


    /**
     * The client is started on its own short-lived thread, away from the main thread; no reference
     * to the thread is kept. The same NettyClient singleton is later used by the Handler to write
     * replies.
     */
    @Override
    protected void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NettyClient.getInstance().start();
            }
        }).start();
    }

    @Override
    protected void initView() {
        // Binding has to run before any @BindView field is touched below; each of those fields is
        // null until this call.
        ButterKnife.bind(this);
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        textView_TitleBar_Info.setVisibility(View.GONE);
        img_title_right.setImageResource(R.mipmap.athletic_share);
        layout_TitleBar.setBackgroundColor(Color.TRANSPARENT);

        athletics_scroll.setOnScrollListener(this);

        // The dialog's field starts with the saved nickname; SpUtils is read only here, when the
        // dialog is built.
        mCustomDialog = new CustomDialog(this, R.layout.dialog_edit_nick);
        mDialog_et_nick = (EditText) mCustomDialog.findViewById(R.id.dialog_et_nick);
        mDialog_et_nick.setText(SpUtils.getNick());
        // Tapping the dialog's background layer closes it without sending anything.
        mCustomDialog.findViewById(R.id.fl_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        mDialog_bt_sure = (Button) mCustomDialog.findViewById(R.id.dialog_bt_sure);
        mDialog_bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made only of spaces passes this check and
                // goes to the server.
                if (TextUtils.isEmpty(mDialog_et_nick.getText())) {
                    ToastUtils.showShort(AthleticHomeActivity.this, "昵称无效");
                } else {
                    // The request runs on the io scheduler and its result comes back on the main
                    // thread. The dialog is closed right after subscribing, without waiting for
                    // the server's answer.
                    DataController.getInstance().changeNick(mDialog_et_nick.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ChangeNicknameBean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A network or parsing failure is only printed; the user gets
                                    // no toast and the label is not changed.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(ChangeNicknameBean changeNicknameBean) {
                                    int code = changeNicknameBean.getCode();

                                    // Only code 1000000 counts as success: the new name is then
                                    // saved in SpUtils and shown on the label. Three other codes
                                    // each get their own toast, and every other code gets the
                                    // generic failure toast.
                                    if (code == 1000000) {
                                        // Reads the edit field again when the response arrives,
                                        // rather than a copy taken at submit time.
                                        SpUtils.setNick(mDialog_et_nick.getText().toString());
                                        athletics_tv_name.setText(mDialog_et_nick.getText().toString());
                                        ToastUtils.showShort(AthleticHomeActivity.this, "修改成功");
                                    } else if (code == 1112105) {
                                        CommonUtils.showToast("昵称格式错误");
                                    } else if (code == 1112106) {
                                        CommonUtils.showToast("昵称包含敏感词");
                                    } else if (code == 1110002) {
                                        CommonUtils.showToast("用户会话过期");
                                    } else {
                                        CommonUtils.showToast("昵称修改失败");
                                    }
                                }
                            });

                    mCustomDialog.dismiss();
                }
            }
        });
    }

    /**
     * Starts two independent requests, for module availability and for the score; both results
     * come back on the main thread, in either order.
     */
    @Override
    protected void initMethod() {
        AppUtils.setImage(this, img_athletics_portrait);
        athletics_tv_name.setText(SpUtils.getNick());
        DataController.getInstance().getAthleticModule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AthleticModule>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean<AthleticModule> athleticModuleBaseBean) {
                        // On success, data is read without a null check. A failure shows the
                        // server's message as a toast.
                        if (athleticModuleBaseBean.code == 1000000) {
                            List<AthleticModule.Module> modules = athleticModuleBaseBean.data.modules;
                            AthleticModule athleticModule = athleticModuleBaseBean.data;

                            // The bundle values and the static limits are stored before the
                            // empty-modules return, so matchmaking still gets them even when no
                            // module list comes back.
                            mBundle.putInt("waitTime", athleticModule.waitTime); //等候时间
                            mBundle.putInt("roomCapacity", athleticModule.roomCapacity); //房间人数
                            sGameLimitTime = athleticModule.gameLimitTime;
                            sQuestionCount = athleticModule.questionCount;

                            // An empty or null list only skips the card loop; the values above are
                            // already stored.
                            if (modules == null || modules.size() == 0) return;
                            for (AthleticModule.Module module : modules) {
                                // Each module id matches the "type" that onClick puts into the
                                // bundle for the same card, for example 392 for the common card.
                                // Status "2" disables the card: it can no longer be clicked,
                                // focused or enabled, it gets a closed overlay drawable and a grey
                                // background. Any other status, or an id not listed, leaves the
                                // card unchanged, and nothing here turns a greyed card back on.
                                switch (module.id) {
                                    case -1:
                                        if ("2".equals(module.status)) {
                                            athletics_card_capacity.setClickable(false);
                                            athletics_card_capacity.setFocusable(false);
                                            athletics_card_capacity.setEnabled(false);
                                            athletics_card_capacity.setForeground(
                                                    ContextCompat.getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_noopsyche));
                                            athletics_card_capacity.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;

                                    case 392:
                                        if ("2".equals(module.status)) {
                                            athletics_card_common.setClickable(false);
                                            athletics_card_common.setFocusable(false);
                                            athletics_card_common.setEnabled(false);
                                            athletics_card_common.setForeground(ContextCompat.
                                                    getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_common_verdict));
                                            athletics_card_common.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;

                                    case 435:
                                        if ("2".equals(module.status)) {
                                            athletics_card_lalognosis.setClickable(false);
                                            athletics_card_lalognosis.setFocusable(false);
                                            athletics_card_lalognosis.setEnabled(false);
                                            athletics_card_lalognosis.setForeground(ContextCompat.
                                                    getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_lalognosis));
                                            athletics_card_lalognosis.setCardBackgroundColor(Color.parseColor("#c5c5c5"));

                                        }
                                        break;

                                    case 482:
                                        if ("2".equals(module.status)) {
                                            athletics_card_numerical.setClickable(false);
                                            athletics_card_numerical.setFocusable(false);
                                            athletics_card_numerical.setEnabled(false);
                                            athletics_card_numerical.setForeground(ContextCompat.
                                                    getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_numerical_ship));
                                            athletics_card_numerical.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;


                                    case 642:
                                        if ("2".equals(module.status)) {
                                            athletics_card_judgment.setClickable(false);
                                            athletics_card_judgment.setFocusable(false);
                                            athletics_card_judgment.setEnabled(false);
                                            athletics_card_judgment.setForeground(ContextCompat.
                                                    getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_judgment));
                                            athletics_card_judgment.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;

                                    case 754:
                                        if ("2".equals(module.status)) {
                                            athletics_card_material.setClickable(false);
                                            athletics_card_material.setFocusable(false);
                                            athletics_card_material.setEnabled(false);
                                            athletics_card_material.setForeground(ContextCompat.
                                                    getDrawable(AthleticHomeActivity.this, R.mipmap.athletic_un_material_analysis));
                                            athletics_card_material.setCardBackgroundColor(Color.parseColor("#c5c5c5"));
                                        }
                                        break;
                                }
                            }

                        }else {
                            ToastUtils.showShort(AthleticHomeActivity.this, athleticModuleBaseBean.message);
                        }
                    }
                });


        DataController.getInstance().getAthleticScore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AthleticScore>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean<AthleticScore> athleticScoreBaseBean) {
                        // Counts default to 0 when the call succeeds but has no data. The bar
                        // shows the percentage of wins, found by integer division: 3 wins and 1
                        // loss give 300/4 = 75, 2 wins and 1 loss give 66, and no games at all
                        // give 0, which also avoids dividing by zero.
                        if (athleticScoreBaseBean.code == 1000000) {
                            AthleticScore data = athleticScoreBaseBean.data;
                            int win = 0;
                            int lose = 0;
                            int progress = 0;
                            if (data != null) {
                                win = data.winCount;
                                lose = data.failCount;
                                if (win + lose > 0) {
                                    progress = win * 100 / (win + lose);
                                }
                            }

                            // Counts above 9998 are shown as 9999 with the "more" marker made
                            // visible. The progress value above was already worked out from the
                            // real counts, so capping does not change it.
                            if (win > 9998) {
                                win = 9999;
                                win_more.setVisibility(View.VISIBLE);
                            }

                            if (lose > 9998) {
                                lose = 9999;
                                lose_more.setVisibility(View.VISIBLE);
                            }

                            athletics_win_num.setText(win + "");
                            athletics_lose_num.setText(lose + "");
                            athletics_progress_bar.setProgress(progress);

                        }else {
                            ToastUtils.showShort(AthleticHomeActivity.this, athleticScoreBaseBean.message);
                        }
                    }
                });
    }

    /**
     * Set by onScroll: it becomes false once the title-bar buttons have faded to alpha 0, so taps
     * on the invisible back and share buttons are ignored until the user scrolls back up.
     */
    private boolean canBack = true;

    @OnClick({2131624110, 2131624126, 2131624139, 2131624140, 2131624141, 2131624142, 2131624153, 2131624154,
            2131624155, 2131624156, 2131624157, 2131624158})
    public void onClick(View view) {
        // The action is chosen by the tapped view's id against the R.id constants; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.button_TitleBar_Back:
                if (canBack)
                    finish();
                break;

            case R.id.img_title_right:    //分享
                // The share request goes out only while the buttons are visible. On success, the
                // server's title, desc and url go to TestUtil.share; any other code shows a
                // share-failed toast, and a failed request is only printed.
                if (canBack)
                    DataController.getInstance().shareAthleticHome()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseBean<ShareInfo>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(BaseBean<ShareInfo> shareInfoBaseBean) {
                                    if (shareInfoBaseBean.code == 1000000) {
                                        ShareInfo data = shareInfoBaseBean.data;
                                        TestUtil.share(AthleticHomeActivity.this, data.title, data.desc, data.url);
                                    } else {
                                        ToastUtils.showShort(AthleticHomeActivity.this, "分享失败");
                                    }
                                }
                            });
                break;

            case R.id.athletics_tv_name:    //昵称
                // Opens the dialog that was built in initView; its field still holds the last
                // typed text.
                mCustomDialog.show();
                break;

            case R.id.athletics_tv_daily:   //每日排名
                // Both ranking and history are opened only when a network connection exists;
                // otherwise a no-network toast is shown and nothing opens.
                if (NetUtils.isNetworkConnected())
                    DailyRankingActivity.newIntent(this);
                else
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");
                break;

            case R.id.athletics_tv_record:  //历史记录
                if (NetUtils.isNetworkConnected())
                    AthleticHistoryActivity.newIntent(this);
                else
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");

                break;

            case R.id.athletics_card_capacity:
                // Every subject card follows this pattern: check the network, write its module id
                // into the shared bundle as "type", then open matchmaking with the whole bundle,
                // which also carries waitTime and roomCapacity if the module response has already
                // arrived. A card greyed out by initMethod is disabled, so it does not get here.
                if (NetUtils.isNetworkConnected()) {
                    mBundle.putInt("type", -1);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                } else {
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");
                }
                break;

            case R.id.athletics_card_common:    //常识判断
                if (NetUtils.isNetworkConnected()) {
                    mBundle.putInt("type", 392);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                } else {
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");
                }
                break;
            case R.id.athletics_card_lalognosis:    //言语理解
                if (NetUtils.isNetworkConnected()) {
                    mBundle.putInt("type", 435);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                } else {
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");
                }

                break;
            case R.id.athletics_card_numerical: //数理逻辑
                if (NetUtils.isNetworkConnected()) {
                    mBundle.putInt("type", 482);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                } else {
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");
                }
                break;

            case R.id.athletics_card_judgment:  //推理判断
                if (NetUtils.isNetworkConnected()) {
                    mBundle.putInt("type", 642);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                } else {
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");

                }
                break;

            case R.id.athletics_card_material:  //资料分析
                if (NetUtils.isNetworkConnected()) {
                    mBundle.putInt("type", 754);
                    AthleticMatchingActivity.newIntent(this, mBundle);
                } else {
                    ToastUtils.showShort(this, "当前无网络，请检查网络!");
                }
                break;
        }
    }

    /**
     * Sends pushes on to mHandler by message code: pass is 0, continue is 1, not-pass is 2, again
     * is 3 and error is 4. Only continue carries the "player" extra, as the message object; the
     * other actions on the filter are logged and then dropped.
     */
    private BroadcastReceiver joinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String player = intent.getStringExtra("player");
            Log.i("AthleticHomeActivity", "onReceive: 接到广播了" + intent.getAction() + ", data: " + player);
            //匹配结果
            if (intent.getAction().equals("com.athletic.pass")) {
                mHandler.sendEmptyMessage(0);
            } else if (intent.getAction().equals("com.athletic.continue")) {
                Message message = mHandler.obtainMessage(1);
                message.obj = player;
                mHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.athletic.not.pass")) {
                mHandler.sendEmptyMessage(2);
            } else if (intent.getAction().equals("com.athletic.again")) {
                mHandler.sendEmptyMessage(3);
            } else if (intent.getAction().equals("com.athletic.error")) {
                mHandler.sendEmptyMessage(4);
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so each resume/pause pair registers and
        // unregisters exactly once.
        unregisterReceiver(joinReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(int scrollY) {
        // Fades the buttons as the page scrolls. For example, scrollY 100 gives alpha 155, and any
        // scrollY of 255 or more gives 0. Only the lower bound is clamped.
        int alpha = 255 - scrollY;
        if (alpha < 0)
            alpha = 0;
        // canBack is false exactly when alpha has reached 0, which makes the back and share taps
        // in onClick do nothing.
        canBack = alpha > 0 ? true : false;
        button_TitleBar_Back.setAlpha(alpha);
        img_title_right.setAlpha(alpha);
    }

    /**
     * Made as a field while the activity is constructed on the main thread, so its messages are
     * handled on the main thread, where the toasts, dialogs and finish calls must run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // When matching passes, a reply is written to the server through the shared
                    // client; nothing changes on screen.
                    NettyClient.getInstance().writeMessage(10004, 0);
                    break;

                case 1:
                    // The continue push carries the player data as a String, which is parsed into
                    // an arena detail. The resume dialog is shown only when parsing gives a result
                    // with arenaId > 0 and status 2; anything else is just logged.
                    String strJson = (String) msg.obj;
                    arenaDetailBean = ArenaExamDataConverts.parseArenaDetailFromPush(strJson);
                    if (arenaDetailBean != null && arenaDetailBean.arenaId > 0) {
                        if (arenaDetailBean.status == 2) {  //status=2, 竞技房间处于进行，否则房间已经被关闭
                            AlertDialog.Builder builder = new AlertDialog.Builder(AthleticHomeActivity.this);
                            builder.setTitle("提示").setMessage("您有未完成的练习，是否要继续进行？").
                                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel tells the server the unfinished arena is
                                            // being given up, by writing a message through the
                                            // same client.
                                            NettyClient.getInstance().writeMessage(10003, 0);
                                        }
                                    }).setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continue passes the arena detail read from the field at
                                    // click time, under the key "arena_info", to
                                    // ArenaExamActivity.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("arena_info", arenaDetailBean);
                                    ArenaExamActivity.show(AthleticHomeActivity.this, 10, bundle);
                                }
                            });
                            builder.create().show();
                        } else {
                            LogUtils.e("HomeActivity get arena status != 2, room is closed, return");
                        }
                    } else {
                        LogUtils.e("HomeActivity get arena detail info is null or arenaId=0");
                    }
                    break;

                // A failed identity check and a connection error both show a toast and close this
                // screen, so the player has to open it again.
                case 2:
                    ToastUtils.showShort(AthleticHomeActivity.this, "身份验证未通过请重新打开");
                    finish();
                    break;
                case 4:
                    ToastUtils.showShort(AthleticHomeActivity.this, "连接异常请重新打开");
                    finish();
                    break;
            }
        }
    };
}
