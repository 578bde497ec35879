package com.solnevik.main.ui.exercise.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer sheet of the wrong-questions review: one cell per wrong question (in the order of
 * ExerciseActivity.wrongExercisePositionList, which the pager pages through), numbered 1..n like
 * the review pages. Tapping a cell goes to it.
 */
public class WrongAnswerCardFragment extends AnswerCardFragment {

    public static WrongAnswerCardFragment newInstance() {
        return new WrongAnswerCardFragment();
    }

    @Override
    protected boolean showSubmit() {
        return false;
    }

    @Override
    protected int questionCount() {
        return mActivity.wrongExercisePositionList == null ? 0 : mActivity.wrongExercisePositionList.size();
    }

    @Override
    protected List<Integer> readStates() {
        List<Integer> states = new ArrayList<Integer>();
        List<Integer> wrong = new ArrayList<Integer>();
        wrong.add(0);
        wrong.add(2);
        for (int i = 0; i < questionCount(); i++) {
            states.add(stateColor(1, wrong));
        }
        return states;
    }

    @Override
    protected void openQuestion(int position) {
        if (this == mActivity.mWrongAnswerCardFragment) {
            mActivity.setWrongAnswerCardVisible(false);
        }
        mActivity.vp_exercise.setCurrentItem(position);
    }
}
