/*
 * Binds ten views of a DraftPaperFragment, including its DraftPaperView drawing surface, and later
 * releases them. bind creates an InnerUnbinder whose constructor finds each view by id in the
 * source and assigns it to the matching target field. The lookup demands both presence and the
 * stated class. unbind nulls every one of those fields and then the stored target, so a binding
 * can be cleared only once.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.ui.DraftPaperView;

public class DraftPaperFragment$$ViewBinder<T extends DraftPaperFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DraftPaperFragment> implements Unbinder {
    protected T target;

    /**
     * The quoted field name passed with each lookup appears in the finder's error when a view is
     * missing or of the wrong type, which points straight at the failing field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The field is named rl_draft_paper_top but receives the view with id ll_draft_paper_top,
      // and it is bound as a LinearLayout.
      target.rl_draft_paper_top = finder.findRequiredViewAsType(source, R.id.ll_draft_paper_top, "field 'rl_draft_paper_top'", LinearLayout.class);
      target.rl_draft_paper_close = finder.findRequiredViewAsType(source, R.id.rl_draft_paper_close, "field 'rl_draft_paper_close'", RelativeLayout.class);
      target.iv_draft_paper_close = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_close, "field 'iv_draft_paper_close'", ImageView.class);
      target.rl_draft_paper_delete = finder.findRequiredViewAsType(source, R.id.rl_draft_paper_delete, "field 'rl_draft_paper_delete'", RelativeLayout.class);
      target.iv_draft_paper_delete = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_delete, "field 'iv_draft_paper_delete'", ImageView.class);
      target.rl_draft_paper_undo = finder.findRequiredViewAsType(source, R.id.rl_draft_paper_undo, "field 'rl_draft_paper_undo'", RelativeLayout.class);
      target.iv_draft_paper_undo = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_undo, "field 'iv_draft_paper_undo'", ImageView.class);
      target.rl_draft_paper_redo = finder.findRequiredViewAsType(source, R.id.rl_draft_paper_redo, "field 'rl_draft_paper_redo'", RelativeLayout.class);
      target.iv_draft_paper_redo = finder.findRequiredViewAsType(source, R.id.iv_draft_paper_redo, "field 'iv_draft_paper_redo'", ImageView.class);
      // The drawing surface is checked against the custom DraftPaperView class, so the layout must
      // declare that exact view type or a subclass under this id.
      target.draft_paper_view = finder.findRequiredViewAsType(source, R.id.draft_paper_view, "field 'draft_paper_view'", DraftPaperView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated unbind finds no target and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rl_draft_paper_top = null;
      target.rl_draft_paper_close = null;
      target.iv_draft_paper_close = null;
      target.rl_draft_paper_delete = null;
      target.iv_draft_paper_delete = null;
      target.rl_draft_paper_undo = null;
      target.iv_draft_paper_undo = null;
      target.rl_draft_paper_redo = null;
      target.iv_draft_paper_redo = null;
      target.draft_paper_view = null;

      // Clearing the target after the fields is what makes the check above reject a second call.
      this.target = null;
    }
  }
}
