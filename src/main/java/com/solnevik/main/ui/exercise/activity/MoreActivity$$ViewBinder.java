/*
 * Binds the view fields of MoreActivity by looking up each required id in the given source and
 * casting it to the field's type, and later clears them again. bind only creates an InnerUnbinder:
 * its constructor does every lookup and its unbind method nulls the same fields. The unbinder
 * keeps the target until unbind runs, so unbind works once and a second call fails.
 */
package com.solnevik.main.ui.exercise.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

@SuppressWarnings("ALL")
public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ViewBinder<T> {
  /**
   * All lookups run inside the InnerUnbinder constructor, so the returned Unbinder comes back with
   * the fields already filled; the caller holds it to release the views later.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MoreActivity> implements Unbinder {
    /**
     * Holds the activity whose fields were filled; unbind sets it to null, and the null value
     * marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: if the id is absent from the layout or the view has another type,
      // Butter Knife throws, and the quoted field name appears in that error. Every layout that
      // MoreActivity inflates must therefore contain all eighteen ids below.
      target.rl_root = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
      target.rl_more_popup = finder.findRequiredViewAsType(source, R.id.rl_more_popup, "field 'rl_more_popup'", RelativeLayout.class);
      target.ll_more_popup = finder.findRequiredViewAsType(source, R.id.ll_more_popup, "field 'll_more_popup'", LinearLayout.class);
      target.tv_font_small = finder.findRequiredViewAsType(source, R.id.tv_font_small, "field 'tv_font_small'", TextView.class);
      target.tv_font_medium = finder.findRequiredViewAsType(source, R.id.tv_font_medium, "field 'tv_font_medium'", TextView.class);
      target.tv_font_large = finder.findRequiredViewAsType(source, R.id.tv_font_large, "field 'tv_font_large'", TextView.class);
      target.rl_night = finder.findRequiredViewAsType(source, R.id.rl_night, "field 'rl_night'", RelativeLayout.class);
      target.iv_night = finder.findRequiredViewAsType(source, R.id.iv_night, "field 'iv_night'", ImageView.class);
      target.tv_night = finder.findRequiredViewAsType(source, R.id.tv_night, "field 'tv_night'", TextView.class);
      target.rl_day = finder.findRequiredViewAsType(source, R.id.rl_day, "field 'rl_day'", RelativeLayout.class);
      target.iv_day = finder.findRequiredViewAsType(source, R.id.iv_day, "field 'iv_day'", ImageView.class);
      target.tv_day = finder.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
      target.rl_collect = finder.findRequiredViewAsType(source, R.id.rl_collect, "field 'rl_collect'", RelativeLayout.class);
      target.iv_collect = finder.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
      target.tv_collect = finder.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
      target.rl_collect1 = finder.findRequiredViewAsType(source, R.id.rl_collect1, "field 'rl_collect1'", RelativeLayout.class);
      target.iv_collect1 = finder.findRequiredViewAsType(source, R.id.iv_collect1, "field 'iv_collect1'", ImageView.class);
      target.tv_collect1 = finder.findRequiredViewAsType(source, R.id.tv_collect1, "field 'tv_collect1'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws instead of doing nothing, so a double unbind shows up at once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rl_root = null;
      target.rl_more_popup = null;
      target.ll_more_popup = null;
      target.tv_font_small = null;
      target.tv_font_medium = null;
      target.tv_font_large = null;
      target.rl_night = null;
      target.iv_night = null;
      target.tv_night = null;
      target.rl_day = null;
      target.iv_day = null;
      target.tv_day = null;
      target.rl_collect = null;
      target.iv_collect = null;
      target.tv_collect = null;
      target.rl_collect1 = null;
      target.iv_collect1 = null;
      target.tv_collect1 = null;

      // The reference is dropped last, so any later call hits the check above.
      this.target = null;
    }
  }
}
