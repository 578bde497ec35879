/*
 * Holds a page that only inflates fragment_answer_wait: every hook is empty, so it shows no data
 * and handles no clicks.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.os.Bundle;
import android.view.View;

import com.solnevik.main.ui.R;

public class AnswerWaitFragment extends BaseExerciseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer_wait;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * No arguments are set, matching the empty hooks above.
     */
    public static AnswerWaitFragment newInstance() {
        AnswerWaitFragment mAnswerWaitFragment = new AnswerWaitFragment();

        return mAnswerWaitFragment;
    }

}
