/*
 * Binds the five title-bar icons of ArenaExamAnalysisTitleFragment through ButterKnife. Each icon
 * is looked up by id, cast to its ImageView field and given a click listener that calls the
 * matching fragment method: back, answer card, correct, draft or more. Each clicked view is also
 * held here, so unbind can remove its listener after the fragment fields are cleared. unbind nulls
 * every field and the target, and a second call throws.
 */
package com.solnevik.main.ui.arena.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

public class ArenaExamAnalysisTitleFragment$$ViewBinder<T extends ArenaExamAnalysisTitleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * The target stays non-null from construction until unbind, and it doubles as the
   * already-cleared flag.
   */
  protected static class InnerUnbinder<T extends ArenaExamAnalysisTitleFragment> implements Unbinder {
    protected T target;

    private View btnBackView;

    private View btnAnswerCardView;

    private View btnCorrectQuestionView;

    private View btnDraftView;

    private View btnMoreView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      View view;
      // Throws with a message naming btnBack and onClickBack if the layout lacks this id, so a
      // missing icon fails at bind time rather than on first use.
      view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_title_back, "field 'btnBack' and method 'onClickBack'");
      target.btnBack = finder.castView(view, R.id.arena_exam_question_analysis_title_back, "field 'btnBack'");
      btnBackView = view;
      // Debounced, so a fast double tap on back calls onClickBack once instead of finishing the
      // activity twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_answer_card, "field 'btnAnswerCard' and method 'onClickAnswerCard'");
      target.btnAnswerCard = finder.castView(view, R.id.arena_exam_question_analysis_answer_card, "field 'btnAnswerCard'");
      btnAnswerCardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAnswerCard();
        }
      });
      // The correct-question icon follows the same lookup, cast and listener pattern; its handler
      // reads the parent fragment's current index when tapped, not when bound.
      view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_correct, "field 'btnCorrectQuestion' and method 'onClickCorrect'");
      target.btnCorrectQuestion = finder.castView(view, R.id.arena_exam_question_analysis_correct, "field 'btnCorrectQuestion'");
      btnCorrectQuestionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCorrect();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_draft, "field 'btnDraft' and method 'onClickDraft'");
      target.btnDraft = finder.castView(view, R.id.arena_exam_question_analysis_draft, "field 'btnDraft'");
      btnDraftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickDraft();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_more, "field 'btnMore' and method 'onClickMore'");
      target.btnMore = finder.castView(view, R.id.arena_exam_question_analysis_more, "field 'btnMore'");
      btnMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMore();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice is reported here, before any field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.btnAnswerCard = null;
      target.btnCorrectQuestion = null;
      target.btnDraft = null;
      target.btnMore = null;

      // Clearing the listeners after nulling the fragment fields still works because these private
      // copies hold the views.
      btnBackView.setOnClickListener(null);
      btnBackView = null;
      btnAnswerCardView.setOnClickListener(null);
      btnAnswerCardView = null;
      btnCorrectQuestionView.setOnClickListener(null);
      btnCorrectQuestionView = null;
      btnDraftView.setOnClickListener(null);
      btnDraftView = null;
      btnMoreView.setOnClickListener(null);
      btnMoreView = null;

      // Dropping the target last makes any later unbind hit the guard above.
      this.target = null;
    }
  }
}
