/*
 * Binds the title fragment's views for Butter Knife. bind returns an unbinder whose constructor
 * looks up the back button, the timer text and four WaveView slots in the source. It assigns them
 * to the fragment's fields and routes back-button clicks to onClickBack. unbind reverses this by
 * nulling those fields and the click listener, and it may run only once.
 */
package com.solnevik.main.ui.arena.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.custom.WaveView;

public class ArenaExamArenaTitleFragment$$ViewBinder<T extends ArenaExamArenaTitleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound fragment until unbind runs; a null target means the bindings were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends ArenaExamArenaTitleFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the same view it was attached to.
     */
    private View backView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails at bind time if the layout lacks this id, so every field set here
      // is non-null once the constructor returns.
      view = finder.findRequiredView(source, R.id.arena_exam_arena_title_back, "field 'btnBack' and method 'onClickBack'");
      target.btnBack = finder.castView(view, R.id.arena_exam_arena_title_back, "field 'btnBack'");
      backView = view;
      // The debouncing listener drops further clicks until the main thread re-enables it, so a
      // quick double tap calls onClickBack only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
      target.tvTime = finder.findRequiredViewAsType(source, R.id.arena_exam_arena_title_timer, "field 'tvTime'", TextView.class);
      target.ivHeaderOne = finder.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_one, "field 'ivHeaderOne'", WaveView.class);
      target.ivHeaderTwo = finder.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_two, "field 'ivHeaderTwo'", WaveView.class);
      target.ivHeaderThree = finder.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_three, "field 'ivHeaderThree'", WaveView.class);
      target.ivHeaderFour = finder.findRequiredViewAsType(source, R.id.arena_exam_arena_title_user_header_four, "field 'ivHeaderFour'", WaveView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.tvTime = null;
      target.ivHeaderOne = null;
      target.ivHeaderTwo = null;
      target.ivHeaderThree = null;
      target.ivHeaderFour = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
