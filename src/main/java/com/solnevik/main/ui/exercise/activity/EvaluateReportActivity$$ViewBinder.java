/*
 * Binds and releases the views of EvaluateReportActivity for ButterKnife. bind creates an
 * InnerUnbinder whose constructor looks up each view by ID in the source and stores it in the
 * activity field of the same name. unbind sets those same fields to null and then drops its own
 * reference. Binding needs the layout to be set first, and unbind works once per binding.
 */
package com.solnevik.main.ui.exercise.activity;

import android.support.v7.widget.CardView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.ui.GraphView;
import com.solnevik.main.ui.ui.ProgressView;
import com.solnevik.main.ui.ui.RadarCharView;

public class EvaluateReportActivity$$ViewBinder<T extends EvaluateReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EvaluateReportActivity> implements Unbinder {
    /**
     * Kept until unbind runs. A null value here means the bindings were already cleared, so a
     * second unbind throws IllegalStateException.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the ID is missing from the source or the view is not the
      // given class. The quoted string names the field in that error.
      target.graphView = finder.findRequiredViewAsType(source, R.id.graphView, "field 'graphView'", GraphView.class);
      target.progressView = finder.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
      target.radarCharView = finder.findRequiredViewAsType(source, R.id.radarCharView, "field 'radarCharView'", RadarCharView.class);
      target.tv_title_titlebar = finder.findRequiredViewAsType(source, R.id.tv_title_titlebar, "field 'tv_title_titlebar'", TextView.class);
      target.rl_left_topbar = finder.findRequiredViewAsType(source, R.id.rl_left_topbar, "field 'rl_left_topbar'", RelativeLayout.class);
      target.cardview_1 = finder.findRequiredViewAsType(source, R.id.cardview_1, "field 'cardview_1'", CardView.class);
      target.cardview_2 = finder.findRequiredViewAsType(source, R.id.cardview_2, "field 'cardview_2'", CardView.class);
      target.cardview_3 = finder.findRequiredViewAsType(source, R.id.cardview_3, "field 'cardview_3'", CardView.class);
      // loadview is typed as a plain View, so only its presence is checked, not its class.
      target.loadview = finder.findRequiredView(source, R.id.loadview, "field 'loadview'");
      target.tv_beat = finder.findRequiredViewAsType(source, R.id.tv_beat, "field 'tv_beat'", TextView.class);
      target.tv_score = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
      target.rl_right_topbar = finder.findRequiredViewAsType(source, R.id.rl_right_topbar, "field 'rl_right_topbar'", RelativeLayout.class);
      target.report_tv_day = finder.findRequiredViewAsType(source, R.id.report_tv_day, "field 'report_tv_day'", TextView.class);
      target.report_tv_time = finder.findRequiredViewAsType(source, R.id.report_tv_time, "field 'report_tv_time'", TextView.class);
      target.report_tv_speed = finder.findRequiredViewAsType(source, R.id.report_tv_speed, "field 'report_tv_speed'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field set in the constructor is cleared here, so the activity stops holding views
      // after unbinding.
      target.graphView = null;
      target.progressView = null;
      target.radarCharView = null;
      target.tv_title_titlebar = null;
      target.rl_left_topbar = null;
      target.cardview_1 = null;
      target.cardview_2 = null;
      target.cardview_3 = null;
      target.loadview = null;
      target.tv_beat = null;
      target.tv_score = null;
      target.rl_right_topbar = null;
      target.report_tv_day = null;
      target.report_tv_time = null;
      target.report_tv_speed = null;

      this.target = null;
    }
  }
}
