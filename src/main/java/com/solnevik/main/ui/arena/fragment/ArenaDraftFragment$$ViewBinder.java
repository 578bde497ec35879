/*
 * Binds ArenaDraftFragment's views through ButterKnife: bind builds an InnerUnbinder whose
 * constructor looks up each view in source and stores it in the fragment's package-private fields.
 * It also wires the close, delete, undo and redo containers to the fragment's onBack, onDelete,
 * onUndo and onReDo. The four clicked views are kept in private fields as well, so unbind can
 * detach their listeners. unbind must run once after bind; it nulls every field it set, clears the
 * listeners and throws if called again.
 */
package com.solnevik.main.ui.arena.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.ui.DraftPaperView;

public class ArenaDraftFragment$$ViewBinder<T extends ArenaDraftFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound fragment until unbind; a null target marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends ArenaDraftFragment> implements Unbinder {
    protected T target;


    /**
     * Kept apart from the fragment fields so the listeners can still be removed after those fields
     * are nulled.
     */
    private View rlDraftPaperCloseView;
    private View rlDraftPaperDeleteView;
    private View rlDraftPaperUndoView;
    private View rlDraftPaperRedoView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ll_draft_paper_top = finder.findRequiredViewAsType(source, R.id.ll_draft_paper_top, "field 'll_draft_paper_top'", LinearLayout.class);
      View view;
      // findRequiredView fails with an error naming this field and method if the id is absent from
      // the layout, so every listed id must exist.
      view = finder.findRequiredView(source, R.id.rl_draft_paper_close, "field 'rl_draft_paper_close' and method 'onBack'");
      // castView casts the view to the field's type and fails with a message naming the field on a
      // mismatch.
      target.rl_draft_paper_close = finder.castView(view, R.id.rl_draft_paper_close, "field 'rl_draft_paper_close'");
      rlDraftPaperCloseView = view;
      // A debouncing listener drops taps that arrive before the previous click has been handled,
      // so a quick double tap runs onBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack();
        }
      });
      // Image views are only bound, not clicked, so no view reference is kept for them here.
      target.iv_draft_paper_close = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_close, "field 'iv_draft_paper_close'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_draft_paper_delete, "field 'rl_draft_paper_delete' and method 'onDelete'");
      target.rl_draft_paper_delete = finder.castView(view, R.id.rl_draft_paper_delete, "field 'rl_draft_paper_delete'");
      rlDraftPaperDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDelete();
        }
      });
      target.iv_draft_paper_delete = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_delete, "field 'iv_draft_paper_delete'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_draft_paper_undo, "field 'rl_draft_paper_undo' and method 'onUndo'");
      target.rl_draft_paper_undo = finder.castView(view, R.id.rl_draft_paper_undo, "field 'rl_draft_paper_undo'");
      rlDraftPaperUndoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUndo();
        }
      });
      target.iv_draft_paper_undo = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_undo, "field 'iv_draft_paper_undo'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_draft_paper_redo, "field 'rl_draft_paper_redo' and method 'onReDo'");
      target.rl_draft_paper_redo = finder.castView(view, R.id.rl_draft_paper_redo, "field 'rl_draft_paper_redo'");
      rlDraftPaperRedoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onReDo();
        }
      });
      target.iv_draft_paper_redo = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_redo, "field 'iv_draft_paper_redo'", ImageView.class);
      // The drawing surface is looked up as a DraftPaperView, so the layout must declare that
      // custom view at this id.
      target.draft_paper_view = finder.findRequiredViewAsType(source, R.id.draft_paper_view, "field 'draft_paper_view'", DraftPaperView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise dereference the nulled click views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ll_draft_paper_top = null;
      target.rl_draft_paper_close = null;
      target.iv_draft_paper_close = null;
      target.rl_draft_paper_delete = null;
      target.iv_draft_paper_delete = null;
      target.rl_draft_paper_undo = null;
      target.iv_draft_paper_undo = null;
      target.rl_draft_paper_redo = null;
      target.iv_draft_paper_redo = null;
      target.draft_paper_view = null;

      // Removing the listeners drops the anonymous classes' references to the fragment, so it can
      // be collected after unbind.
      rlDraftPaperCloseView.setOnClickListener(null);
      rlDraftPaperCloseView = null;
      rlDraftPaperDeleteView.setOnClickListener(null);
      rlDraftPaperDeleteView = null;
      rlDraftPaperUndoView.setOnClickListener(null);
      rlDraftPaperUndoView = null;
      rlDraftPaperRedoView.setOnClickListener(null);
      rlDraftPaperRedoView = null;

      this.target = null;
    }
  }
}
