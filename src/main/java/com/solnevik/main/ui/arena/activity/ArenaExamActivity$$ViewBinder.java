/*
 * Binds the exam activity's question container and error view from a view source, and sends
 * debounced clicks on the error view to the activity's onClickErrorLayout. bind hands the work to
 * an InnerUnbinder, whose constructor does the lookups and sets the listener. unbind clears both
 * activity fields and the listener, and it can run only once.
 */
package com.solnevik.main.ui.arena.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.custom.CommonErrorView;
import com.zhy.android.percent.support.PercentFrameLayout;

public class ArenaExamActivity$$ViewBinder<T extends ArenaExamActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ArenaExamActivity> implements Unbinder {
    protected T target;

    /**
     * The error view is kept here so that unbind can remove its click listener after the activity
     * field has been cleared.
     */
    private View errorLayoutView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.questionContainerId = finder.findRequiredViewAsType(source, R.id.arena_exam_main_question_container, "field 'questionContainerId'", PercentFrameLayout.class);
      View view = finder.findRequiredView(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView' and method 'onClickErrorLayout'");
      target.layoutErrorView = (CommonErrorView) finder.castView(view, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'");
      errorLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickErrorLayout();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding is cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.questionContainerId = null;
      target.layoutErrorView = null;

      errorLayoutView.setOnClickListener(null);
      errorLayoutView = null;

      this.target = null;
    }
  }
}
