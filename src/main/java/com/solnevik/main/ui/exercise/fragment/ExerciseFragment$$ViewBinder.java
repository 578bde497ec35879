/*
 * Binds the six view fields of ExerciseFragment that carry @BindView from a layout source, and
 * later clears them. bind creates an InnerUnbinder, and its constructor looks up each id in source
 * through the Finder and assigns the typed view to the target. unbind sets those same fields back
 * to null. One InnerUnbinder serves one bind, and its unbind may succeed only once.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.ui.ExerciseTextView;

public class ExerciseFragment$$ViewBinder<T extends com.solnevik.main.ui.exercise.fragment.ExerciseFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.solnevik.main.ui.exercise.fragment.ExerciseFragment> implements Unbinder {
    /**
     * Holds the fragment between bind and unbind. A null value marks that the bindings were
     * already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes its field name as a description alongside the id and the expected view
      // class.
      target.rv_answer_options = finder.findRequiredViewAsType(source, R.id.rv_answer_options, "field 'rv_answer_options'", RecyclerView.class);
      target.rl_material = finder.findRequiredViewAsType(source, R.id.rl_material, "field 'rl_material'", RelativeLayout.class);
      target.iv_slide_material = finder.findRequiredViewAsType(source, R.id.iv_slide_material, "field 'iv_slide_material'", ImageView.class);
      target.tv_divider = finder.findRequiredViewAsType(source, R.id.tv_divider, "field 'tv_divider'", TextView.class);
      target.etv_material = finder.findRequiredViewAsType(source, R.id.etv_material, "field 'etv_material'", ExerciseTextView.class);
      target.ll_slide = finder.findRequiredViewAsType(source, R.id.ll_slide, "field 'll_slide'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rv_answer_options = null;
      target.rl_material = null;
      target.iv_slide_material = null;
      target.tv_divider = null;
      target.etv_material = null;
      target.ll_slide = null;

      // Dropping the reference releases the fragment and makes any later unbind fail the check
      // above.
      this.target = null;
    }
  }
}
