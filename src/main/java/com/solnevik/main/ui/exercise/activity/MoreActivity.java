/*
 * A popup-style settings panel for the exercise screen: font size, day or night colours,
 * collecting the current exercise, and a further action that calls getTime. It holds no state of
 * its own. It reads and writes fields of the ExerciseActivity kept on UniApplication, saves font
 * and day/night choices through SpUtils, and posts a MessageEvent on EventBus so other subscribers
 * restyle. It also subscribes to EventBus and refreshes its collect row on messages 8 and 9. The
 * layout depends on mActivity.action, and the correction row only exists when action is 0.
 */
package com.solnevik.main.ui.exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.exercise.model.MessageEvent;
import com.solnevik.main.ui.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R.id.rl_more_popup)
    RelativeLayout rl_more_popup;
    @BindView(R.id.ll_more_popup)
    LinearLayout ll_more_popup;

    @BindView(R.id.tv_font_small)
    TextView tv_font_small;
    @BindView(R.id.tv_font_medium)
    TextView tv_font_medium;
    @BindView(R.id.tv_font_large)
    TextView tv_font_large;

    @BindView(R.id.rl_night)
    RelativeLayout rl_night;
    @BindView(R.id.iv_night)
    ImageView iv_night;
    @BindView(R.id.tv_night)
    TextView tv_night;

    @BindView(R.id.rl_day)
    RelativeLayout rl_day;
    @BindView(R.id.iv_day)
    ImageView iv_day;
    @BindView(R.id.tv_day)
    TextView tv_day;

    @BindView(R.id.rl_collect)
    RelativeLayout rl_collect;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_collect)
    TextView tv_collect;

    @BindView(R.id.rl_collect1)
    RelativeLayout rl_collect1;
    @BindView(R.id.iv_collect1)
    ImageView iv_collect1;
    @BindView(R.id.tv_collect1)
    TextView tv_collect1;


    private RelativeLayout rl_correct_error;

    /**
     * The state this panel edits. font_size_mode uses 0 for medium, 1 for small and 2 for large,
     * and day_night_mode uses 0 for day and 1 for night. collectExerciseList and currentExerciseId
     * decide the collect state.
     */
    private ExerciseActivity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setContentView, because action chooses the layout; every later step
        // uses this reference.
        mActivity = UniApplication.getInstance().exerciseActivity;
        if(mActivity.action==0){
            setContentView(R.layout.window_exercise_more);
        }else {
            setContentView(R.layout.window_exercise_more_no_correct);
        }

        // Binding has to follow setContentView so the ids resolve in the inflated layout.
        // Registering here pairs with the unregister in onDestroy.
        ButterKnife.bind(this);
        // 注册事件，用于更新收藏状态
        EventBus.getDefault().register(this);


        // Only the action 0 layout has the correction row. Tapping it returns RESULT_OK to the
        // activity that started this one with request code 10000.
        if(mActivity.action==0){
            rl_correct_error = (RelativeLayout) findViewById(R.id.rl_correct_error);
            rl_correct_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        // Type 0 restyles everything from the current modes before any listener is attached.
        updateLocalUI(0);
        setListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void setListener(){
        // One listener serves every control; onClick tells them apart by view id. Tapping the root
        // layout closes the panel.
        rl_root.setOnClickListener(MoreActivity.this);
        tv_font_small.setOnClickListener(MoreActivity.this);
        tv_font_medium.setOnClickListener(MoreActivity.this);
        tv_font_large.setOnClickListener(MoreActivity.this);
        rl_night.setOnClickListener(MoreActivity.this);
        rl_day.setOnClickListener(MoreActivity.this);
        rl_collect.setOnClickListener(MoreActivity.this);
        rl_collect1.setOnClickListener(MoreActivity.this);
    }

    @Override
    public void onClick(View view) {
        // The font options follow one pattern: act only when the mode changes, update the shared
        // field, save it, restyle only the font row (type 1), then post event 0.
        switch (view.getId()){
            case R.id.rl_root:
                finish();
                break;

            case R.id.tv_font_small:
                if(mActivity.font_size_mode!=1){
                    mActivity.font_size_mode=1;
                    SpUtils.setFontSizeMode(1);
                    updateLocalUI(1);
                    sendUpdateUIEvent(0);
                }
                break;
            case R.id.tv_font_medium:
                if(mActivity.font_size_mode!=0){
                    mActivity.font_size_mode=0;
                    SpUtils.setFontSizeMode(0);
                    updateLocalUI(1);
                    sendUpdateUIEvent(0);
                }
                break;
            case R.id.tv_font_large:
                if(mActivity.font_size_mode!=2){
                    mActivity.font_size_mode=2;
                    SpUtils.setFontSizeMode(2);
                    updateLocalUI(1);
                    sendUpdateUIEvent(0);
                }
                break;

            case R.id.rl_night:
                // The day and night options use the same pattern with type 2 and event 1.
                // updateLocalUI(2) also sets the popup background again, because the background
                // branch runs on every call.
                if(mActivity.day_night_mode!=1){
                    mActivity.day_night_mode=1;
                    SpUtils.setDayNightMode(1);
                    updateLocalUI(2);
                    sendUpdateUIEvent(1);
                    changeDayNight();
                }
                break;
            case R.id.rl_day:
                if(mActivity.day_night_mode!=0){
                    mActivity.day_night_mode=0;
                    SpUtils.setDayNightMode(0);
                    updateLocalUI(2);
                    sendUpdateUIEvent(1);
                    changeDayNight();
                }
                break;

            case R.id.rl_collect:
                // Collects or uncollects depending on whether the current id is in the list, then
                // closes at once without restyling here; the collect row is only refreshed through
                // onUIUpdate.
                if(mActivity.collectExerciseList.contains(mActivity.currentExerciseId)){
                    mActivity.exercisePresenter.cancelCollection(mActivity.currentExerciseId);
                }else {
                    mActivity.exercisePresenter.collectExercise(mActivity.currentExerciseId);
                }
                finish();
                break;
            case R.id.rl_collect1:
                // Passes the current exercise id to the presenter's getTime and closes the panel.
                mActivity.exercisePresenter.getTime(mActivity.currentExerciseId);
                finish();
                break;
        }
    }

    /**
     * type = 0,全量更新
     * type = 1,更新字体样式
     * type = 2,更新日夜模式样式
     * type = 3,更新收藏样式
     * @param type
     */
    private void updateLocalUI(int type){
        // The background colours are set on every call, including each nested call made for type
        // 0, so a full update applies them four times.
        if(mActivity.day_night_mode==0){
            // 日间模式
            rl_more_popup.setBackgroundColor(ContextCompat.getColor(MoreActivity.this, R.color.draft_paper_day));
            ll_more_popup.setBackgroundColor(ContextCompat.getColor(MoreActivity.this, R.color.bg_day_003));
        }else {
            // 夜间模式
            rl_more_popup.setBackgroundColor(ContextCompat.getColor(MoreActivity.this, R.color.draft_paper_night));
            ll_more_popup.setBackgroundColor(ContextCompat.getColor(MoreActivity.this, R.color.bg_night_003));
        }
        // Any type other than 0 to 3 only updates the backgrounds. Type 0 updates each part in
        // turn by calling itself with 1, 2 and 3.
        switch (type){
            case 0:
                updateLocalUI(1);
                updateLocalUI(2);
                updateLocalUI(3);
                break;

            case 1:
                // The selected size is drawn in green and the others in plain text colour, using
                // the palette for the current mode. For example, with font_size_mode 2 at night,
                // small and medium get text_night_002 and large gets green_night_001. Any other
                // mode value leaves the colours unchanged.
                switch (mActivity.font_size_mode){
                    case 0:
                        if(mActivity.day_night_mode==0){
                            // 日间模式
                            tv_font_small.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_day_002));
                            tv_font_medium.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green_day_001));
                            tv_font_large.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_day_002));
                        }else {
                            // 夜间模式
                            tv_font_small.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_night_002));
                            tv_font_medium.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green_night_001));
                            tv_font_large.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_night_002));
                        }
                        break;

                    case 1:
                        if(mActivity.day_night_mode==0){
                            // 日间模式
                            tv_font_small.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green_day_001));
                            tv_font_medium.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_day_002));
                            tv_font_large.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_day_002));
                        }else {
                            // 夜间模式
                            tv_font_small.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green_night_001));
                            tv_font_medium.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_night_002));
                            tv_font_large.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_night_002));
                                    }
                        break;

                    case 2:
                        if(mActivity.day_night_mode==0){
                            // 日间模式
                            tv_font_small.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_day_002));
                            tv_font_medium.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_day_002));
                            tv_font_large.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green_day_001));
                        }else {
                            // 夜间模式
                            tv_font_small.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_night_002));
                            tv_font_medium.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.text_night_002));
                            tv_font_large.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green_night_001));
                        }
                        break;
                }
                break;

            case 2:
                // Swaps the selected and unselected icons and the green and gray text between the
                // two options. A mode other than 0 or 1 changes nothing.
                switch (mActivity.day_night_mode){
                    case 0:
                        iv_night.setImageResource(R.mipmap.night_mode_unselected);
                        tv_night.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.gray006));

                        iv_day.setImageResource(R.mipmap.day_mode_selected);
                        tv_day.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green001));
                        break;

                    case 1:
                        iv_night.setImageResource(R.mipmap.night_mode_selected);
                        tv_night.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.green001));

                        iv_day.setImageResource(R.mipmap.day_mode_unselected);
                        tv_day.setTextColor(ContextCompat.getColor(MoreActivity.this, R.color.gray006));
                        break;
                }
                break;

            case 3:
                // The icon and label follow whether currentExerciseId is in collectExerciseList at
                // the moment of the call.
                if(mActivity.collectExerciseList.contains(mActivity.currentExerciseId)){
                    // 已收藏
                    iv_collect.setImageResource(R.mipmap.icon_collected);
                    tv_collect.setText("取消");
                }else {
                    iv_collect.setImageResource(R.mipmap.icon_uncollected);
                    tv_collect.setText("收藏");
                }
                break;
        }
    }

    /**
     * 通知更新UI
     */
    private void sendUpdateUIEvent(int actionMode){
        // actionMode is 0 after a font change and 1 after a day/night change, as passed from
        // onClick.
        MessageEvent messageEvent = new MessageEvent(actionMode);
        EventBus.getDefault().post(messageEvent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdate(MessageEvent event) {
        // Runs on the main thread, so it can touch views directly. Only messages 8 and 9 refresh
        // the collect row; the 0 and 1 events this panel posts reach it too, but they are ignored.
        if(event.message==8||event.message==9){
            updateLocalUI(3);
        }
    }

    private void changeDayNight(){
        if(mActivity.day_night_mode==0){
        }
    }

    /**
     * Needs an Activity, not just a Context, because it starts the panel for a result under
     * request code 10000; the correction row's RESULT_OK comes back under that code.
     */
    public static void newInstance(Activity context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivityForResult(intent, 10000);
    }
}
