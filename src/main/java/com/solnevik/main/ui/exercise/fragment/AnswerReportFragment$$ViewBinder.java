/*
 * Connects the answer report fragment's view fields to the views in a given source, and later
 * detaches them. bind does no lookups itself. It hands the target, finder and source to
 * InnerUnbinder, whose constructor resolves every field by resource id in one pass. The returned
 * Unbinder is the only way to undo this. Its unbind sets the same fields back to null and then
 * drops its own reference to the target, so calls must go bind first, then unbind exactly once.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.ui.FullyDisplayedListView;

/**
 * The type parameter accepts the report fragment or any subclass, so one binder serves every
 * subclass that inherits these fields.
 */
public class AnswerReportFragment$$ViewBinder<T extends com.solnevik.main.ui.exercise.fragment.AnswerReportFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding is eager. By the time this returns, every field on target is assigned, or an
    // exception has stopped the constructor, leaving fields assigned before the failing lookup
    // with their values.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.solnevik.main.ui.exercise.fragment.AnswerReportFragment> implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the bindings as already
     * cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws an exception naming the quoted field when the id is absent
      // from source or the view is not of the given class. A layout change that removes or retypes
      // one of these views therefore breaks binding here, not later at first use.
      target.sv_report = finder.findRequiredViewAsType(source, R.id.sv_report, "field 'sv_report'", ScrollView.class);
      target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
      target.tv_exercise_type = finder.findRequiredViewAsType(source, R.id.tv_exercise_type, "field 'tv_exercise_type'", TextView.class);
      target.tv_exercise_type_value = finder.findRequiredViewAsType(source, R.id.tv_exercise_type_value, "field 'tv_exercise_type_value'", TextView.class);
      target.tv_submit_time = finder.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tv_submit_time'", TextView.class);
      target.tv_submit_time_value = finder.findRequiredViewAsType(source, R.id.tv_submit_time_value, "field 'tv_submit_time_value'", TextView.class);
      target.tv_time_cost = finder.findRequiredViewAsType(source, R.id.tv_time_cost, "field 'tv_time_cost'", TextView.class);
      target.tv_time_cost_value = finder.findRequiredViewAsType(source, R.id.tv_time_cost_value, "field 'tv_time_cost_value'", TextView.class);
      target.rl_exam_result = finder.findRequiredViewAsType(source, R.id.rl_exam_result, "field 'rl_exam_result'", RelativeLayout.class);
      target.tv_text_right = finder.findRequiredViewAsType(source, R.id.tv_text_right, "field 'tv_text_right'", TextView.class);
      target.tv_correct_number = finder.findRequiredViewAsType(source, R.id.tv_correct_number, "field 'tv_correct_number'", TextView.class);
      target.tv_total_number = finder.findRequiredViewAsType(source, R.id.tv_total_number, "field 'tv_total_number'", TextView.class);
      target.tv_total_number_value = finder.findRequiredViewAsType(source, R.id.tv_total_number_value, "field 'tv_total_number_value'", TextView.class);
      target.tv_total_number_unit = finder.findRequiredViewAsType(source, R.id.tv_total_number_unit, "field 'tv_total_number_unit'", TextView.class);
      // Fields declared as plain View use findRequiredView, which checks that the view exists but
      // casts to nothing narrower than View.
      target.v_divider_bt_exam_state = finder.findRequiredView(source, R.id.v_divider_bt_exam_state, "field 'v_divider_bt_exam_state'");
      target.rl_compare = finder.findRequiredViewAsType(source, R.id.rl_compare, "field 'rl_compare'", RelativeLayout.class);
      target.tv_average_score = finder.findRequiredViewAsType(source, R.id.tv_average_score, "field 'tv_average_score'", TextView.class);
      target.tv_average_score_value = finder.findRequiredViewAsType(source, R.id.tv_average_score_value, "field 'tv_average_score_value'", TextView.class);
      target.tv_defeat_number = finder.findRequiredViewAsType(source, R.id.tv_defeat_number, "field 'tv_defeat_number'", TextView.class);
      target.tv_defeat_number_value = finder.findRequiredViewAsType(source, R.id.tv_defeat_number_value, "field 'tv_defeat_number_value'", TextView.class);
      target.v_bottom_compare = finder.findRequiredView(source, R.id.v_bottom_compare, "field 'v_bottom_compare'");
      target.tv_point_state = finder.findRequiredViewAsType(source, R.id.tv_point_state, "field 'tv_point_state'", TextView.class);
      target.lv_tree_point = finder.findRequiredViewAsType(source, R.id.lv_tree_point, "field 'lv_tree_point'", FullyDisplayedListView.class);
      target.v_below_point = finder.findRequiredView(source, R.id.v_below_point, "field 'v_below_point'");
      target.tv_card_title = finder.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tv_card_title'", TextView.class);
      target.rv_answer_card = finder.findRequiredViewAsType(source, R.id.rv_answer_card, "field 'rv_answer_card'", RecyclerView.class);
      target.rl_bottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
      target.rl_exam_again = finder.findRequiredViewAsType(source, R.id.rl_exam_again, "field 'rl_exam_again'", RelativeLayout.class);
      target.tv_exam_again = finder.findRequiredViewAsType(source, R.id.tv_exam_again, "field 'tv_exam_again'", TextView.class);
      target.ll_report_bottom = finder.findRequiredViewAsType(source, R.id.ll_report_bottom, "field 'll_report_bottom'", LinearLayout.class);
      target.tv_wrong_analysis = finder.findRequiredViewAsType(source, R.id.tv_wrong_analysis, "field 'tv_wrong_analysis'", TextView.class);
      target.tv_whole_analysis = finder.findRequiredViewAsType(source, R.id.tv_whole_analysis, "field 'tv_whole_analysis'", TextView.class);
    }

    /**
     * Must run at most once per bind call. Any code that touches these fields afterwards sees
     * null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Releases the fragment's references to every view bound in the constructor, field for field
      // in the same order.
      target.sv_report = null;
      target.rl_title = null;
      target.tv_exercise_type = null;
      target.tv_exercise_type_value = null;
      target.tv_submit_time = null;
      target.tv_submit_time_value = null;
      target.tv_time_cost = null;
      target.tv_time_cost_value = null;
      target.rl_exam_result = null;
      target.tv_text_right = null;
      target.tv_correct_number = null;
      target.tv_total_number = null;
      target.tv_total_number_value = null;
      target.tv_total_number_unit = null;
      target.v_divider_bt_exam_state = null;
      target.rl_compare = null;
      target.tv_average_score = null;
      target.tv_average_score_value = null;
      target.tv_defeat_number = null;
      target.tv_defeat_number_value = null;
      target.v_bottom_compare = null;
      target.tv_point_state = null;
      target.lv_tree_point = null;
      target.v_below_point = null;
      target.tv_card_title = null;
      target.rv_answer_card = null;
      target.rl_bottom = null;
      target.rl_exam_again = null;
      target.tv_exam_again = null;
      target.ll_report_bottom = null;
      target.tv_wrong_analysis = null;
      target.tv_whole_analysis = null;

      // Cleared last, so the guard above only trips once every field has been reset.
      this.target = null;
    }
  }
}
