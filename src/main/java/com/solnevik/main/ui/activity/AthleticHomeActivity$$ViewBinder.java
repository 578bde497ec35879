/*
 * Binds the layout's views into the activity's fields when bind is called and clears them in
 * unbind. InnerUnbinder's constructor looks up twenty views in source. Twelve are clickable: each
 * is stored in its target field, kept in a private view field and given a debouncing listener that
 * forwards to target.onClick. The other eight are only stored. unbind nulls all twenty target
 * fields, removes the twelve listeners and drops target, so an unbinder works once.
 */
package com.solnevik.main.ui.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.custom.CustomScrollView;
import com.solnevik.main.ui.custom.SaundProgressBar;

/**
 * Connects the activity's bound fields and its onClick method (the twelve ids of its @OnClick) to
 * the views of its layout; unbind undoes all of it.
 */
public class AthleticHomeActivity$$ViewBinder<T extends com.solnevik.main.ui.activity.AthleticHomeActivity> implements ViewBinder<T> {
  /**
   * All binding happens in the InnerUnbinder constructor; the returned object is the handle the
   * activity needs later to undo it. source is what finder searches for the ids.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clicked views from bind until unbind.
   */
  protected static class InnerUnbinder<T extends com.solnevik.main.ui.activity.AthleticHomeActivity> implements Unbinder {
    /**
     * Null after unbind; unbind checks it to refuse a second call.
     */
    protected T target;

    /**
     * Each of the twelve view fields below keeps one view that got a listener, only so unbind can
     * detach it; view2131624156 pairs with athletics_card_numerical and view2131624110 with
     * button_TitleBar_Back.
     */
    private View view2131624156;

    private View view2131624155;

    private View view2131624158;

    private View view2131624153;

    private View view2131624157;

    private View view2131624154;

    private View view2131624139;

    private View view2131624140;

    private View view2131624142;

    private View view2131624141;

    private View view2131624126;

    private View view2131624110;

