/*
 * Connects an ArenaStatisticFragment to the views of its inflated layout. bind hands the finder,
 * fragment and view source to InnerUnbinder. Its constructor looks up each required id, stores the
 * cast view in the fragment's matching field, and gives each of six clickable views a debouncing
 * listener that calls the fragment's handler. The unbinder keeps those six views so that unbind
 * can later detach their listeners and null every bound field.
 */
package com.solnevik.main.ui.business.arena.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.view.CommonErrorView;
import com.solnevik.main.ui.view.ListViewForScroll;

/**
 * Implements the library's ViewBinder for the fragment type and any subclass of it; all lookups
 * happen eagerly, when bind is called.
 */
@SuppressWarnings("unchecked")
public class ArenaStatisticFragment$$ViewBinder<T extends ArenaStatisticFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for undoing these bindings, so the caller must keep
    // it until teardown.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound fragment plus the clicked views, so that listeners can be removed even after
   * the fragment's own fields are cleared.
   */
  protected static class InnerUnbinder<T extends ArenaStatisticFragment> implements Unbinder {
    /**
     * Set to null at the end of unbind, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * This and the five fields below exist only so unbind can reach each view that got a click
     * listener.
     */
    private View viewBack;

    private View viewShare;

    private View viewContinuePk;

    private View viewAnalysisWrong;

    private View viewAnalysisAll;

    private View viewErrorLayout;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an exception naming this description when the id is absent
      // from the source, so a layout missing any bound id stops binding right here.
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_title_back, "field 'btnBack' and method 'onBack'");
      // castView keeps the already-found view and only narrows its type to the field's declared
      // type.
      target.btnBack = finder.castView(view, R.id.arena_exam_statistic_title_back, "field 'btnBack'");
      viewBack = view;
      // The debouncing listener drops repeat clicks until the re-enable it posts after the first
      // click has run, so a fast double tap calls onBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onBack();
        }
      });
      // Views that are not clickable are found and cast in one call, and no reference to them is
      // kept here.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_title_tv, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_title_share, "field 'btnShare' and method 'onShare'");
      target.btnShare = finder.castView(view, R.id.arena_exam_statistic_title_share, "field 'btnShare'");
      viewShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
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
      viewContinuePk = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onContinuePk();
        }
      });
      target.layoutAnalysis = finder.findRequiredViewAsType(source, R.id.arena_exam_statistic_analysis_layout, "field 'layoutAnalysis'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_analysis_wrong, "field 'btnAnalysisWrong' and method 'onAnalysisWrong'");
      target.btnAnalysisWrong = finder.castView(view, R.id.arena_exam_statistic_analysis_wrong, "field 'btnAnalysisWrong'");
      viewAnalysisWrong = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onAnalysisWrong();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_statistic_analysis_all, "field 'btnAnalysisAll' and method 'onAnalysisAll'");
      target.btnAnalysisAll = finder.castView(view, R.id.arena_exam_statistic_analysis_all, "field 'btnAnalysisAll'");
      viewAnalysisAll = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onAnalysisAll();
        }
      });
      // The error view is bound the same way as the buttons; tapping it runs the fragment's retry
      // handler.
      view = finder.findRequiredView(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView' and method 'onClickErrorLayout'");
      target.layoutErrorView = finder.castView(view, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'");
      viewErrorLayout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickErrorLayout();
        }
      });
    }

    @Override
    public void unbind() {
      // Copies the field into a local so the null check and the clearing below act on one
      // reference.
      T target = this.target;
      // A second call fails here because the last step of the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fragment's fields stops it from holding views after they are torn down;
      // afterwards, any fragment code that uses them must not run.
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

      // Each listener captured the fragment, so clearing it stops the view from keeping the
      // fragment reachable.
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewShare.setOnClickListener(null);
      viewShare = null;
      viewContinuePk.setOnClickListener(null);
      viewContinuePk = null;
      viewAnalysisWrong.setOnClickListener(null);
      viewAnalysisWrong = null;
      viewAnalysisAll.setOnClickListener(null);
      viewAnalysisAll = null;
      viewErrorLayout.setOnClickListener(null);
      viewErrorLayout = null;

      // Cleared last, so that a later unbind call hits the guard above.
      this.target = null;
    }
  }
}
