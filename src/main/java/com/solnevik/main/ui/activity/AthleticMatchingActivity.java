/*
 * Runs a matchmaking screen for a timed quiz contest. It sends a match request for one question
 * module over the shared TcpClient singleton, spins a dial while a countdown runs, and shows
 * joined players as broadcasts arrive. A start broadcast opens the exam screen. initIntentOrEvent
 * must read mType and mWaitTime before initView and initMethod use them. The receiver parses JSON
 * into the players map and posts message 1 to redraw or message 2 with the start payload to
 * mHandler. The timer and the handler both use the map size and animationEnd to decide whether the
 * status text or the retry panel shows.
 */
package com.solnevik.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sydaren.activity.BaseActivity;
import com.sydaren.model.BaseBean;
import com.sydaren.model.BaseListBean;
import com.sydaren.utils.NetUtils;
import com.sydaren.utils.ToastUtils;
import com.sydaren.utils.timer.AdvancedDownTimer;
import com.google.gson.reflect.TypeToken;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.arena.ArenaExamDataConverts;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.activity.ArenaExamActivity;
import com.solnevik.main.ui.me.util.AppUtils;
import com.solnevik.main.ui.model.AthleticPlayer;
import com.solnevik.main.ui.network.tcp.NettyClient;
import com.solnevik.main.ui.utils.CircleTransfrom;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AthleticMatchingActivity extends BaseActivity {

    @BindView(R.id.layout_TitleBar)
    RelativeLayout layout_TitleBar;
    @BindView(R.id.button_TitleBar_Back)
    ImageButton button_TitleBar_Back;
    @BindView(R.id.img_title_right)
    ImageButton img_title_right;
    @BindView(R.id.textView_TitleBar_Info)
    TextView textView_TitleBar_Info;
    @BindView(R.id.matching_module_name)
    TextView matching_module_name;
    @BindView(R.id.athletic_matching_bg)
    LinearLayout athletic_matching_bg;
    @BindView(R.id.athletic_search_pic)
    ImageView athletic_search_pic;
    @BindView(R.id.athletic_search_name)
    TextView athletic_search_name;
    @BindView(R.id.fl_matching_search)
    FrameLayout fl_matching_search;
    @BindView(R.id.img_matching_dial)
    ImageView img_matching_dial;
    @BindView(R.id.ll_matching_members)
    LinearLayout ll_matching_members;
    @BindView(R.id.tv_matching_status)
    TextView tv_matching_status;
    @BindView(R.id.ll_matching_result)
    LinearLayout ll_matching_result;
    @BindView(R.id.tv_matching_tip)
    TextView tv_matching_tip;
    @BindView(R.id.bt_matching_again)
    Button bt_matching_again;
    @BindView(R.id.tv_athletic_search_hint)
    TextView tv_athletic_search_hint;

    /**
     * One rotation shared by the first start, each retry and the handler, which restarts it when
     * players drop to zero.
     */
    private Animation mAnimation;
    /**
     * Becomes true when a countdown finishes; the handler reads it to choose between the retry
     * panel and the status text once every player has left.
     */
    private boolean animationEnd = false;
    /**
     * In seconds; multiplied by 1000 for the countdown, so the default of 8 gives 8000 ms.
     */
    private int mWaitTime;
    private int mType;
    private int mQuestionCount;
    private int mGameLimitTime;
    /**
     * Keyed by uid, so repeated join pushes for the same player add no duplicates and leave pushes
     * can remove by key.
     */
    private HashMap<Long, AthleticPlayer> players = new HashMap<>();

    public static void newIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AthleticMatchingActivity.class);
        // The bundle is stored under "config", the key initIntentOrEvent reads back.
        intent.putExtra("config", bundle);
        context.startActivity(intent, bundle);
    }

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_athletic_matching;
    }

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

    @Override
    protected void initIntentOrEvent() {
        // The intent must carry the "config" bundle that newIntent adds; the getInt calls below
        // are made on it directly.
        Bundle bundle = getIntent().getBundleExtra("config");
        // With no type given, -1 selects the first case of the switch in initView.
        mType = bundle.getInt("type", -1);
        mWaitTime = bundle.getInt("waitTime", 8);
    }

    @Override
    protected void initData() {
        // Ten actions are registered, but onReceive acts only on new, leave and start; the others
        // are just logged.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.athletic.pass");
        filter.addAction("com.athletic.join");
        filter.addAction("com.athletic.exit");
        filter.addAction("com.athletic.continue");
        filter.addAction("com.athletic.un.exist");
        filter.addAction("com.athletic.new");
        filter.addAction("com.athletic.start");
        filter.addAction("com.athletic.leave");
        filter.addAction("com.athletic.progress");
        filter.addAction("com.athletic.result");
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33. It keeps broadcasts from other
        // apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The receiver is registered here and must be unregistered in onDestroy.
            registerReceiver(joinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(joinReceiver, filter);
        }
    }

    @Override
    protected void initView() {
        // Binding must come before any bound field is touched below.
        ButterKnife.bind(this);
        String module_name = "";
        String color = "#ffffff";
        // A type that matches no case leaves an empty module name and a white background.
        switch (mType) {
            case -1:
                module_name = "智能推送";
                color = "#fe8401";
                break;
            case 482:
                module_name = "数量关系";
                color = "#157da8";
                break;
            case 754:
                module_name = "资料分析";
                color = "#05a786";
                break;
            case 435:
                module_name = "言语理解";
                color = "#f96850";
                break;
            case 392:
                module_name = "常识判断";
                color = "#04a6ab";
                break;
            case 642:
                module_name = "判断推理";
                color = "#873da8";
                break;
        }
        // For example, type 754 gives "#05a786", which is parsed into the background colour here.
        athletic_matching_bg.setBackgroundColor(Color.parseColor(color));
        matching_module_name.setText("模块：" + module_name);
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        textView_TitleBar_Info.setVisibility(View.GONE);
        img_title_right.setVisibility(View.GONE);
        // A transparent title bar lets the module colour set above show through behind it.
        layout_TitleBar.setBackgroundColor(Color.TRANSPARENT);
        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The 10003 write is sent only when a network is connected, and the activity finishes
        // either way.
        if (NetUtils.isNetworkConnected()) {
            NettyClient.getInstance().writeMessage(10003, 0);
        }
        finish();
    }

    @Override
    protected void initMethod() {
        // The limit is divided by 60 with integer division, so 300 becomes 5 and 90 becomes 1 in
        // the rule text.
        tv_athletic_search_hint.setText(getString(R.string.athletic_rule, AthleticHomeActivity.sQuestionCount, AthleticHomeActivity.sGameLimitTime / 60));
        AppUtils.setImage(this, athletic_search_pic);
        athletic_search_name.setText(SpUtils.getNick());
        // Rotating from 360 to 0 about the view's centre, with a linear interpolator and infinite
        // repeat, turns the dial one full circle every 4000 ms at even speed.
        mAnimation = new RotateAnimation(360, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(4000);
        img_matching_dial.startAnimation(mAnimation);
        bt_matching_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries are ignored on a fast double tap or when offline, so no second timer or
                // request starts then.
                if (!CommonUtils.isFastDoubleClick() && NetUtils.isNetworkConnected()) {
                    // With mWaitTime 8, the timer gets a 1000 ms interval and 8000 ms as both
                    // total and remaining time.
                    DownCountTime downCountTime = new DownCountTime(1000, mWaitTime * 1000, mWaitTime * 1000);
                    downCountTime.start();
                    img_matching_dial.startAnimation(mAnimation);
                    // Resetting the flag makes the handler show the status text instead of the
                    // retry panel while this round runs.
                    animationEnd = false;
                    tv_matching_status.setVisibility(View.VISIBLE);
                    tv_matching_status.setText("正在匹配中......");
                    ll_matching_result.setVisibility(View.GONE);
                    NettyClient.getInstance().writeMessage(10002, mType);
                }
            }
        });

        // The first request goes out as soon as the screen is set up, and the countdown starts
        // right after it.
        NettyClient.getInstance().writeMessage(10002, mType);
        //带入匹配时长
        DownCountTime downCountTimeFirst = new DownCountTime(1000, mWaitTime * 1000, mWaitTime * 1000);
        downCountTimeFirst.start();
        Log.i("模块", "mType:" + mType);
    }

    /**
     * 销毁
     * 注销广播事件注册
     * destroy
     */
    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData.
        unregisterReceiver(joinReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isback;
        switch (event.getAction()) {
            case KeyEvent.KEYCODE_BACK:
                isback = true;
                NettyClient.getInstance().writeMessage(10003, 0);
                break;
            default:
                isback = super.onKeyDown(keyCode, event);
                break;
        }
        return isback;
    }

    /**
     * Only onFinish does work: it stops the dial and decides what to show when the wait runs out.
     */
    class DownCountTime extends AdvancedDownTimer {
        public DownCountTime(long mDownTimeInterval, long mTotalTime, long mRemainTime) {
            super(mDownTimeInterval, mTotalTime, mRemainTime);
        }

        @Override
        public void onTick(long millisUnFinished, int percent) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFinish() {
            img_matching_dial.clearAnimation();
            animationEnd = true;
            // If players have joined, the status text stays and the retry panel is hidden; with
            // none, the retry button is offered.
            if (players.size() > 0) {
                ll_matching_result.setVisibility(View.GONE);
                tv_matching_status.setVisibility(View.VISIBLE);
            } else {
                ll_matching_result.setVisibility(View.VISIBLE);
                tv_matching_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates the views from the receiver's messages: message 1 redraws the player list from the
     * map, and message 2 carries the start payload as a String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (players.size() > 0) {
                        img_matching_dial.clearAnimation();
                        fl_matching_search.setVisibility(View.INVISIBLE);
                        ll_matching_members.setVisibility(View.VISIBLE);
                        tv_matching_status.setVisibility(View.VISIBLE);
                        ll_matching_result.setVisibility(View.GONE);
                        tv_matching_status.setText("匹配成功，准备开赛");
                        // The row is rebuilt from scratch each time, so players removed from the
                        // map disappear from the display.
                        ll_matching_members.removeAllViews();
                        for (Map.Entry<Long, AthleticPlayer> entry : players.entrySet()) {
                            AthleticPlayer player = entry.getValue();
                            LayoutInflater inflater = LayoutInflater.from(AthleticMatchingActivity.this);
                            View rl_item = inflater.inflate(R.layout.item_matching_members, null);
                            ImageView imageView = (ImageView) rl_item.findViewById(R.id.img_item_matching);
                            Glide.with(UniApplication.getInstance()).load(player.avatar).placeholder(R.mipmap.athletic_default)
                                    .error(R.mipmap.athletic_default).transform(new CircleTransfrom(AthleticMatchingActivity.this)).into(imageView);
                            TextView textView = (TextView) rl_item.findViewById(R.id.tv_item_matching);
                            textView.setText(player.nick);
                            // Every item has weight 1, so with two players each takes half of the
                            // row's width.
                            ll_matching_members.addView(rl_item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                        }
                    } else {
                        tv_matching_status.setText("小伙伴跑了，继续匹配");
                        // After a leave that empties the map, the retry panel appears only if the
                        // countdown has already ended; otherwise the status text stays up.
                        if (animationEnd) {
                            tv_matching_status.setVisibility(View.GONE);
                            ll_matching_result.setVisibility(View.VISIBLE);
                        } else {
                            tv_matching_status.setVisibility(View.VISIBLE);
                            ll_matching_result.setVisibility(View.GONE);
                        }
                        img_matching_dial.startAnimation(mAnimation);
                        fl_matching_search.setVisibility(View.VISIBLE);
                        ll_matching_members.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    String data = (String) msg.obj;
                    // The parsed result is kept in the field as well as used below.
                    arenaDetailBean = ArenaExamDataConverts.parseArenaDetailFromPush(data);
                    // Only a parsed bean with a positive arenaId opens the exam; anything else is
                    // logged and the matching screen stays.
                    if (arenaDetailBean != null && arenaDetailBean.arenaId > 0) {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arena_info", arenaDetailBean);
                        ArenaExamActivity.show(AthleticMatchingActivity.this, 10, bundle);

                        // The matching screen finishes so it does not stay behind the exam screen.
                        AthleticMatchingActivity.this.finish();

                    } else {
                        LogUtils.e("MatchingActivity get arena detail info is null or arenaId=0");
                    }
                    break;
            }

        }
    };

    private ArenaDetailBean arenaDetailBean;


    /**
     * 匹配过程中的广播接收
     */
    private BroadcastReceiver joinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("player");
            Log.i("AthleticMatching", "onReceive: 接到广播了" + intent.getAction() + ", data: " + data);
            if (intent.getAction().equals("com.athletic.new")) {
                // A "new" push carries a list wrapper; each player is added unless its uid is
                // already present, in which case the first stored object is kept.
                BaseListBean<AthleticPlayer> baseBean = mGson.fromJson(data, new TypeToken<BaseListBean<AthleticPlayer>>() {
                }.getType());
                List<AthleticPlayer> mPlayers = baseBean.data;
                for (AthleticPlayer player : mPlayers) {
                    if (!players.containsKey(player.uid)) {
                        players.put(player.uid, player);
                    }
                }
                mHandler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.athletic.leave")) {
                BaseBean<AthleticPlayer> baseBean = mGson.fromJson(data, new TypeToken<BaseBean<AthleticPlayer>>() {
                }.getType());
                AthleticPlayer player = baseBean.data;
                // A leave push carries a single player; an unknown uid leaves the map unchanged,
                // but the redraw is still posted.
                if (players.containsKey(player.uid)) {
                    players.remove((Long.valueOf(player.uid)));
                }
                mHandler.sendEmptyMessage(1);
            } else if (intent.getAction().equals("com.athletic.start")) {

                ToastUtils.showShort(AthleticMatchingActivity.this, "考试即将开始");
                // The raw JSON goes to the handler as the message object, and parsing is left to
                // message case 2.
                Message msg = mHandler.obtainMessage(2, data);
                mHandler.sendMessage(msg);

            }
        }
    };
}