    /**
     * The lookups run in the order written; the first missing or wrongly typed view throws,
     * leaving later fields unset and any listeners already attached in place.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when source has no view with this id, quoting this text, so a
      // layout without the card fails at bind instead of at first use.
      view = finder.findRequiredView(source, R.id.athletics_card_numerical, "field 'athletics_card_numerical' and method 'onClick'");
      // castView casts to the field's declared type and names the field if the view has another
      // type; the same view is then kept for the listener.
      target.athletics_card_numerical = finder.castView(view, R.id.athletics_card_numerical, "field 'athletics_card_numerical'");
      view2131624156 = view;
      // Clicks go through butterknife's DebouncingOnClickListener, which ignores a click that
      // follows another before a re-enable posted to the main thread has run, a flag shared by all
      // such listeners. Every clickable view calls the same onClick(View), which must tell them
      // apart by the view passed.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_card_lalognosis, "field 'athletics_card_lalognosis' and method 'onClick'");
      target.athletics_card_lalognosis = finder.castView(view, R.id.athletics_card_lalognosis, "field 'athletics_card_lalognosis'");
      view2131624155 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_card_material, "field 'athletics_card_material' and method 'onClick'");
      target.athletics_card_material = finder.castView(view, R.id.athletics_card_material, "field 'athletics_card_material'");
      view2131624158 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_card_capacity, "field 'athletics_card_capacity' and method 'onClick'");
      target.athletics_card_capacity = finder.castView(view, R.id.athletics_card_capacity, "field 'athletics_card_capacity'");
      view2131624153 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_card_judgment, "field 'athletics_card_judgment' and method 'onClick'");
      target.athletics_card_judgment = finder.castView(view, R.id.athletics_card_judgment, "field 'athletics_card_judgment'");
      view2131624157 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_card_common, "field 'athletics_card_common' and method 'onClick'");
      target.athletics_card_common = finder.castView(view, R.id.athletics_card_common, "field 'athletics_card_common'");
      view2131624154 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without a click handler use findRequiredViewAsType, which finds and casts in one
      // step and keeps no view field, since unbind has no listener to remove for them.
      target.lose_more = finder.findRequiredViewAsType(source, R.id.lose_more, "field 'lose_more'", TextView.class);
      target.win_more = finder.findRequiredViewAsType(source, R.id.win_more, "field 'win_more'", TextView.class);
      target.athletics_lose_num = finder.findRequiredViewAsType(source, R.id.athletics_lose_num, "field 'athletics_lose_num'", TextView.class);
      target.athletics_win_num = finder.findRequiredViewAsType(source, R.id.athletics_win_num, "field 'athletics_win_num'", TextView.class);
      // The class argument is the checked type; the layout must hold a SaundProgressBar here.
      target.athletics_progress_bar = finder.findRequiredViewAsType(source, R.id.athletics_progress_bar, "field 'athletics_progress_bar'", SaundProgressBar.class);
      view = finder.findRequiredView(source, R.id.img_athletics_portrait, "field 'img_athletics_portrait' and method 'onClick'");
      target.img_athletics_portrait = finder.castView(view, R.id.img_athletics_portrait, "field 'img_athletics_portrait'");
      view2131624139 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_tv_name, "field 'athletics_tv_name' and method 'onClick'");
      target.athletics_tv_name = finder.castView(view, R.id.athletics_tv_name, "field 'athletics_tv_name'");
      view2131624140 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_tv_record, "field 'athletics_tv_record' and method 'onClick'");
      target.athletics_tv_record = finder.castView(view, R.id.athletics_tv_record, "field 'athletics_tv_record'");
      view2131624142 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.athletics_tv_daily, "field 'athletics_tv_daily' and method 'onClick'");
      target.athletics_tv_daily = finder.castView(view, R.id.athletics_tv_daily, "field 'athletics_tv_daily'");
      view2131624141 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // athletics_scroll is typed as CustomScrollView, so a plain ScrollView in the layout would
      // fail the cast.
      target.athletics_scroll = finder.findRequiredViewAsType(source, R.id.athletics_scroll, "field 'athletics_scroll'", CustomScrollView.class);
      // The title bar's right image and back button feed the same onClick as the cards.
      view = finder.findRequiredView(source, R.id.img_title_right, "field 'img_title_right' and method 'onClick'");
      target.img_title_right = finder.castView(view, R.id.img_title_right, "field 'img_title_right'");
      view2131624126 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.layout_TitleBar = finder.findRequiredViewAsType(source, R.id.layout_TitleBar, "field 'layout_TitleBar'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back' and method 'onClick'");
      target.button_TitleBar_Back = finder.castView(view, R.id.button_TitleBar_Back, "field 'button_TitleBar_Back'");
      view2131624110 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Last lookup; reaching here means all twenty fields are set.
      target.textView_TitleBar_Info = finder.findRequiredViewAsType(source, R.id.textView_TitleBar_Info, "field 'textView_TitleBar_Info'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so calling unbind twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Nulling the twenty fields lets the views be released with the layout; code that reads them
      // after unbind gets null.
      target.athletics_card_numerical = null;
      target.athletics_card_lalognosis = null;
      target.athletics_card_material = null;
      target.athletics_card_capacity = null;
      target.athletics_card_judgment = null;
      target.athletics_card_common = null;
      target.lose_more = null;
      target.win_more = null;
      target.athletics_lose_num = null;
      target.athletics_win_num = null;
      target.athletics_progress_bar = null;
      target.img_athletics_portrait = null;
      target.athletics_tv_name = null;
      target.athletics_tv_record = null;
      target.athletics_tv_daily = null;
      target.athletics_scroll = null;
      target.img_title_right = null;
      target.layout_TitleBar = null;
      target.button_TitleBar_Back = null;
      target.textView_TitleBar_Info = null;

      // Each listener holds target and this unbinder; removing it and dropping the view field ends
      // the view's reference to the activity.
      view2131624156.setOnClickListener(null);
      view2131624156 = null;
      view2131624155.setOnClickListener(null);
      view2131624155 = null;
      view2131624158.setOnClickListener(null);
      view2131624158 = null;
      view2131624153.setOnClickListener(null);
      view2131624153 = null;
      view2131624157.setOnClickListener(null);
      view2131624157 = null;
      view2131624154.setOnClickListener(null);
      view2131624154 = null;
      view2131624139.setOnClickListener(null);
      view2131624139 = null;
      view2131624140.setOnClickListener(null);
      view2131624140 = null;
      view2131624142.setOnClickListener(null);
      view2131624142 = null;
      view2131624141.setOnClickListener(null);
      view2131624141 = null;
      view2131624126.setOnClickListener(null);
      view2131624126 = null;
      view2131624110.setOnClickListener(null);
      view2131624110 = null;

      // Marks this unbinder as used; see the check at the start.
      this.target = null;
    }
  }
}
