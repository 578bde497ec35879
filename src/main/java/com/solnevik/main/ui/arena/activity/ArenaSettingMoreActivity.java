/*
 * Shows a settings panel over an exam question screen, where the user picks font size and day or
 * night mode, or asks to collect, share or report an error. Those requests travel back as
 * ArenaExamMessageEvent posts on the default EventBus, each carrying extraArgs from the launching
 * intent. onSetRootViewId reads the intent and chooses the layout; onInitView then configures the
 * panel by clickId, starts an elapsed-time counter for the main-title entry, and registers for
 * events. A preference change is saved through SpUtils, updateLocalUI repaints from the stored
 * values, and sendUpdateUIEvent shows the mask image until an event of type 100 fades it out.
 */
package com.solnevik.main.ui.arena.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.event.ArenaExamMessageEvent;
import com.solnevik.main.ui.base.BaseActivity;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.SpUtils;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Depends on onSetRootViewId running before onInitView, because both the layout choice and the
 * later setup read clickId.
 */
public class ArenaSettingMoreActivity extends BaseActivity {

    /**
     * Static, so the opener can set it before launch; onDestroy recycles it and sets it back to
     * null.
     */
    public static Bitmap moreBg;

    /**
     * Read once from the intent; it only decides the collection icon and label in updateLocalUI.
     */
    private boolean isCollection = false;

    @BindView(R.id.arena_setting_title_layout)
    RelativeLayout arena_setting_title_layout;

    @BindView(R.id.arena_setting_more_layout)
    LinearLayout arena_setting_more_layout;

    @BindView(R.id.arena_setting_more_font_small)
    TextView arena_setting_more_font_small;
    @BindView(R.id.arena_setting_more_font_medium)
    TextView arena_setting_more_font_medium;
    @BindView(R.id.arena_setting_more_font_large)
    TextView arena_setting_more_font_large;

    @BindView(R.id.arena_setting_more_night_layout)
    RelativeLayout arena_setting_more_night_layout;
    @BindView(R.id.arena_setting_more_night_iv)
    ImageView arena_setting_more_night_iv;
    @BindView(R.id.arena_setting_more_night_tv)
    TextView arena_setting_more_night_tv;

    @BindView(R.id.arena_setting_more_day_layout)
    RelativeLayout arena_setting_more_day_layout;
    @BindView(R.id.arena_setting_more_day_iv)
    ImageView arena_setting_more_day_iv;
    @BindView(R.id.arena_setting_more_day_tv)
    TextView arena_setting_more_day_tv;

    @BindView(R.id.arena_setting_more_collection_layout)
    RelativeLayout arena_setting_more_collection_layout;
    @BindView(R.id.arena_setting_more_collection_iv)
    ImageView arena_setting_more_collection_iv;
    @BindView(R.id.arena_setting_more_collection_tv)
    TextView arena_setting_more_collection_tv;

    /**
     * Not bound by annotation; onInitView looks it up by hand only on the main-title path, so the
     * binder never requires it.
     */
    RelativeLayout arena_setting_more_correct_error_layout;


    @BindView(R.id.arena_setting_more_share_layout)
    RelativeLayout arena_setting_more_share_layout;

    @BindView(R.id.arena_setting_more_mask_img)
    ImageView imgMask;
    @BindView(R.id.arena_exam_question_main_title_timer)
    TextView tvTimer;
    @BindView(R.id.arena_setting_more_exercise_title)
    LinearLayout layoutTimer;
    @BindView(R.id.arena_setting_more_analysis_title)
    LinearLayout layoutAnalysis;

    /**
     * The id of the view that opened this panel; it picks the layout and the branch in onInitView,
     * and 0 when the extra is missing.
     */
    private int clickId;
    /**
     * Forwarded unchanged as extraBundle on every event posted from here, and may be null.
     */
    private Bundle extraArgs;
    private Subscription timerSubscription;
    /**
     * Elapsed seconds; it starts from the bundle's total_time and grows by one each timer tick.
     */
    private int totalTime = 0;
    private int currentIndex = 0;

