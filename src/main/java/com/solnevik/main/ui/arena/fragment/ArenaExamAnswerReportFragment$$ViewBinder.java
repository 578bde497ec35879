/*
 * Wires the report fragment's views to its fields and click handlers. bind returns an
 * InnerUnbinder whose constructor looks up each required view in the source, stores it in the
 * matching field of the target, and gives five of those views debouncing listeners that call the
 * target's handler methods. The same unbinder later reverses this: unbind nulls every field,
 * detaches the five listeners and drops the target. It must therefore run only after a bind, and
 * at most once.
 */
package com.solnevik.main.ui.arena.fragment;

import android.support.v7.widget.RecyclerView;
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
import com.solnevik.main.ui.exercise.ui.FullyDisplayedListView;

/**
 * T only needs the fields and handler methods declared on ArenaExamAnswerReportFragment, which the
 * binding code writes and calls directly.
 */
public class ArenaExamAnswerReportFragment$$ViewBinder<T extends ArenaExamAnswerReportFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen eagerly in the constructor, so a missing or mistyped view fails at bind
    // time rather than on first use; the caller keeps the returned Unbinder to undo the bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ArenaExamAnswerReportFragment> implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    protected T target;

    /**
     * These five fields keep the views that received click listeners, so unbind can detach exactly
     * those listeners later.
     */
    private View view2131624748;

    private View view2131624749;

    private View view2131624768;

    private View view2131624751;

    private View view2131624752;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from the source, using the description
      // string to name the field and method, so the layout must provide every id bound here.
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_title_back, "field 'btnBack' and method 'onClickBack'");
      // castView returns the view as the field's declared type, so the field type and the layout
      // widget must agree.
      target.btnBack = finder.castView(view, R.id.arena_exam_answer_report_title_back, "field 'btnBack'");
      view2131624748 = view;
      // The anonymous listener captures target, which is why unbind has to remove it; the
      // debouncing base ignores a click that arrives in quick succession after another.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_title_share, "field 'btnShare' and method 'onClickShare'");
      target.btnShare = finder.castView(view, R.id.arena_exam_answer_report_title_share, "field 'btnShare'");
      view2131624749 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShare();
        }
      });
      // Views without click handlers are found and cast in one call; the class argument must match
      // the field's declared type.
      target.tvSubjectType = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_type_tv, "field 'tvSubjectType'", TextView.class);
      target.tvCompleteTime = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_complete_time_tv, "field 'tvCompleteTime'", TextView.class);
      target.tvUsedTime = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_used_time_tv, "field 'tvUsedTime'", TextView.class);
      target.tvCorrectNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_correct_tv, "field 'tvCorrectNumber'", TextView.class);
      target.tvTotalNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_total_tv, "field 'tvTotalNumber'", TextView.class);
      target.layoutCompare = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_compare_layout, "field 'layoutCompare'", LinearLayout.class);
      target.tvAverageScore = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_average_score, "field 'tvAverageScore'", TextView.class);
      target.tvCompareNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_number_tv, "field 'tvCompareNumber'", TextView.class);
      target.lvKnowledge = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_knowledge_list_view, "field 'lvKnowledge'", FullyDisplayedListView.class);
      target.rvAnswerCard = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_card_recycle_view, "field 'rvAnswerCard'", RecyclerView.class);
      target.layoutTryAgain = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_try_again_layout, "field 'layoutTryAgain'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_practise_again_tv, "field 'btnTryAgain' and method 'onClickAgain'");
      target.btnTryAgain = finder.castView(view, R.id.arena_exam_answer_report_practise_again_tv, "field 'btnTryAgain'");
      view2131624768 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAgain();
        }
      });
      target.layoutAnalysis = finder.findRequiredViewAsType(source, R.id.arena_exam_answer_report_analysis_layout, "field 'layoutAnalysis'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_analysis_wrong, "field 'btnAnalysisWrong' and method 'onClickAnalysisWrong'");
      target.btnAnalysisWrong = finder.castView(view, R.id.arena_exam_answer_report_analysis_wrong, "field 'btnAnalysisWrong'");
      view2131624751 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAnalysisWrong();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_answer_report_analysis_all, "field 'btnAnalysisAll' and method 'onClickAnalysisAll'");
      target.btnAnalysisAll = finder.castView(view, R.id.arena_exam_answer_report_analysis_all, "field 'btnAnalysisAll'");
      view2131624752 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAnalysisAll();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields stops the fragment from holding views after they are gone; code in the
      // fragment that reads them after unbind sees null.
      target.btnBack = null;
      target.btnShare = null;
      target.tvSubjectType = null;
      target.tvCompleteTime = null;
      target.tvUsedTime = null;
      target.tvCorrectNumber = null;
      target.tvTotalNumber = null;
      target.layoutCompare = null;
      target.tvAverageScore = null;
      target.tvCompareNumber = null;
      target.lvKnowledge = null;
      target.rvAnswerCard = null;
      target.layoutTryAgain = null;
      target.btnTryAgain = null;
      target.layoutAnalysis = null;
      target.btnAnalysisWrong = null;
      target.btnAnalysisAll = null;

      // Each listener holds target, so it is removed before the stored view reference is dropped.
      view2131624748.setOnClickListener(null);
      view2131624748 = null;
      view2131624749.setOnClickListener(null);
      view2131624749 = null;
      view2131624768.setOnClickListener(null);
      view2131624768 = null;
      view2131624751.setOnClickListener(null);
      view2131624751 = null;
      view2131624752.setOnClickListener(null);
      view2131624752 = null;

      // Cleared last, so the guard above fires on any later call.
      this.target = null;
    }
  }
}
