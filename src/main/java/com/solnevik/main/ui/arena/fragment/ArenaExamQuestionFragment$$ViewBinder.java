/*
 * Looks up each required view of the arena question layout by resource id, stores it in the
 * matching field of an ArenaExamQuestionFragment, and routes submit-button clicks to the
 * fragment's onSubmitAnswer. bind does all lookups at once by creating an InnerUnbinder. The
 * returned Unbinder later clears every field and the click listener, and it can be used only once.
 * Each lookup carries a description naming the field, so a missing or wrongly typed view can be
 * reported by name.
 */
package com.solnevik.main.ui.arena.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.adapter.ArenaQuestionAnalysisLayout;
import com.solnevik.main.ui.arena.custom.RecyclerViewForScroll;
import com.solnevik.main.ui.exercise.ui.ExerciseTextView;

public class ArenaExamQuestionFragment$$ViewBinder<T extends ArenaExamQuestionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding happens in the constructor, so a missing view fails at bind time rather than at
    // first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ArenaExamQuestionFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.btnSubmit so unbind can still detach the listener after the fragment
     * field is nulled.
     */
    private View viewSubmit;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvSubjectName = finder.findRequiredViewAsType(source, R.id.arena_exam_question_subject_name, "field 'tvSubjectName'", TextView.class);
      target.tvQuestionNumber = finder.findRequiredViewAsType(source, R.id.arena_exam_question_subject_number, "field 'tvQuestionNumber'", TextView.class);
      target.tvQuestionDescribe = finder.findRequiredViewAsType(source, R.id.arena_exam_question_desc, "field 'tvQuestionDescribe'", ExerciseTextView.class);
      target.rvQuestion = finder.findRequiredViewAsType(source, R.id.arena_exam_question_rv, "field 'rvQuestion'", RecyclerViewForScroll.class);
      target.layoutMaterial = finder.findRequiredViewAsType(source, R.id.arena_exam_question_material, "field 'layoutMaterial'", RelativeLayout.class);
      target.ivSlideMaterial = finder.findRequiredViewAsType(source, R.id.arena_exam_question_slide_material, "field 'ivSlideMaterial'", ImageView.class);
      target.layoutSlide = finder.findRequiredViewAsType(source, R.id.arena_exam_question_slide, "field 'layoutSlide'", LinearLayout.class);
      target.layoutMaterialContainer = finder.findRequiredViewAsType(source, R.id.arena_exam_question_material_container, "field 'layoutMaterialContainer'", FrameLayout.class);
      target.layoutAnalysis = finder.findRequiredViewAsType(source, R.id.arena_exam_qustion_analysis_layout, "field 'layoutAnalysis'", ArenaQuestionAnalysisLayout.class);
      // Fetched as a plain View first because one view serves both the btnSubmit field and the
      // click method. castView then checks that it is a TextView.
      View view = finder.findRequiredView(source, R.id.arena_question_submit_btn, "field 'btnSubmit' and method 'onSubmitAnswer'");
      target.btnSubmit = finder.castView(view, R.id.arena_question_submit_btn, "field 'btnSubmit'");
      viewSubmit = view;
      // The debouncing listener filters repeat clicks delivered in quick succession, so a rapid
      // double tap triggers onSubmitAnswer once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSubmitAnswer();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call ends here, because the last step of unbind nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvSubjectName = null;
      target.tvQuestionNumber = null;
      target.tvQuestionDescribe = null;
      target.rvQuestion = null;
      target.layoutMaterial = null;
      target.ivSlideMaterial = null;
      target.layoutSlide = null;
      target.layoutMaterialContainer = null;
      target.layoutAnalysis = null;
      target.btnSubmit = null;

      // Removing the listener drops the button's reference to the fragment held through the
      // anonymous listener.
      viewSubmit.setOnClickListener(null);
      viewSubmit = null;

      // Cleared last, which marks the bindings as released for the check at the top.
      this.target = null;
    }
  }
}
