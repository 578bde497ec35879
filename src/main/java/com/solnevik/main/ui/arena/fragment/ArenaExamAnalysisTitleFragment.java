/*
 * Title bar of the arena answer-analysis screen. Back finishes the host activity, and every other
 * icon reports its own view id to the activity's onFragmentClickEvent. The correct and more icons
 * also send the parent's current question index under the key "current_item", so this fragment
 * must be a child of ArenaExamQuestionMainFragment.
 */
package com.solnevik.main.ui.arena.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;

/**
 * 解析标题 Fragment
 */

public class ArenaExamAnalysisTitleFragment extends BaseFragment {


    @BindView(R.id.arena_exam_question_analysis_title_back)
    ImageView btnBack;

    @BindView(R.id.arena_exam_question_analysis_answer_card)
    ImageView btnAnswerCard;

    @BindView(R.id.arena_exam_question_analysis_correct)
    ImageView btnCorrectQuestion;

    @BindView(R.id.arena_exam_question_analysis_draft)
    ImageView btnDraft;

    @BindView(R.id.arena_exam_question_analysis_more)
    ImageView btnMore;


    @Override
    public int onSetRootViewId() {
        return R.layout.layout_fragment_arena_exam_analysis_title;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @OnClick(R.id.arena_exam_question_analysis_title_back)
    public void onClickBack() {
        // Finishes the whole activity rather than popping a back-stack entry.
        mActivity.finish();
    }


    @OnClick(R.id.arena_exam_question_analysis_answer_card)
    public void onClickAnswerCard() {
        // No extras are sent; the activity tells the buttons apart by the view id passed as the
        // first argument.
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_answer_card, null);
    }


    @OnClick(R.id.arena_exam_question_analysis_correct)
    public void onClickCorrect() {
        // getParentFragment must return an ArenaExamQuestionMainFragment: any other parent throws
        // ClassCastException, and no parent throws NullPointerException. The index is read at tap
        // time, so it reflects the item shown when tapped.
        int currentItem = ((ArenaExamQuestionMainFragment)getParentFragment()).getCurrentItemIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("current_item",currentItem);
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_correct, bundle);
    }


    @OnClick(R.id.arena_exam_question_analysis_draft)
    public void onClickDraft() {
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_draft,null);
    }

    @OnClick(R.id.arena_exam_question_analysis_more)
    public void onClickMore() {
        Bundle bundle = new Bundle();
        // Uses the same "current_item" key as onClickCorrect.
        bundle.putInt("current_item", ((ArenaExamQuestionMainFragment)getParentFragment()).getCurrentItemIndex());
        mActivity.onFragmentClickEvent(R.id.arena_exam_question_analysis_more, bundle);
    }

    public static ArenaExamAnalysisTitleFragment newInstance(Bundle extraBundle) {
        ArenaExamAnalysisTitleFragment questionFragment = new ArenaExamAnalysisTitleFragment();
        return questionFragment;

    }
}
