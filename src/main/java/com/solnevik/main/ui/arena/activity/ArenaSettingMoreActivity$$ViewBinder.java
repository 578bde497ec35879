/*
 * Connects the views of an ArenaSettingMoreActivity layout to that activity's fields and wires its
 * click handlers. bind hands the work to an InnerUnbinder, whose constructor looks up every view
 * at once, stores it on the target, and attaches listeners that call the target's handler methods.
 * The unbinder also keeps its own reference to each view that got a listener. unbind reverses all
 * of this: it nulls the target's fields, detaches those listeners and drops the target, so it can
 * be called only once per bind.
 */
package com.solnevik.main.ui.arena.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

/**
 * Binder for ArenaSettingMoreActivity and its subclasses; the work happens inside InnerUnbinder.
 */
public class ArenaSettingMoreActivity$$ViewBinder<T extends ArenaSettingMoreActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens entirely in the constructor, so the returned Unbinder is the caller's only
    // way to release the views and listeners later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and the views that carry click listeners, so unbind can clear exactly
   * what the constructor set up.
   */
  protected static class InnerUnbinder<T extends ArenaSettingMoreActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value here means the bindings were already cleared.
     */
    protected T target;

    /**
     * The eight view fields each keep a view that received a click listener, because unbind has to
     * detach those listeners after the target's own fields are already null.
     */
    private View view2131624374;

    private View view2131624382;

    private View view2131624383;

    private View view2131624384;

    private View view2131624385;

    private View view2131624388;

    private View view2131624391;

    private View view2131624397;

    /**
     * Every lookup is required, so an inflated layout missing any of these views stops binding at
     * that lookup. The click targets are fetched as plain views first, so the same instance can be
     * stored on the target, remembered here and given its listener.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType both finds the view and checks it against the given class; the
      // description string names the field in any failure message.
      target.arena_setting_title_layout = finder.findRequiredViewAsType(source, R.id.arena_setting_title_layout, "field 'arena_setting_title_layout'", RelativeLayout.class);
      target.arena_setting_more_layout = finder.findRequiredViewAsType(source, R.id.arena_setting_more_layout, "field 'arena_setting_more_layout'", LinearLayout.class);
      // The description names both the field and the handler, because this one view feeds a field
      // and a click method.
      view = finder.findRequiredView(source, R.id.arena_setting_more_font_small, "field 'arena_setting_more_font_small' and method 'onFontSmall'");
      target.arena_setting_more_font_small = finder.castView(view, R.id.arena_setting_more_font_small, "field 'arena_setting_more_font_small'");
      view2131624382 = view;
      // The listener captures the final target parameter, so a click calls the handler on that
      // activity instance. Going through DebouncingOnClickListener means the handler runs from
      // doClick rather than directly from onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFontSmall();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_setting_more_font_medium, "field 'arena_setting_more_font_medium' and method 'onFontNormal'");
      target.arena_setting_more_font_medium = finder.castView(view, R.id.arena_setting_more_font_medium, "field 'arena_setting_more_font_medium'");
      view2131624383 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFontNormal();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_setting_more_font_large, "field 'arena_setting_more_font_large' and method 'onFontLarge'");
      target.arena_setting_more_font_large = finder.castView(view, R.id.arena_setting_more_font_large, "field 'arena_setting_more_font_large'");
      view2131624384 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFontLarge();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_setting_more_night_layout, "field 'arena_setting_more_night_layout' and method 'onModeNight'");
      target.arena_setting_more_night_layout = finder.castView(view, R.id.arena_setting_more_night_layout, "field 'arena_setting_more_night_layout'");
      view2131624385 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModeNight();
        }
      });
      target.arena_setting_more_night_iv = finder.findRequiredViewAsType(source, R.id.arena_setting_more_night_iv, "field 'arena_setting_more_night_iv'", ImageView.class);
      target.arena_setting_more_night_tv = finder.findRequiredViewAsType(source, R.id.arena_setting_more_night_tv, "field 'arena_setting_more_night_tv'", TextView.class);
      view = finder.findRequiredView(source, R.id.arena_setting_more_day_layout, "field 'arena_setting_more_day_layout' and method 'onModeDay'");
      target.arena_setting_more_day_layout = finder.castView(view, R.id.arena_setting_more_day_layout, "field 'arena_setting_more_day_layout'");
      view2131624388 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModeDay();
        }
      });
      target.arena_setting_more_day_iv = finder.findRequiredViewAsType(source, R.id.arena_setting_more_day_iv, "field 'arena_setting_more_day_iv'", ImageView.class);
      target.arena_setting_more_day_tv = finder.findRequiredViewAsType(source, R.id.arena_setting_more_day_tv, "field 'arena_setting_more_day_tv'", TextView.class);
      view = finder.findRequiredView(source, R.id.arena_setting_more_collection_layout, "field 'arena_setting_more_collection_layout' and method 'onCollection'");
      target.arena_setting_more_collection_layout = finder.castView(view, R.id.arena_setting_more_collection_layout, "field 'arena_setting_more_collection_layout'");
      view2131624391 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCollection();
        }
      });
      target.arena_setting_more_collection_iv = finder.findRequiredViewAsType(source, R.id.arena_setting_more_collection_iv, "field 'arena_setting_more_collection_iv'", ImageView.class);
      target.arena_setting_more_collection_tv = finder.findRequiredViewAsType(source, R.id.arena_setting_more_collection_tv, "field 'arena_setting_more_collection_tv'", TextView.class);
      view = finder.findRequiredView(source, R.id.arena_setting_more_share_layout, "field 'arena_setting_more_share_layout' and method 'onShare'");
      target.arena_setting_more_share_layout = finder.castView(view, R.id.arena_setting_more_share_layout, "field 'arena_setting_more_share_layout'");
      view2131624397 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShare();
        }
      });
      // From here on, the field names no longer follow the view names, so the description strings
      // give the field name rather than the view name.
      target.imgMask = finder.findRequiredViewAsType(source, R.id.arena_setting_more_mask_img, "field 'imgMask'", ImageView.class);
      target.tvTimer = finder.findRequiredViewAsType(source, R.id.arena_exam_question_main_title_timer, "field 'tvTimer'", TextView.class);
      target.layoutTimer = finder.findRequiredViewAsType(source, R.id.arena_setting_more_exercise_title, "field 'layoutTimer'", LinearLayout.class);
      target.layoutAnalysis = finder.findRequiredViewAsType(source, R.id.arena_setting_more_analysis_title, "field 'layoutAnalysis'", LinearLayout.class);
      // This view is bound only for its click, with no target field, so its own view field is the
      // only reference unbind has for detaching it.
      view = finder.findRequiredView(source, R.id.arena_setting_more_root_view, "method 'onBack'");
      view2131624374 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBack();
        }
      });
    }

    /**
     * Order matters: the target check comes first, then the target's fields are nulled, then
     * listeners are detached, and the target is dropped last, which is what makes a second call
     * throw.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise dereference already-null view
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the target's fields stops the activity from holding views after unbind; the views
      // stay reachable through this object's own fields until the listeners come off.
      target.arena_setting_title_layout = null;
      target.arena_setting_more_layout = null;
      target.arena_setting_more_font_small = null;
      target.arena_setting_more_font_medium = null;
      target.arena_setting_more_font_large = null;
      target.arena_setting_more_night_layout = null;
      target.arena_setting_more_night_iv = null;
      target.arena_setting_more_night_tv = null;
      target.arena_setting_more_day_layout = null;
      target.arena_setting_more_day_iv = null;
      target.arena_setting_more_day_tv = null;
      target.arena_setting_more_collection_layout = null;
      target.arena_setting_more_collection_iv = null;
      target.arena_setting_more_collection_tv = null;
      target.arena_setting_more_share_layout = null;
      target.imgMask = null;
      target.tvTimer = null;
      target.layoutTimer = null;
      target.layoutAnalysis = null;

      // Each listener holds the target, so removing it breaks the link from the view back to the
      // activity.
      view2131624382.setOnClickListener(null);
      view2131624382 = null;
      view2131624383.setOnClickListener(null);
      view2131624383 = null;
      view2131624384.setOnClickListener(null);
      view2131624384 = null;
      view2131624385.setOnClickListener(null);
      view2131624385 = null;
      view2131624388.setOnClickListener(null);
      view2131624388 = null;
      view2131624391.setOnClickListener(null);
      view2131624391 = null;
      view2131624397.setOnClickListener(null);
      view2131624397 = null;
      view2131624374.setOnClickListener(null);
      view2131624374 = null;

      // Clearing the target last turns any further unbind call into the IllegalStateException
      // above.
      this.target = null;
    }
  }
}
