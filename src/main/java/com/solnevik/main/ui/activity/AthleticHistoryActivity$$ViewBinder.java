/*
 * Binds the views of AthleticHistoryActivity: bind creates an InnerUnbinder whose constructor
 * finds each view by id in the source and writes it into the matching target field, and unbind
 * sets those fields back to null. The target must expose all seven fields, and each id must exist
 * with the expected view type.
 */
package com.solnevik.main.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

public class AthleticHistoryActivity$$ViewBinder<T extends AthleticHistoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder keeps the target so the same fields can be cleared later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AthleticHistoryActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with the quoted field description when an id is absent or its
      // view has another type, so a layout mismatch surfaces at bind time.
      target.athletic_history_lv = finder.findRequiredViewAsType(source, R.id.athletic_history_lv, "field 'athletic_history_lv'", ListView.class);
      target.layout_TitleBar = finder.findRequiredViewAsType(source, R.id.layout_TitleBar, "field 'layout_TitleBar'", RelativeLayout.class);
      target.button_TitleBar_Back = finder.findRequiredViewAsType(source, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back'", ImageButton.class);
      target.img_title_right = finder.findRequiredViewAsType(source, R.id.img_title_right, "field 'img_title_right'", ImageButton.class);
      target.textView_TitleBar_Info = finder.findRequiredViewAsType(source, R.id.textView_TitleBar_Info, "field 'textView_TitleBar_Info'", TextView.class);
      target.ll_athletic_history_tip = finder.findRequiredViewAsType(source, R.id.ll_athletic_history_tip, "field 'll_athletic_history_tip'", LinearLayout.class);
      target.athletic_history_refresh = finder.findRequiredViewAsType(source, R.id.athletic_history_refresh, "field 'athletic_history_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.athletic_history_lv = null;
      target.layout_TitleBar = null;
      target.button_TitleBar_Back = null;
      target.img_title_right = null;
      target.textView_TitleBar_Info = null;
      target.ll_athletic_history_tip = null;
      target.athletic_history_refresh = null;

      this.target = null;
    }
  }
}
