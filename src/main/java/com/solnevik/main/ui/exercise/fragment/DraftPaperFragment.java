/*
 * Shows a scratch-paper overlay for the exercise screen. Close, delete, undo and redo buttons act
 * on a DraftPaperView drawing surface. afterCreate caches the host ExerciseActivity and registers
 * with EventBus, and onDestroy unregisters. Closing hides this fragment through the activity's
 * fragment manager and shows the activity's exercise root layout again. Numbered MessageEvent
 * codes switch the delete, undo and redo icons between their "ok" and "none" images, and code 1
 * runs the day/night hook.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.model.MessageEvent;
import com.solnevik.main.ui.exercise.ui.DraftPaperView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftPaperFragment extends BaseExerciseFragment {
    /**
     * Host activity, set in afterCreate; it supplies the fragment manager, the exercise root
     * layout and the day/night mode.
     */
    ExerciseActivity mActivity;

    @BindView(R.id.ll_draft_paper_top)
    LinearLayout rl_draft_paper_top;

    // 关闭
    @BindView(R.id.rl_draft_paper_close)
    RelativeLayout rl_draft_paper_close;
    @BindView(R.id.iv_draft_paper_close)
    ImageView iv_draft_paper_close;

    // 删除
    @BindView(R.id.rl_draft_paper_delete)
    RelativeLayout rl_draft_paper_delete;
    @BindView(R.id.iv_draft_paper_delete)
    ImageView iv_draft_paper_delete;

    // 撤销
    @BindView(R.id.rl_draft_paper_undo)
    RelativeLayout rl_draft_paper_undo;
    @BindView(R.id.iv_draft_paper_undo)
    ImageView iv_draft_paper_undo;

    // 重做
    @BindView(R.id.rl_draft_paper_redo)
    RelativeLayout rl_draft_paper_redo;
    @BindView(R.id.iv_draft_paper_redo)
    ImageView iv_draft_paper_redo;

    // 画板
    @BindView(R.id.draft_paper_view)
    DraftPaperView draft_paper_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draftpaper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted by an ExerciseActivity, or it throws
        // ClassCastException.
        mActivity = (ExerciseActivity)getActivity();

        // Registration lets onUIUpdate receive the icon-state messages; it must be matched by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        changeDayNight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setListener() {
        // Only the four RelativeLayout containers take clicks; the ImageViews inside them only
        // show state and are changed by onUIUpdate.
        rl_draft_paper_close.setOnClickListener(this);
        rl_draft_paper_delete.setOnClickListener(this);
        rl_draft_paper_undo.setOnClickListener(this);
        rl_draft_paper_redo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_draft_paper_close:
                // Hiding rather than removing keeps this fragment and its views alive, so the
                // drawing is still there when the paper is shown again. The exercise layout is
                // then made visible to take its place.
                mActivity.fragmentManager.beginTransaction().hide(this).commit();
                mActivity.ll_exercise_root.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_draft_paper_delete:
                // Clearing, undo and redo are all done by the drawing surface itself; this
                // fragment only forwards the clicks.
                draft_paper_view.removeAllPaint();
                break;
            case R.id.rl_draft_paper_undo:
                draft_paper_view.undo();
                break;
            case R.id.rl_draft_paper_redo:
                draft_paper_view.redo();
                break;
        }
    }

    /**
     * UIUpdate
     *
     * @param event eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdate(MessageEvent event) {
        // Codes map as follows: 0 is ignored, 1 runs the day/night hook, 2 and 3 show the undo and
        // redo "ok" icons, 4 and 5 show their "none" icons, 6 and 7 set the delete icon to "ok" or
        // "none", and any other code is ignored. For example, code 5 swaps only the redo image and
        // leaves undo and delete unchanged.
        if (event.message == 0) {

        } else if (event.message == 1) {
            changeDayNight();
        } else if (event.message == 2) {
            iv_draft_paper_undo.setImageResource(R.mipmap.icon_draftpaper_undo_ok);
        } else if (event.message == 3) {
            iv_draft_paper_redo.setImageResource(R.mipmap.icon_draftpaper_redo_ok);
        } else if (event.message == 4) {
            iv_draft_paper_undo.setImageResource(R.mipmap.icon_draftpaper_undo_none);
        } else if (event.message == 5) {
            iv_draft_paper_redo.setImageResource(R.mipmap.icon_draftpaper_redo_none);
        } else if (event.message == 6) {
            iv_draft_paper_delete.setImageResource(R.mipmap.icon_draftpaper_delete_ok);
        } else if (event.message == 7) {
            iv_draft_paper_delete.setImageResource(R.mipmap.icon_draftpaper_delete_none);
        }
    }

    /**
     * changeDayNight
     */
    public void changeDayNight() {
        if (mActivity.day_night_mode == 0) {
            // 白天
        } else {
            // 夜间
        }
    }
}