    private Bitmap screenBmp = null;

    /**
     * Time of the last UI-update event actually posted; the starting value of 0 lets the first
     * change through at once.
     */
    private long lastTime = 0;

    @Override
    protected int onSetRootViewId() {
        // Extras are read here, not in onInitView, because the layout returned below already
        // depends on clickId.
        if (null != orginIntent) {
            clickId = orginIntent.getIntExtra("click_id", 0);
            isCollection = orginIntent.getBooleanExtra("collection_flag", false);
            extraArgs = orginIntent.getBundleExtra("extra_arg");
            if (extraArgs != null) {
                totalTime = extraArgs.getInt("total_time");
            }
        }

        // The analysis entry gets the layout without the error-report row; any other clickId,
        // including 0, gets the full layout.
        if (clickId == R.id.arena_exam_question_analysis_more) {
            return R.layout.activity_layout_arena_setting_more_no_correct;
        } else {
            return R.layout.activity_layout_arena_setting_more;
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // The branch runs before the bitmap and repaint steps; an unknown clickId closes the panel
        // and returns, so nothing registers with EventBus.
        if (clickId == R.id.arena_exam_question_main_title_more) {
            arena_setting_more_correct_error_layout = (RelativeLayout) rootView.findViewById(R.id.arena_setting_more_correct_error_layout);

            layoutTimer.setVisibility(View.VISIBLE);
            layoutAnalysis.setVisibility(View.GONE);

            // setTimeText runs straight after starting the timer, so the text shows the passed-in
            // total at once instead of after the first one-second tick.
            startTimer();
            setTimeText();

            // This row gets a plain listener rather than a bound click handler, since it is found
            // only on this path; it posts type 203 and closes.
            arena_setting_more_correct_error_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArenaExamMessageEvent event = new ArenaExamMessageEvent(203);
                    event.extraBundle = extraArgs;
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        } else if (clickId == R.id.arena_exam_question_analysis_more) {
            layoutTimer.setVisibility(View.GONE);
            layoutAnalysis.setVisibility(View.VISIBLE);
        } else {
            finish();
            return;
        }

        if (null != moreBg && !moreBg.isRecycled()) {
            imgMask.setImageBitmap(moreBg);
        }
        // The mask starts hidden whether or not a bitmap was set; sendUpdateUIEvent shows it
        // later.
        imgMask.setVisibility(View.GONE);

        updateLocalUI();
        // Registration comes last, after the views are painted, so a type 100 event can only
        // arrive once imgMask is ready.
        EventBus.getDefault().register(this);
    }

    public void startTimer() {
        // interval ticks once a second off the main thread; observeOn moves each tick to the main
        // thread so onNext can touch tvTimer, and onBackpressureDrop discards ticks that arrive
        // while the main thread is behind.
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick adds one second to totalTime and redraws, so the count keeps
                        // going from the value passed in.
                        totalTime += 1;
                        setTimeText();
                    }
                });
    }

    /**
     * Formats totalTime as minutes and seconds with at least two digits each: 125 gives 2 and 5,
     * padded to "02:05". Minutes are not capped, so 6000 seconds gives "100:00".
     */
    private void setTimeText() {
        String temp;

        String minTemp = String.valueOf(totalTime / 60);
        String secondTemp = String.valueOf(totalTime % 60);

        if (minTemp.length() == 1) {
            minTemp = "0" + minTemp;
        }

        if (secondTemp.length() == 1) {
            secondTemp = "0" + secondTemp;
        }

        temp = String.format("%s:%s", minTemp, secondTemp);
        tvTimer.setText(temp);
    }

    @OnClick(R.id.arena_setting_more_root_view)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.arena_setting_more_font_small)
    public void onFontSmall() {

        // Each font and mode handler returns early if the stored value already matches, so repeat
        // clicks neither repaint nor post events.
        int prevFontMode = SpUtils.getFontSizeMode();
        if (prevFontMode == 1) {
            return;
        }

        // Font modes as used here: 1 small, 0 medium, 2 large. The value is saved before
        // updateLocalUI, which reads it back.
        SpUtils.setFontSizeMode(1);
        updateLocalUI();
        sendUpdateUIEvent(200);

    }

    @OnClick(R.id.arena_setting_more_font_medium)
    public void onFontNormal() {

        int prevFontMode = SpUtils.getFontSizeMode();
        if (prevFontMode == 0) {
            return;
        }

        SpUtils.setFontSizeMode(0);
        updateLocalUI();
        sendUpdateUIEvent(200);
    }

    @OnClick(R.id.arena_setting_more_font_large)
    public void onFontLarge() {

        int prevFontMode = SpUtils.getFontSizeMode();
        if (prevFontMode == 2) {
            return;
        }

        SpUtils.setFontSizeMode(2);
        updateLocalUI();
        sendUpdateUIEvent(200);
    }

    @OnClick(R.id.arena_setting_more_night_layout)
    public void onModeNight() {

        // Day/night modes: 0 day, 1 night; updateLocalUI treats any value other than 0 as night.
        int prevMode = SpUtils.getDayNightMode();
        if (prevMode == 1) {
            return;
        }

        SpUtils.setDayNightMode(1);
        updateLocalUI();
        sendUpdateUIEvent(201);
    }

    @OnClick(R.id.arena_setting_more_day_layout)
    public void onModeDay() {

        int prevMode = SpUtils.getDayNightMode();
        if (prevMode == 0) {
            return;
        }

        SpUtils.setDayNightMode(0);
        updateLocalUI();
        sendUpdateUIEvent(201);
    }

    @OnClick(R.id.arena_setting_more_collection_layout)
    public void onCollection() {

        // Collection and share post their event and close right away; unlike the settings changes,
        // they are not throttled.
        ArenaExamMessageEvent event = new ArenaExamMessageEvent(202);
        event.extraBundle = extraArgs;
        EventBus.getDefault().post(event);

        finish();
    }

    @OnClick(R.id.arena_setting_more_share_layout)
    public void onShare() {

        ArenaExamMessageEvent event = new ArenaExamMessageEvent(204);
        event.extraBundle = extraArgs;
        EventBus.getDefault().post(event);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling the shared static bitmap and setting it to null means the next launch must
        // supply a fresh one.
        if (null != moreBg && !moreBg.isRecycled()) {
            moreBg.recycle();
            moreBg = null;
        }
        EventBus.getDefault().unregister(this);

        // Stops the one-second ticks, which would otherwise keep calling setTimeText after the
        // activity is gone; the subscription exists only on the main-title path.
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    private void sendUpdateUIEvent(int actionMode) {
        LogUtils.i("System.currentTimeMillis() - lastTime = " + (System.currentTimeMillis() - lastTime));
        // At most one update event per 1000 ms: with lastTime at 10000, a click at 10400 saves and
        // repaints locally but posts nothing, while one at 11000 posts.
        if (System.currentTimeMillis() - lastTime >= 1000) {
            lastTime = System.currentTimeMillis();
            // The mask is shown before posting and stays up until a type 100 event starts its
            // fade-out in onEventMainUpdated.
            imgMask.setVisibility(View.VISIBLE);
            ArenaExamMessageEvent event = new ArenaExamMessageEvent(actionMode);
            event.extraBundle = extraArgs;
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainUpdated(ArenaExamMessageEvent event) {
        if (null == event) {
            return;
        }

        // Only type 100 is handled; every other type, including those this class posts, is ignored
        // here.
        if (event.type == 100) {
            LogUtils.i("ARENA_MESSAGE_TYPE_ARENA_MAIN_RECREATED");
            Animation animation = AnimationUtils.loadAnimation(ArenaSettingMoreActivity.this, android.R.anim.fade_out);
            // Overrides the platform fade-out's length to 200 ms; the mask is set GONE in
            // onAnimationEnd, so it stays visible for the whole fade.
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LogUtils.i("onAnimationStart started");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtils.i("onAnimationEnd end");
                    imgMask.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imgMask.startAnimation(animation);
        }
    }

    /**
     * Repaints from the stored preferences rather than from arguments, so every handler saves
     * first and calls this after.
     */
    private void updateLocalUI() {
        int prevMode = SpUtils.getDayNightMode();
        int prevFontMode = SpUtils.getFontSizeMode();

        if (prevMode == 0) {

            arena_setting_title_layout.setBackgroundResource(R.color.bg_day_003);
            arena_setting_more_layout.setBackgroundResource(R.color.bg_day_003);

            // All three font labels are reset to the normal colour first, then one is highlighted:
            // 1 small, 2 large, and any other value medium.
            arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.text_day_002));
            arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.text_day_002));
            arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.text_day_002));
            if (prevFontMode == 1) {
                arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.green_day_001));
            } else if (prevFontMode == 2) {
                arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.green_day_001));
            } else {
                arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.green_day_001));
            }

            arena_setting_more_night_iv.setImageResource(R.mipmap.night_mode_unselected);
            arena_setting_more_night_tv.setTextColor(getResources().getColor(R.color.gray006));
            arena_setting_more_day_iv.setImageResource(R.mipmap.day_mode_selected);
            arena_setting_more_day_tv.setTextColor(getResources().getColor(R.color.green001));

            layoutTimer.setBackgroundResource(R.color.bg_day_003);
            layoutAnalysis.setBackgroundResource(R.color.bg_day_003);
        } else {

            arena_setting_title_layout.setBackgroundResource(R.color.bg_night_003);
            arena_setting_more_layout.setBackgroundResource(R.color.bg_night_003);

            arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.text_night_002));
            arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.text_night_002));
            arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.text_night_002));
            if (prevFontMode == 1) {
                arena_setting_more_font_small.setTextColor(getResources().getColor(R.color.green_night_001));
            } else if (prevFontMode == 2) {
                arena_setting_more_font_large.setTextColor(getResources().getColor(R.color.green_night_001));
            } else {
                arena_setting_more_font_medium.setTextColor(getResources().getColor(R.color.green_night_001));
            }

            arena_setting_more_night_iv.setImageResource(R.mipmap.night_mode_selected);
            arena_setting_more_night_tv.setTextColor(getResources().getColor(R.color.green001));
            arena_setting_more_day_iv.setImageResource(R.mipmap.day_mode_unselected);
            arena_setting_more_day_tv.setTextColor(getResources().getColor(R.color.gray006));

            layoutTimer.setBackgroundResource(R.color.bg_night_003);
            layoutAnalysis.setBackgroundResource(R.color.bg_night_003);
        }

        // isCollection never changes after onSetRootViewId, so this label matches the launch state
        // even after onCollection posts its event.
        if (isCollection) {
            arena_setting_more_collection_iv.setImageResource(R.mipmap.icon_collected);
            arena_setting_more_collection_tv.setText("取消");
        } else {
            arena_setting_more_collection_iv.setImageResource(R.mipmap.icon_uncollected);
            arena_setting_more_collection_tv.setText("收藏");
        }

    }

    /**
     * This activity hosts no fragments, so the overrides below return false, 0 or null or do
     * nothing.
     */
    @Override
    public boolean setSupportFragment() {
        return false;
    }

    @Override
    protected int getFragmentContainerId(int itemId) {
        return 0;
    }

    @Override
    public void onFragmentClickEvent(int nEventID, Bundle extraDatas) {

    }

    @Override
    public Serializable getDataFromActivity(String key) {
        return null;
    }

    @Override
    public void updateDataFromFragment(String key, Serializable data) {

    }

}
