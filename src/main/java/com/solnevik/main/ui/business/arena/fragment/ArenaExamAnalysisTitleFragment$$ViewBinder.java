/*
 * Wires the six toolbar image buttons of the exam-analysis title fragment. For each view id it
 * looks up the required view in the source, casts it into the matching target field, keeps the
 * view in a private field, and installs a click listener that forwards to the target's handler.
 * unbind reverses this: it clears the target's fields, detaches every listener and drops the
 * target, and it may run only once per bind.
 */
package com.solnevik.main.ui.business.arena.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.main.ui.R;

/**
 * Each bind call creates a fresh InnerUnbinder, so all binding state for one target lives there
 * rather than in this class.
 */
public class ArenaExamAnalysisTitleFragment$$ViewBinder<T extends ArenaExamAnalysisTitleFragment> implements ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and the bound views so that unbind can undo exactly what the constructor
     * set up.
     */
    protected static class InnerUnbinder<T extends ArenaExamAnalysisTitleFragment> implements Unbinder {
        protected T target;

        /**
         * The views are kept apart from the target's fields because unbind nulls those fields
         * first and still needs these references to remove the listeners.
         */
        private View viewBack;
        private View viewAnswerCard;
        private View viewCorrect;
        private View viewDraft;
        private View viewDeleteWrong;
        private View viewMore;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails with the quoted description when the id is absent from
            // source. A layout missing any of these ids therefore breaks binding instead of
            // leaving a null field.
            view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_title_back, "field 'btnBack' and method 'onClickBack'");
            // castView checks that the found view really is an ImageView before the assignment,
            // and reports the field name if it is not.
            target.btnBack = (ImageView) finder.castView(view, R.id.arena_exam_question_analysis_title_back, "field 'btnBack'");
            viewBack = view;
            // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap calls
            // onClickBack only once.
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClickBack();
                }
            });
            view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_answer_card, "field 'btnAnswerCard' and method 'onClickAnswerCard'");
            target.btnAnswerCard = (ImageView) finder.castView(view, R.id.arena_exam_question_analysis_answer_card, "field 'btnAnswerCard'");
            viewAnswerCard = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClickAnswerCard();
                }
            });
            view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_correct, "field 'btnCorrectQuestion' and method 'onClickCorrect'");
            target.btnCorrectQuestion = (ImageView) finder.castView(view, R.id.arena_exam_question_analysis_correct, "field 'btnCorrectQuestion'");
            viewCorrect = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClickCorrect();
                }
            });
            view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_draft, "field 'btnDraft' and method 'onClickDraft'");
            target.btnDraft = (ImageView) finder.castView(view, R.id.arena_exam_question_analysis_draft, "field 'btnDraft'");
            viewDraft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClickDraft();
                }
            });
            // This button is bound even while the fragment sets it to GONE, so it stays wired if
            // it is shown later.
            view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_delete_wrong, "field 'btnDetelte' and method 'onClickDeleteWrong'");
            target.btnDetelte = (ImageView) finder.castView(view, R.id.arena_exam_question_analysis_delete_wrong, "field 'btnDetelte'");
            viewDeleteWrong = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClickDeleteWrong();
                }
            });
            view = finder.findRequiredView(source, R.id.arena_exam_question_analysis_more, "field 'btnMore' and method 'onClickMore'");
            target.btnMore = (ImageView) finder.castView(view, R.id.arena_exam_question_analysis_more, "field 'btnMore'");
            viewMore = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    target.onClickMore();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind, or one after the target was released, fails here instead of
            // dereferencing views that were already nulled.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            // Nulling the target's fields first keeps the fragment from touching views of a layout
            // that is being torn down.
            target.btnBack = null;
            target.btnAnswerCard = null;
            target.btnCorrectQuestion = null;
            target.btnDraft = null;
            target.btnDetelte = null;
            target.btnMore = null;

            // Each anonymous listener captures target. Removing the listener stops the view from
            // keeping the fragment reachable.
            viewBack.setOnClickListener(null);
            viewBack = null;
            viewAnswerCard.setOnClickListener(null);
            viewAnswerCard = null;
            viewCorrect.setOnClickListener(null);
            viewCorrect = null;
            viewDraft.setOnClickListener(null);
            viewDraft = null;
            viewDeleteWrong.setOnClickListener(null);
            viewDeleteWrong = null;
            viewMore.setOnClickListener(null);
            viewMore = null;

            // Clearing target last marks this unbinder as spent for the check at the top of
            // unbind.
            this.target = null;
        }
    }
}
