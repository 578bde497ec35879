/*
 * Binds sixteen views of an AthleticMatchingActivity to its fields and clears them again. bind
 * builds an InnerUnbinder whose constructor looks up each layout id through the Finder and casts
 * it to the widget type the field expects. The returned Unbinder keeps the target until unbind
 * sets every bound field to null and then drops the target itself, so bindings can be released
 * only once.
 */
package com.solnevik.main.ui.activity;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

public class AthleticMatchingActivity$$ViewBinder<T extends com.solnevik.main.ui.activity.AthleticMatchingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run at once inside the constructor, so a missing or wrongly typed view fails
    // here instead of at first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity for the lifetime of the bindings, so that unbind can reach the same
   * fields that were set.
   */
  protected static class InnerUnbinder<T extends com.solnevik.main.ui.activity.AthleticMatchingActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings have already been cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each call finds the id in source and casts the view to the given class; the quoted text
      // names the field in the error raised when the view is absent or of another type.
      target.layout_TitleBar = finder.findRequiredViewAsType(source, R.id.layout_TitleBar, "field 'layout_TitleBar'", RelativeLayout.class);
      target.button_TitleBar_Back = finder.findRequiredViewAsType(source, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back'", ImageButton.class);
      target.img_title_right = finder.findRequiredViewAsType(source, R.id.img_title_right, "field 'img_title_right'", ImageButton.class);
      target.textView_TitleBar_Info = finder.findRequiredViewAsType(source, R.id.textView_TitleBar_Info, "field 'textView_TitleBar_Info'", TextView.class);
      target.matching_module_name = finder.findRequiredViewAsType(source, R.id.matching_module_name, "field 'matching_module_name'", TextView.class);
      target.athletic_matching_bg = finder.findRequiredViewAsType(source, R.id.athletic_matching_bg, "field 'athletic_matching_bg'", LinearLayout.class);
      target.athletic_search_pic = finder.findRequiredViewAsType(source, R.id.athletic_search_pic, "field 'athletic_search_pic'", ImageView.class);
      target.athletic_search_name = finder.findRequiredViewAsType(source, R.id.athletic_search_name, "field 'athletic_search_name'", TextView.class);
      target.fl_matching_search = finder.findRequiredViewAsType(source, R.id.fl_matching_search, "field 'fl_matching_search'", FrameLayout.class);
      target.img_matching_dial = finder.findRequiredViewAsType(source, R.id.img_matching_dial, "field 'img_matching_dial'", ImageView.class);
      target.ll_matching_members = finder.findRequiredViewAsType(source, R.id.ll_matching_members, "field 'll_matching_members'", LinearLayout.class);
      target.tv_matching_status = finder.findRequiredViewAsType(source, R.id.tv_matching_status, "field 'tv_matching_status'", TextView.class);
      target.ll_matching_result = finder.findRequiredViewAsType(source, R.id.ll_matching_result, "field 'll_matching_result'", LinearLayout.class);
      target.tv_matching_tip = finder.findRequiredViewAsType(source, R.id.tv_matching_tip, "field 'tv_matching_tip'", TextView.class);
      target.bt_matching_again = finder.findRequiredViewAsType(source, R.id.bt_matching_again, "field 'bt_matching_again'", Button.class);
      target.tv_athletic_search_hint = finder.findRequiredViewAsType(source, R.id.tv_athletic_search_hint, "field 'tv_athletic_search_hint'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Setting each field to null stops the activity from referring to views of a layout that is
      // being released.
      target.layout_TitleBar = null;
      target.button_TitleBar_Back = null;
      target.img_title_right = null;
      target.textView_TitleBar_Info = null;
      target.matching_module_name = null;
      target.athletic_matching_bg = null;
      target.athletic_search_pic = null;
      target.athletic_search_name = null;
      target.fl_matching_search = null;
      target.img_matching_dial = null;
      target.ll_matching_members = null;
      target.tv_matching_status = null;
      target.ll_matching_result = null;
      target.tv_matching_tip = null;
      target.bt_matching_again = null;
      target.tv_athletic_search_hint = null;

      // Clearing the reference last makes any later unbind call hit the check above.
      this.target = null;
    }
  }
}
