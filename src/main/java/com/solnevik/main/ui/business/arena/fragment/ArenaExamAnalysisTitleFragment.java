/*
 * Shows the title bar above the exam question analysis and turns its button taps into events for
 * the host activity. onInitView reads a from_error_activity flag to choose between a delete-wrong
 * button and a draft button. The correct, delete-wrong and more handlers attach the parent
 * question fragment's current item index as current_item. The answer-card and draft taps carry no
 * payload, and back delegates to the activity.
 */
package com.solnevik.main.ui.business.arena.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.BaseFragment;

public class ArenaExamAnalysisTitleFragment extends BaseFragment {

    /**
     * Stays false when there are no arguments or the key is missing, because Bundle.getBoolean
     * returns false for absent keys.
     */
    private boolean isErrorEnter = false;

    @BindView(R.id.arena_exam_question_analysis_title_back)
    ImageView btnBack;
    @BindView(R.id.arena_exam_question_analysis_answer_card)
    ImageView btnAnswerCard;
    @BindView(R.id.arena_exam_question_analysis_correct)
    ImageView btnCorrectQuestion;
    @BindView(R.id.arena_exam_question_analysis_draft)
    ImageView btnDraft;
    @BindView(R.id.arena_exam_question_analysis_delete_wrong)
    ImageView btnDetelte;
    @BindView(R.id.arena_exam_question_analysis_more)
    ImageView btnMore;

    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_analysis_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // This method uses the bound buttons, so the view fields must already be set before it
        // runs, or the visibility calls throw NullPointerException.
        if(args != null){
            isErrorEnter = args.getBoolean("from_error_activity");
        }

        // Exactly one of the two buttons is visible. Error mode shows delete-wrong and hides
        // draft; any other entry shows draft and hides delete-wrong.
        if(isErrorEnter){
            btnDetelte.setVisibility(View.VISIBLE);
            btnDraft.setVisibility(View.GONE);
        }else{
            btnDetelte.setVisibility(View.GONE);
            btnDraft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.arena_exam_question_analysis_title_back)
    public void onClickBack(){
        mActivity.onBackPressed();
    }

    @OnClick(R.id.arena_exam_question_analysis_answer_card)
    public void onClickAnswerCard(){
        // The view id alone tells the activity which button fired, so no bundle is sent here.
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_answer_card, null);
    }

    @OnClick(R.id.arena_exam_question_analysis_correct)
    public void onClickCorrect(){
        // The parent fragment must be an ArenaExamQuestionMainFragment. Any other parent fails the
        // cast, and no parent at all leads to a NullPointerException on the method call.
        int currentItem = ((ArenaExamQuestionMainFragment)getParentFragment()).getCurrentItemIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("current_item", currentItem);
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_correct, bundle);
    }

    @OnClick(R.id.arena_exam_question_analysis_delete_wrong)
    public void onClickDeleteWrong(){
        int currentItem = ((ArenaExamQuestionMainFragment)getParentFragment()).getCurrentItemIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("current_item", currentItem);
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_delete_wrong, bundle);
    }

    @OnClick(R.id.arena_exam_question_analysis_draft)
    public void onClickDraft(){
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_draft, null);
    }

    @OnClick(R.id.arena_exam_question_analysis_more)
    public void onClickMore(){
        Bundle bundle = new Bundle();
        // This bundle has the same shape as the correct and delete-wrong events: the current
        // question index under current_item.
        bundle.putInt("current_item", ((ArenaExamQuestionMainFragment)getParentFragment()).getCurrentItemIndex());
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_more, bundle);
    }

    /**
     * The bundle is set as the fragment's arguments, which the framework keeps when it recreates
     * the fragment, unlike constructor parameters.
     */
    public static ArenaExamAnalysisTitleFragment newInstance(Bundle extraBundle) {
        ArenaExamAnalysisTitleFragment questionFragment = new ArenaExamAnalysisTitleFragment();
        questionFragment.setArguments(extraBundle);
        return questionFragment;
    }
}
