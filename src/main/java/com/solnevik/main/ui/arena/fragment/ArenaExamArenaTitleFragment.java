/*
 * Shows the top bar of an arena exam: a countdown clock and up to four player slots. Each slot's
 * WaveView tracks that player's answered and correct counts. onInitView reads the arena details
 * and exam data from the arguments, puts the current user in the first slot, starts a one-second
 * timer and registers a receiver for three broadcast actions. Other players' progress arrives as
 * JSON matched by arena id, while the user's own progress comes as integer extras. The parent
 * ArenaExamQuestionMainFragment is cast and called to submit answers when time runs out and to
 * open statistics when a result arrives. onDestroy stops the timer and unregisters the receiver.
 */
package com.solnevik.main.ui.arena.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.Beans.ArenaProgressBean;
import com.solnevik.main.ui.arena.custom.CustomConfirmDialog;
import com.solnevik.main.ui.arena.custom.WaveView;
import com.solnevik.main.ui.arena.utils.DialogUtils;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.view.ITimer;
import com.solnevik.main.ui.network.tcp.NettyClient;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ArenaExamArenaTitleFragment extends BaseFragment implements ITimer {
    /**
     * Created in onInitView and registered on the host activity. It stays null if onInitView
     * returns early, and onDestroy relies on that to skip unregistering.
     */
    private BroadcastReceiver broadcastReceiver;

    @BindView(R.id.arena_exam_arena_title_back)
    ImageView btnBack;
    @BindView(R.id.arena_exam_arena_title_timer)
    TextView tvTime;

    @BindView(R.id.arena_exam_arena_title_user_header_one)
    WaveView ivHeaderOne;
    @BindView(R.id.arena_exam_arena_title_user_header_two)
    WaveView ivHeaderTwo;
    @BindView(R.id.arena_exam_arena_title_user_header_three)
    WaveView ivHeaderThree;
    @BindView(R.id.arena_exam_arena_title_user_header_four)
    WaveView ivHeaderFour;

    /**
     * Built on the first back request and reused afterwards.
     */
    private CustomConfirmDialog confirmDialog;

    /**
     * Handle of the countdown ticker; finishTimer unsubscribes it.
     */
    private Subscription timerSubscription;
    /**
     * Seconds left on the clock. It is seeded from the exam data, saved and restored across state
     * changes, and decremented once per tick.
     */
    private int totalTime = 0;
    private int percent = 0;

    private ArenaDetailBean arenaDetailBean;
    private RealExamBeans.RealExamBean realExamBean;

    /**
     * Player slots in screen order; after the current user is swapped to index 0, slot i shows
     * players.get(i).
     */
    private List<WaveView> viewList = new ArrayList<>();

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_arena_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // The exam bean may be absent, which leaves the clock starting from zero.
        if (args != null) {
            arenaDetailBean = (ArenaDetailBean) args.getSerializable("arena_info");
            realExamBean = (RealExamBeans.RealExamBean) args.getSerializable("exam_bean_data");
        }

        // With no players there is nothing to show, so the host activity is closed and no timer or
        // receiver is set up.
        if (arenaDetailBean == null || arenaDetailBean.players == null) {
            LogUtils.e("ArenaExamArenaTitleFragment arenaDetailBean is null, close fragment");
            mActivity.finish();
            return;
        }

        viewList.add(ivHeaderOne);
        viewList.add(ivHeaderTwo);
        viewList.add(ivHeaderThree);
        viewList.add(ivHeaderFour);

        int playerSize = arenaDetailBean.players.size();
        // Hides the unused slots: with two players, slots 2 and 3 become GONE; with four, none are
        // hidden.
        for (int i = playerSize; i < viewList.size(); i++) {
            viewList.get(i).setVisibility(View.GONE);
        }

        // index stays 0 when the current user is not found, so the list order is left unchanged.
        int index = 0;
        for (int i = 0; i < arenaDetailBean.players.size(); i++) {
            if (arenaDetailBean.players.get(i).uid == UniApplication.userId) {
                index = i;
                break;
            }
        }

        // Move the current user to the first slot
        if (index > 0) {
            // Swaps rather than shifts: with players [A, B, me], index is 2 and the list becomes
            // [me, B, A]. The swap changes the bean's own list, which the receiver later uses to
            // map a uid to a slot.
            ArenaDetailBean.Player tmpPlayer = arenaDetailBean.players.get(index);
            arenaDetailBean.players.set(index, arenaDetailBean.players.get(0));
            arenaDetailBean.players.set(0, tmpPlayer);
        }

        for (int i = 0; i < playerSize; i++) {
            // Each visible slot measures progress against the arena's question count.
            viewList.get(i).setMaxProgress(arenaDetailBean.qcount);
            viewList.get(i).setHeadUrl(arenaDetailBean.players.get(i).avatar);
        }

        // The user's slot starts from the parent's current item index and correct count, so a
        // rebuilt view resumes where the exam stands instead of at zero.
        viewList.get(0).setProgress(((ArenaExamQuestionMainFragment) getParentFragment()).getCurrentItemIndex());
        viewList.get(0).setCorrectProgress(((ArenaExamQuestionMainFragment) getParentFragment()).getCorrectCount());

        if (realExamBean != null) {
            // setTimeText reads this value as seconds and splits it into minutes and seconds.
            totalTime = realExamBean.remainingTime;
        }
        setTimeText();
        startTimer();

        // The three actions below are told apart by the intent's action string; an intent without
        // a payload is ignored where one is needed.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                if ("com.athletic.progress".equals(intent.getAction())) {
                    String arenaData = intent.getStringExtra("player");
                    if (TextUtils.isEmpty(arenaData)) {
                        return;
                    }

                    LogUtils.i("ACTION_USER_PROGRESS_UPDATE start");

                    Gson gson = new Gson();
                    ArenaProgressBean.ArenaProgressDataBean progressBean = null;
                    try {
                        // Any parse failure leaves progressBean null, so a malformed payload is
                        // logged and otherwise ignored.
                        ArenaProgressBean response = gson.fromJson(arenaData, new TypeToken<ArenaProgressBean>() {
                        }.getType());
                        progressBean = response != null ? response.data : null;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Updates for a different arena are dropped. For the current arena, the
                    // sender's uid decides whether a slot is touched.
                    if (progressBean != null && arenaDetailBean != null && progressBean.arenaId == arenaDetailBean.arenaId) {
                        if (progressBean.uid == UniApplication.userId) {
                            LogUtils.i("progressBean is mine, setCorrectProgress:" + progressBean.rcount + ", setProgress:" + progressBean.acount);
                            // 自己不处理
                            return;
                        } else {
                            // The slot is found from the sender's position in the reordered
                            // players list; an unknown uid updates nothing.
                            for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                                if (progressBean.uid == arenaDetailBean.players.get(i).uid) {
                                    viewList.get(i).setCorrectProgress(progressBean.rcount);
                                    viewList.get(i).setProgress(progressBean.acount);

                                    LogUtils.i("setCorrectProgress:" + progressBean.rcount + ", setProgress:" + progressBean.acount);

                                    break;
                                }
                            }
                        }
                    }
                    LogUtils.i("ACTION_USER_PROGRESS_UPDATE stop");
                } else if ("com.athletic.progress.mine".equals(intent.getAction())) {
                    // Missing extras default to -1, and only positive values are applied, so a
                    // zero or absent count leaves that bar as it was.
                    int currentItem = intent.getIntExtra("current_item", -1);
                    int correctCount = intent.getIntExtra("correct_count", -1);
                    LogUtils.i("current_item:" + currentItem + ", correctCount:" + correctCount);
                    for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                        if (UniApplication.userId == arenaDetailBean.players.get(i).uid) {
                            if (correctCount > 0) {
                                viewList.get(i).setCorrectProgress(correctCount);
                            }

                            if (currentItem > 0) {
                                viewList.get(i).setProgress(currentItem);
                            }
                            break;
                        }
                    }
                } else if ("com.athletic.result".equals(intent.getAction())) {
                    // The result payload is parsed like a progress update, but only its arena id
                    // is checked before the parent shows the statistics screen.
                    String arenaData = intent.getStringExtra("player");
                    if (TextUtils.isEmpty(arenaData)) {
                        return;
                    }

                    Gson gson = new Gson();
                    ArenaProgressBean.ArenaProgressDataBean progressBean = null;
                    try {
                        ArenaProgressBean response = gson.fromJson(arenaData, new TypeToken<ArenaProgressBean>() {
                        }.getType());
                        progressBean = response != null ? response.data : null;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (progressBean != null && arenaDetailBean != null && progressBean.arenaId == arenaDetailBean.arenaId) {
                        ((ArenaExamQuestionMainFragment) getParentFragment()).openArenaStatisticFragment();
                    }
                }
            }
        };

        // One receiver listens for the other players' progress, the arena result and the user's
        // own progress.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.athletic.progress");
        filter.addAction("com.athletic.result");
        filter.addAction("com.athletic.progress.mine");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the host that the back press was handled here, so leaving goes
        // through the confirm dialog.
        onClickBack();
        return true;
    }

    @OnClick(R.id.arena_exam_arena_title_back)
    public void onClickBack() {
        // The dialog and its colors are built once; later calls reuse the same instance.
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.createExitConfirmDialog(mActivity, "提示",
                    "未做完试题将按答错计算\n是否确定退出本次竞技？",
                    "取消", "确定");
            confirmDialog.setPositiveColor(getResources().getColor(R.color.blue_deep));
            confirmDialog.setNegativeColor(getResources().getColor(R.color.blue_deep));
            confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ArenaExamQuestionMainFragment) getParentFragment()).submitAnswerForBack();
                }
            });
        }

        // Avoids showing the same dialog again when back is pressed while it is already up.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

        // This runs on every call and replaces any positive listener set before. After
        // onClickBack, the confirm button sends message 10003 with argument 0 through the TCP
        // client and closes the host activity.
        confirmDialog.setPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NettyClient.getInstance().writeMessage(10003, 0);

                mActivity.finish();
            }
        });
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // A null bundle is replaced, so the remaining seconds are always written before the base
        // class saves state.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putInt("totalTime", totalTime);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        if (savedInstanceState != null) {
            // The saved count overrides the value read from the exam data, and the text is
            // refreshed right away.
            totalTime = savedInstanceState.getInt("totalTime");
        }
        setTimeText();
    }

    private void setTimeText() {
        // Pads each part to two digits: 125 seconds gives 2 and 5, shown as 02:05. Minutes never
        // roll into hours, so 3600 shows as 60:00.
        String min = String.valueOf(totalTime / 60);
        String sec = String.valueOf(totalTime % 60);

        if (min.length() == 1) {
            min = "0" + min;
        }

        if (sec.length() == 1) {
            sec = "0" + sec;
        }

        tvTime.setText(String.format("%s:%s", min, sec));
    }

    @Override
    public void startTimer() {
        // Ticks once a second off the main thread. Backpressure drop discards ticks the main
        // thread cannot take yet, and observeOn delivers the rest on the main thread so views can
        // be updated.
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
                        // Decrements before testing, so starting from 3 the answers are submitted
                        // on the third tick. The text is still updated afterwards and shows 00:00.
                        if (--totalTime <= 0) {
                            CommonUtils.showToast("时间到，交卷啦!");
                            finishTimer();
                            ((ArenaExamQuestionMainFragment) getParentFragment()).submitAnswer();
                        }
                        setTimeText();
                    }
                });
    }

    @Override
    public void finishTimer() {
        // Does nothing when the timer never started or was already stopped, so it can be called on
        // timeout and again in onDestroy.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishTimer();

        // Dismisses the exit dialog if it is still up when the fragment is destroyed.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        // Skipped when onInitView returned early, since the receiver was never registered in that
        // case.
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * The bundle is read in onInitView. Without an arena that has players, the fragment closes its
     * activity during init.
     */
    public static ArenaExamArenaTitleFragment newInstance(Bundle args) {
        ArenaExamArenaTitleFragment questionFragment = new ArenaExamArenaTitleFragment();
        questionFragment.setArguments(args);
        return questionFragment;
    }
}
