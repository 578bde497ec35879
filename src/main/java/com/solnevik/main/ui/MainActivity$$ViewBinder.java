/*
 * Wires MainActivity's annotated view fields and its onClick handler to views looked up through a
 * ButterKnife Finder, and undoes that wiring on unbind. bind passes everything to InnerUnbinder,
 * whose constructor finds each required view, casts it into the matching target field and, for the
 * four clickable views, installs a listener that forwards to target.onClick. Those four views are
 * also kept in the unbinder's own fields, so unbind can detach their listeners after the target's
 * fields are nulled.
 */
package com.solnevik.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sydaren.custom.layout.PercentLinearLayout;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the four click-wired views between bind and unbind; a null target marks
   * the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    private View view2131624451;

    private View view2131624454;

    private View view2131624457;

    private View view2131624460;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from source instead of returning null; the
      // description string names the field and method for that error message.
      view = finder.findRequiredView(source, R.id.tab_main_one, "field 'mTabMainOne' and method 'onClick'");
      target.mTabMainOne = finder.castView(view, R.id.tab_main_one, "field 'mTabMainOne'");
      view2131624451 = view;
      // DebouncingOnClickListener suppresses repeat clicks until it re-enables itself on the main
      // thread, so a quick double tap reaches target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tab_main_two, "field 'mTabMainTwo' and method 'onClick'");
      target.mTabMainTwo = finder.castView(view, R.id.tab_main_two, "field 'mTabMainTwo'");
      view2131624454 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tab_main_three, "field 'mTabMainThree' and method 'onClick'");
      target.mTabMainThree = finder.castView(view, R.id.tab_main_three, "field 'mTabMainThree'");
      view2131624457 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Icon and label views only get fields and no listener, so the unbinder keeps no reference
      // of its own to them.
      target.mMainImgTabOne = finder.findRequiredViewAsType(source, R.id.main_img_tab_one, "field 'mMainImgTabOne'", ImageView.class);
      target.mMainTvTabOne = finder.findRequiredViewAsType(source, R.id.main_tv_tab_one, "field 'mMainTvTabOne'", TextView.class);
      target.mMainImgTabTwo = finder.findRequiredViewAsType(source, R.id.main_img_tab_two, "field 'mMainImgTabTwo'", ImageView.class);
      target.mMainTvTabTwo = finder.findRequiredViewAsType(source, R.id.main_tv_tab_two, "field 'mMainTvTabTwo'", TextView.class);
      target.mMainImgTabThree = finder.findRequiredViewAsType(source, R.id.main_img_tab_three, "field 'mMainImgTabThree'", ImageView.class);
      target.mMainTvTabThree = finder.findRequiredViewAsType(source, R.id.main_tv_tab_three, "field 'mMainTvTabThree'", TextView.class);
      view = finder.findRequiredView(source, R.id.image_jj_start, "field 'image_jj_start' and method 'onClick'");
      target.image_jj_start = finder.castView(view, R.id.image_jj_start, "field 'image_jj_start'");
      view2131624460 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind would otherwise dereference the view fields already nulled by the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTabMainOne = null;
      target.mTabMainTwo = null;
      target.mTabMainThree = null;
      target.mMainImgTabOne = null;
      target.mMainTvTabOne = null;
      target.mMainImgTabTwo = null;
      target.mMainTvTabTwo = null;
      target.mMainImgTabThree = null;
      target.mMainTvTabThree = null;
      target.image_jj_start = null;

      // Listeners are removed through the unbinder's own references because the target's fields
      // were nulled just above; the anonymous listeners capture target, so leaving them attached
      // would keep the activity reachable from its views.
      view2131624451.setOnClickListener(null);
      view2131624451 = null;
      view2131624454.setOnClickListener(null);
      view2131624454 = null;
      view2131624457.setOnClickListener(null);
      view2131624457 = null;
      view2131624460.setOnClickListener(null);
      view2131624460 = null;

      // Clearing target last makes any later unbind call hit the guard.
      this.target = null;
    }
  }
}
