/*
 * Connects ArenaAthleticTitleOperationView's views to its field and click handlers through
 * ButterKnife. bind creates an InnerUnbinder, whose constructor looks up three required views in
 * the given source, stores the favor view in btnFavor, and attaches click listeners that call the
 * target's handlers. unbind reverses this a single time by clearing the field, the listeners and
 * the held views.
 */
package com.solnevik.main.ui.business.arena.customview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

public class ArenaAthleticTitleOperationView$$ViewBinder<T extends ArenaAthleticTitleOperationView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and each clicked view so that unbind can detach exactly the listeners it
   * attached.
   */
  protected static class InnerUnbinder<T extends ArenaAthleticTitleOperationView> implements Unbinder {
    protected T target;

    private View view2131690102;

    private View view2131690101;

    private View view2131690103;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is missing from source; the description string names the
      // binding in that error.
      view = finder.findRequiredView(source, R.id.arena_athletic_title_favor, "field 'btnFavor' and method 'onClickFav'");
      target.btnFavor = finder.castView(view, R.id.arena_athletic_title_favor, "field 'btnFavor'");
      view2131690102 = view;
      // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls
      // onClickFav once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFav();
        }
      });
      // Only a click handler is bound here; no field on the target receives this view.
      view = finder.findRequiredView(source, R.id.arena_athletic_title_draft, "method 'onClickDraft'");
      view2131690101 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickDraft();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_athletic_title_correct_answer, "method 'onClickMore'");
      view2131690103 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMore();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind fails here because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnFavor = null;

      // Listeners are removed before the references are dropped, so the views stop calling into
      // the target.
      view2131690102.setOnClickListener(null);
      view2131690102 = null;
      view2131690101.setOnClickListener(null);
      view2131690101 = null;
      view2131690103.setOnClickListener(null);
      view2131690103 = null;

      this.target = null;
    }
  }
}
