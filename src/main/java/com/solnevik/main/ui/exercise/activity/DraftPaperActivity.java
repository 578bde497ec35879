/*
 * A scratch pad. newInstance starts it from any Activity, and onCreate binds the DraftPaperView,
 * three icons and four tap areas, then registers on the default EventBus. Each tap either closes
 * the screen or hands clear, undo or redo to the DraftPaperView. MessageEvent codes received
 * meanwhile swap each icon between its enabled and disabled image. The registration lasts until
 * onDestroy.
 */
package com.solnevik.main.ui.exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.model.MessageEvent;
import com.solnevik.main.ui.exercise.ui.DraftPaperView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scratch paper opened from the exercise screen (its draft-paper buttons). Uses the draft pane's
 * layout: close returns to the question, delete clears the paper, undo and redo work on strokes.
 * The icons follow the DraftPaperView's MessageEvents (2..7).
 */
public class DraftPaperActivity extends AppCompatActivity implements View.OnClickListener {

    private DraftPaperView draft_paper_view;
    private ImageView iv_draft_paper_delete;
    private ImageView iv_draft_paper_undo;
    private ImageView iv_draft_paper_redo;

    public static void newInstance(Activity activity) {
        activity.startActivity(new Intent(activity, DraftPaperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draftpaper);
        draft_paper_view = (DraftPaperView) findViewById(R.id.draft_paper_view);
        iv_draft_paper_delete = (ImageView) findViewById(R.id.iv_draft_paper_delete);
        iv_draft_paper_undo = (ImageView) findViewById(R.id.iv_draft_paper_undo);
        iv_draft_paper_redo = (ImageView) findViewById(R.id.iv_draft_paper_redo);
        findViewById(R.id.rl_draft_paper_close).setOnClickListener(this);
        findViewById(R.id.rl_draft_paper_delete).setOnClickListener(this);
        findViewById(R.id.rl_draft_paper_undo).setOnClickListener(this);
        findViewById(R.id.rl_draft_paper_redo).setOnClickListener(this);
        // Registering after every field is assigned means an incoming event never finds a null
        // icon.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before onDestroyResource stops events from reaching the screen while the
        // paper's resources are released.
        EventBus.getDefault().unregister(this);
        draft_paper_view.onDestroyResource();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_draft_paper_close:
                finish();
                break;
            case R.id.rl_draft_paper_delete:
                draft_paper_view.removeAllPaint();
                break;
            case R.id.rl_draft_paper_undo:
                draft_paper_view.undo();
                break;
            case R.id.rl_draft_paper_redo:
                draft_paper_view.redo();
                break;
            default:
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so setImageResource is safe to call whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdate(MessageEvent event) {
        // The codes pair up: 2 and 4 set undo to enabled and disabled, 3 and 5 do the same for
        // redo, and 6 and 7 for delete. Any other code is ignored.
        switch (event.message) {
            case 2:
                iv_draft_paper_undo.setImageResource(R.mipmap.icon_draftpaper_undo_ok);
                break;
            case 3:
                iv_draft_paper_redo.setImageResource(R.mipmap.icon_draftpaper_redo_ok);
                break;
            case 4:
                iv_draft_paper_undo.setImageResource(R.mipmap.icon_draftpaper_undo_none);
                break;
            case 5:
                iv_draft_paper_redo.setImageResource(R.mipmap.icon_draftpaper_redo_none);
                break;
            case 6:
                iv_draft_paper_delete.setImageResource(R.mipmap.icon_draftpaper_delete_ok);
                break;
            case 7:
                iv_draft_paper_delete.setImageResource(R.mipmap.icon_draftpaper_delete_none);
                break;
            default:
                break;
        }
    }
}
