/*
 * Binds ten view fields of DailyRankingActivity by resource id and clears them again later. bind()
 * only creates an InnerUnbinder, whose constructor does every lookup against the source and writes
 * the results straight into the target's fields. unbind() sets the same ten fields back to null
 * and drops its reference to the target, so each binder can be undone exactly once.
 */
package com.solnevik.main.ui.activity;

import android.support.v7.widget.CardView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

public class DailyRankingActivity$$ViewBinder<T extends DailyRankingActivity> implements ViewBinder<T> {
  /**
   * Returns the unbinder itself. The binding work happens in InnerUnbinder's constructor, so by
   * the time bind returns, every field on the target has been assigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DailyRankingActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a layout that lacks one of these ids, or has a view
      // of another class under it, makes binding fail here instead of leaving a null field.
      target.layout_TitleBar = finder.findRequiredViewAsType(source, R.id.layout_TitleBar, "field 'layout_TitleBar'", RelativeLayout.class);
      target.button_TitleBar_Back = finder.findRequiredViewAsType(source, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back'", ImageButton.class);
      target.img_title_right = finder.findRequiredViewAsType(source, R.id.img_title_right, "field 'img_title_right'", ImageButton.class);
      target.textView_TitleBar_Info = finder.findRequiredViewAsType(source, R.id.textView_TitleBar_Info, "field 'textView_TitleBar_Info'", TextView.class);
      target.daily_ranking_lv = finder.findRequiredViewAsType(source, R.id.daily_ranking_lv, "field 'daily_ranking_lv'", ListView.class);
      target.daily_ranking_mine_card = finder.findRequiredViewAsType(source, R.id.daily_ranking_mine_card, "field 'daily_ranking_mine_card'", CardView.class);
      target.athletic_tv_ranking = finder.findRequiredViewAsType(source, R.id.athletic_tv_ranking, "field 'athletic_tv_ranking'", TextView.class);
      target.athletic_img_portrait = finder.findRequiredViewAsType(source, R.id.athletic_img_portrait, "field 'athletic_img_portrait'", ImageView.class);
      target.athletic_tv_daily_name = finder.findRequiredViewAsType(source, R.id.athletic_tv_daily_name, "field 'athletic_tv_daily_name'", TextView.class);
      target.athletic_ranking_win_num = finder.findRequiredViewAsType(source, R.id.athletic_ranking_win_num, "field 'athletic_ranking_win_num'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call to unbind finds target already null and throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.layout_TitleBar = null;
      target.button_TitleBar_Back = null;
      target.img_title_right = null;
      target.textView_TitleBar_Info = null;
      target.daily_ranking_lv = null;
      target.daily_ranking_mine_card = null;
      target.athletic_tv_ranking = null;
      target.athletic_img_portrait = null;
      target.athletic_tv_daily_name = null;
      target.athletic_ranking_win_num = null;

      // Dropping the reference both releases the activity and marks this unbinder as used, which
      // is what the check above relies on.
      this.target = null;
    }
  }
}
