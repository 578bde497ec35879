/*
 * Connects the report fragment's views to its fields and its five clickable views to its click
 * handlers, and undoes this on unbind. bind creates an InnerUnbinder. Its constructor finds each
 * view by id in source through the Finder and assigns it to the matching field of the target. For
 * the back, share, try-again and both analysis views it also installs a debouncing listener that
 * calls the matching fragment method. The unbinder keeps those five clickable views so unbind can
 * detach their listeners, and unbind may run only once per binding; after it, the fragment's view
 * fields are null.
 */
package com.solnevik.main.ui.business.arena.fragment;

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
import com.solnevik.main.ui.business.arena.customview.ArenaAnswerCardView;
import com.solnevik.main.ui.view.CommonErrorView;
import com.solnevik.main.ui.view.ListViewForScroll;

/**
 * Binds any ArenaExamAnswerReportFragment or subclass, so every field assignment and handler call
 * is checked against the fragment's members.
 */
public class ArenaExamAnswerReportFragment$$ViewBinder<T extends ArenaExamAnswerReportFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All binding happens in the InnerUnbinder constructor, so the returned object both records
    // the binding and is the only handle for undoing it; source is the root that the given Finder
    // searches.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound fragment and each view that received a click listener, so unbind can release
   * both.
   */
  protected static class InnerUnbinder<T extends ArenaExamAnswerReportFragment> implements Unbinder {
    /**
     * Set for the life of the binding and null after unbind, which is how a second unbind call is
     * detected.
     */
    protected T target;

    /**
     * This and the next four fields are kept only so unbind can clear each view's click listener;
     * every listener captures target, so an attached listener keeps the fragment reachable from
     * the view.
     */
    private View view2131690274;

    private View view2131690275;

    private View view2131690298;

    private View view2131690277;

    private View view2131690278;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws with this description if the id is absent from source, so a layout
      // missing any of these views fails at bind time instead of leaving a null field.
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_title_back, "field 'btnBack' and method 'onClickBack'");
      // castView converts the found view to the field's type; lookup and cast are split because
      // the same uncast view is then stored and given the listener.
      target.btnBack = finder.castView(view, R.id.arena_exam_answer_report_title_back, "field 'btnBack'");
      view2131690274 = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
      // onClickBack once; the clicked view passed in is not used.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_title_share, "field 'btnShare' and method 'onClickShare'");
      target.btnShare = finder.castView(view, R.id.arena_exam_answer_report_title_share, "field 'btnShare'");
      view2131690275 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShare();
        }
      });
      // Views without click handlers are looked up and cast in one call; the class argument must
      // match the field's declared type or the cast fails.
      target.tvSubjectType = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_type_tv, "field 'tvSubjectType'", TextView.class);
      target.tvCompleteTime = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_complete_time_tv, "field 'tvCompleteTime'", TextView.class);
      target.tvUsedTime = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_used_time_tv, "field 'tvUsedTime'", TextView.class);
      target.tvCorrectNumberDes = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_correct_des, "field 'tvCorrectNumberDes'", TextView.class);
      target.tvCorrectNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_correct_tv, "field 'tvCorrectNumber'", TextView.class);
      target.tvTotalNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_total_tv, "field 'tvTotalNumber'", TextView.class);
      target.layoutCompare = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_compare_layout, "field 'layoutCompare'", LinearLayout.class);
      target.tvScore = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_score_tv, "field 'tvScore'", TextView.class);
      target.tvScoreNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_score_number_tv, "field 'tvScoreNumber'", TextView.class);
      target.tvAverageScore = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_average_score, "field 'tvAverageScore'", TextView.class);
      target.tvCompareNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_number_tv, "field 'tvCompareNumber'", TextView.class);
      target.lvKnowledge = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_knowledge_list_view, "field 'lvKnowledge'", ListViewForScroll.class);
      target.answerCardView = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_answer_card_layout_id, "field 'answerCardView'", ArenaAnswerCardView.class);
      target.layoutTryAgain = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_try_again_layout, "field 'layoutTryAgain'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_practise_again_tv, "field 'btnTryAgain' and method 'onClickAgain'");
      target.btnTryAgain = finder.castView(view, R.id.arena_exam_answer_report_practise_again_tv, "field 'btnTryAgain'");
      view2131690298 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAgain();
        }
      });
      target.layoutAnalysis = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_analysis_layout, "field 'layoutAnalysis'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_analysis_wrong, "field 'btnAnalysisWrong' and method 'onClickAnalysisWrong'");
      target.btnAnalysisWrong = finder.castView(view, R.id.arena_exam_answer_report_analysis_wrong, "field 'btnAnalysisWrong'");
      view2131690277 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAnalysisWrong();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_analysis_all, "field 'btnAnalysisAll' and method 'onClickAnalysisAll'");
      target.btnAnalysisAll = finder.castView(view, R.id.arena_exam_answer_report_analysis_all, "field 'btnAnalysisAll'");
      view2131690278 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAnalysisAll();
        }
      });
      target.layoutErrorView = finder.findRequiredViewAsType(source, R.id.arena_exam_main_error_layout, "field 'layoutErrorView'", CommonErrorView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here with a clear message instead of calling into views that were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field lets the views be collected once the fragment's view is gone,
      // and any later use of them fails at once with a NullPointerException.
      target.btnBack = null;
      target.btnShare = null;
      target.tvSubjectType = null;
      target.tvCompleteTime = null;
      target.tvUsedTime = null;
      target.tvCorrectNumberDes = null;
      target.tvCorrectNumber = null;
      target.tvTotalNumber = null;
      target.layoutCompare = null;
      target.tvScore = null;
      target.tvScoreNumber = null;
      target.tvAverageScore = null;
      target.tvCompareNumber = null;
      target.lvKnowledge = null;
      target.answerCardView = null;
      target.layoutTryAgain = null;
      target.btnTryAgain = null;
      target.layoutAnalysis = null;
      target.btnAnalysisWrong = null;
      target.btnAnalysisAll = null;
      target.layoutErrorView = null;

      // Listeners are removed before the references are dropped, because each listener holds the
      // fragment and would otherwise keep it reachable from the view.
      view2131690274.setOnClickListener(null);
      view2131690274 = null;
      view2131690275.setOnClickListener(null);
      view2131690275 = null;
      view2131690298.setOnClickListener(null);
      view2131690298 = null;
      view2131690277.setOnClickListener(null);
      view2131690277 = null;
      view2131690278.setOnClickListener(null);
      view2131690278 = null;

      // Cleared last, so the check at the top of unbind catches any repeat call.
      this.target = null;
    }
  }
}
