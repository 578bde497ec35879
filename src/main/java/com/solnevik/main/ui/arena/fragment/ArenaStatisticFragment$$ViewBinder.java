/*
 * Binds the statistics fragment's fields to views found in its layout, and sends clicks on six of
 * those views to the fragment's handler methods. bind creates an InnerUnbinder, and its
 * constructor does every lookup and sets every listener at once. The unbinder keeps the target and
 * each clicked view so that unbind can null every field and detach each listener. unbind may run
 * only once: a second call finds the target cleared and throws.
 */
package com.solnevik.main.ui.arena.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.custom.CommonErrorView;
import com.solnevik.main.ui.custom.ListViewForScroll;

/**
 * Entry point that receives the target fragment and the source to search. It only hands both to a
 * new InnerUnbinder and returns it, so the caller can release the bindings later.
 */
public class ArenaStatisticFragment$$ViewBinder<T extends com.solnevik.main.ui.arena.fragment.ArenaStatisticFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and each view that got a click listener. unbind needs these references
   * because the target's own fields are nulled before the listeners are removed.
   */
  protected static class InnerUnbinder<T extends com.solnevik.main.ui.arena.fragment.ArenaStatisticFragment> implements Unbinder {
    protected T target;

    /**
     * Clicked view kept only for unbind; the five view fields below follow the same pattern.
     */
    private View view2131624781;

    private View view2131624783;

    private View view2131624794;

    private View view2131624785;

    private View view2131624786;

    private View view2131624795;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the id is missing, and the
      // description string names the field and method in that error. castView then converts the
      // view to the field's declared type.
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_title_back, "field 'btnBack' and method 'onBack'");
      target.btnBack = finder.castView(view, R.id.arena_exam_statistic_title_back, "field 'btnBack'");
      view2131624781 = view;
      // The debouncing listener filters rapid repeat taps, so a double tap does not run the
      // handler twice in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBack();
        }
      });
      // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
      // call. No extra reference is kept for them because unbind only has to null the field.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_title_tv, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_title_share, "field 'btnShare' and method 'onShare'");
      target.btnShare = finder.castView(view, R.id.arena_exam_statistic_title_share, "field 'btnShare'");
      view2131624783 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShare();
        }
      });
      target.tvType = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_type_tv, "field 'tvType'", TextView.class);
      target.tvUsedTime = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_used_time_tv, "field 'tvUsedTime'", TextView.class);
      target.layoutFinished = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_result_finish_layout, "field 'layoutFinished'", LinearLayout.class);
      target.tvResult = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_result_tv, "field 'tvResult'", TextView.class);
      target.mListView = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_user_lv, "field 'mListView'", ListViewForScroll.class);
      target.tvResultWaiting = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_result_waiting_tv, "field 'tvResultWaiting'", TextView.class);
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_continue_pk, "field 'btnContinuePk' and method 'onContinuePk'");
      target.btnContinuePk = finder.castView(view, R.id.arena_exam_statistic_continue_pk, "field 'btnContinuePk'");
      view2131624794 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onContinuePk();
        }
      });
      target.layoutAnalysis = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_analysis_layout, "field 'layoutAnalysis'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_analysis_wrong, "field 'btnAnalysisWrong' and method 'onAnalysisWrong'");
      target.btnAnalysisWrong = finder.castView(view, R.id.arena_exam_statistic_analysis_wrong, "field 'btnAnalysisWrong'");
      view2131624785 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnalysisWrong();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_analysis_all, "field 'btnAnalysisAll' and method 'onAnalysisAll'");
      target.btnAnalysisAll = finder.castView(view, R.id.arena_exam_statistic_analysis_all, "field 'btnAnalysisAll'");
      view2131624786 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnalysisAll();
        }
      });
      // The error layout is clickable too; its handler calls onLoadData, so tapping the error view
      // retries the request.
      view = finder.findRequiredView(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView' and method 'onClickErrorLayout'");
      target.layoutErrorView = finder.castView(view, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'");
      view2131624795 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickErrorLayout();
        }
      });
    }

    /**
     * Nulls every field bound above, then detaches each listener. Nulling this.target last makes
     * any later call fail the check below.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Rejects a second unbind; the check reads the local copy taken just above.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.tvTitle = null;
      target.btnShare = null;
      target.tvType = null;
      target.tvUsedTime = null;
      target.layoutFinished = null;
      target.tvResult = null;
      target.mListView = null;
      target.tvResultWaiting = null;
      target.btnContinuePk = null;
      target.layoutAnalysis = null;
      target.btnAnalysisWrong = null;
      target.btnAnalysisAll = null;
      target.layoutErrorView = null;

      // Each anonymous listener captures the final target parameter, so removing it stops a view
      // that outlives the fragment from keeping the fragment reachable.
      view2131624781.setOnClickListener(null);
      view2131624781 = null;
      view2131624783.setOnClickListener(null);
      view2131624783 = null;
      view2131624794.setOnClickListener(null);
      view2131624794 = null;
      view2131624785.setOnClickListener(null);
      view2131624785 = null;
      view2131624786.setOnClickListener(null);
      view2131624786 = null;
      view2131624795.setOnClickListener(null);
      view2131624795 = null;

      this.target = null;
    }
  }
}
