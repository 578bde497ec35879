/*
 * Binds the fragment's question pager, title bar and error view by resource id, and routes
 * debounced taps on the error view to onClickErrorLayout. The returned unbinder keeps the target
 * and the error view so that unbind can null the three fields and remove the click listener.
 */
package com.solnevik.main.ui.arena.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.custom.CommonErrorView;
import com.solnevik.main.ui.arena.custom.NoScrollViewPager;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ArenaExamQuestionMainFragment$$ViewBinder<T extends ArenaExamQuestionMainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run in the InnerUnbinder constructor, so the three views must already exist
    // under source when bind is called; each findRequired call throws if its id is absent.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ArenaExamQuestionMainFragment> implements Unbinder {
    protected T target;

    private View errorLayoutView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.vpQuestion = finder.findRequiredViewAsType(source, R.id.arena_exam_question_main_pager, "field 'vpQuestion'", NoScrollViewPager.class);
      target.layoutTitleBar = finder.findRequiredViewAsType(source, R.id.arena_exam_question_main_title_layout, "field 'layoutTitleBar'", PercentRelativeLayout.class);
      View view = finder.findRequiredView(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView' and method 'onClickErrorLayout'");
      target.layoutErrorView = (CommonErrorView) finder.castView(view, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'");
      // The raw view is kept here so unbind can still detach its listener after the target's field
      // has been nulled.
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
      // The target is nulled on the first unbind, so a second call fails fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vpQuestion = null;
      target.layoutTitleBar = null;
      target.layoutErrorView = null;

      // Removing the listener drops the anonymous listener's reference to the fragment.
      errorLayoutView.setOnClickListener(null);
      errorLayoutView = null;

      this.target = null;
    }
  }
}
