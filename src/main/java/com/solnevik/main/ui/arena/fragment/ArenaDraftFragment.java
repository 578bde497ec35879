/*
 * Full-screen scratch pad. Tapping the close bar goes through the activity's back handling, while
 * delete, undo and redo are forwarded to the bound DraftPaperView. onDestroy lets the view free
 * its own resources after the base class finishes.
 */
package com.solnevik.main.ui.arena.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.ui.DraftPaperView;

/**
 * 草稿
 */

public class ArenaDraftFragment extends BaseFragment {

    @BindView(R.id.iv_draft_paper_close)
    ImageView iv_draft_paper_close;

    @BindView(R.id.iv_draft_paper_delete)
    ImageView iv_draft_paper_delete;

    @BindView(R.id.iv_draft_paper_undo)
    ImageView iv_draft_paper_undo;

    @BindView(R.id.iv_draft_paper_redo)
    ImageView iv_draft_paper_redo;


    @BindView(R.id.ll_draft_paper_top)
    LinearLayout ll_draft_paper_top;

    @BindView(R.id.rl_draft_paper_close)
    RelativeLayout rl_draft_paper_close;

    @BindView(R.id.rl_draft_paper_delete)
    RelativeLayout rl_draft_paper_delete;

    @BindView(R.id.rl_draft_paper_undo)
    RelativeLayout rl_draft_paper_undo;

    @BindView(R.id.rl_draft_paper_redo)
    RelativeLayout rl_draft_paper_redo;

    @BindView(R.id.draft_paper_view)
    DraftPaperView draft_paper_view;

    /**
     * The ids in this layout must match every BindView and OnClick target below.
     */
    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_draft_layout;
    }

    @OnClick(R.id.rl_draft_paper_close)
    public void onBack(){
        // Uses onBackPressed rather than finish, so the activity's normal back handling applies.
        mActivity.onBackPressed();
    }

    @OnClick(R.id.rl_draft_paper_delete)
    public void onDelete(){
        draft_paper_view.removeAllPaint();
    }

    @OnClick(R.id.rl_draft_paper_undo)
    public void onUndo(){
        draft_paper_view.undo();
    }

    @OnClick(R.id.rl_draft_paper_redo)
    public void onReDo(){
        draft_paper_view.redo();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the view releases its resources only once the base class
        // teardown is done.
        draft_paper_view.onDestroyResource();
    }

    /**
     * Creates the fragment with no arguments Bundle.
     */
    public static ArenaDraftFragment newInstance() {
        ArenaDraftFragment fragment = new ArenaDraftFragment();
        return fragment;

    }
}
