/*
 * Wires five title-bar views of the exam title fragment to its fields and click methods, then
 * releases them. bind creates an InnerUnbinder, and its constructor does the work for each id: it
 * looks up the required view, casts it into the target's field, keeps the raw view, and installs a
 * debouncing click listener that forwards to the target's handler. unbind nulls the target fields,
 * removes each listener and drops the stored views. A second unbind throws, because target is
 * already null by then.
 */
package com.solnevik.main.ui.arena.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

public class ArenaExamExerciseTitleFragment$$ViewBinder<T extends ArenaExamExerciseTitleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder holds the target until unbind is called, so the caller must keep it to
    // release the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ArenaExamExerciseTitleFragment> implements Unbinder {
    protected T target;

    /**
     * These views are kept apart from the target fields so unbind can still remove their listeners
     * after the fields are nulled.
     */
    private View backView;

    private View timerView;

    private View answerCardView;

    private View draftView;

    private View moreView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent, so the layout must contain all five ids. The
      // description string names both the field and the handler for that error message.
      view = finder.findRequiredView(source, R.id.arena_exam_question_main_title_back, "field 'btnBack' and method 'onClickBack'");
      target.btnBack = (ImageView) finder.castView(view, R.id.arena_exam_question_main_title_back, "field 'btnBack'");
      backView = view;
      // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double
      // tap reaches onClickBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_question_main_title_timer, "field 'tvTime' and method 'onClickTimer'");
      target.tvTime = (TextView) finder.castView(view, R.id.arena_exam_question_main_title_timer, "field 'tvTime'");
      timerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickTimer();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_question_main_title_answer_card, "field 'btnAnswerCard' and method 'onClickAnswerCard'");
      target.btnAnswerCard = (ImageView) finder.castView(view, R.id.arena_exam_question_main_title_answer_card, "field 'btnAnswerCard'");
      answerCardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickAnswerCard();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_question_main_title_draft, "field 'btnDraft' and method 'onClickDraft'");
      target.btnDraft = (ImageView) finder.castView(view, R.id.arena_exam_question_main_title_draft, "field 'btnDraft'");
      draftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickDraft();
        }
      });
      view = finder.findRequiredView(source, R.id.arena_exam_question_main_title_more, "field 'btnMore' and method 'onClickMore'");
      target.btnMore = (ImageView) finder.castView(view, R.id.arena_exam_question_main_title_more, "field 'btnMore'");
      moreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickMore();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of this method, so any later call stops here with an
      // exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.tvTime = null;
      target.btnAnswerCard = null;
      target.btnDraft = null;
      target.btnMore = null;

      // Removing each listener matters because the anonymous listeners capture target; left
      // attached, they would let the view keep reaching the fragment.
      backView.setOnClickListener(null);
      backView = null;
      timerView.setOnClickListener(null);
      timerView = null;
      answerCardView.setOnClickListener(null);
      answerCardView = null;
      draftView.setOnClickListener(null);
      draftView = null;
      moreView.setOnClickListener(null);
      moreView = null;

      this.target = null;
    }
  }
}
