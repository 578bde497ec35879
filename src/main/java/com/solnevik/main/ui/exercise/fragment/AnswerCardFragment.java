/*
 * Builds the answer sheet in code: a five-column grid of numbered cells inside a ScrollView, with
 * a hand-in button below it. The cells are recoloured from the host ExerciseActivity whenever the
 * fragment resumes or becomes visible again. Once action is non-zero and practice details with
 * corrects exist, the colours follow those right/wrong flags; otherwise they follow whether
 * answerCardData holds a non-zero answer. The counting, colouring, button and navigation steps are
 * protected methods, so a subclass can change them. refresh does nothing until onCreateView has
 * run.
 */
package com.solnevik.main.ui.exercise.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.model.AnswerCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer sheet of the exercise screen: one numbered cell per question, coloured by its state
 * (answering: answered or not; review: right, wrong or not done). Tapping a cell goes to that
 * question. While answering, the sheet also holds the hand-in button. ExerciseActivity shows it
 * over the questions (mAnswerCardFragment) or as the pager's last page (adapterAnswerCardFragment).
 * The views are built in code.
 */
public class AnswerCardFragment extends Fragment {

    /**
     * Grey marks not done, blue answered, green right and red wrong; all are stored as ARGB ints.
     */
    private static final int COLOR_NONE = Color.parseColor("#BBBBBB");
    private static final int COLOR_DONE = Color.parseColor("#4A90E2");
    private static final int COLOR_RIGHT = Color.parseColor("#3CB371");
    private static final int COLOR_WRONG = Color.parseColor("#E05A5A");

    protected ExerciseActivity mActivity;
    private GridView mGrid;
    private Button mSubmit;
    /**
     * One adapter serves the whole lifetime of the fragment; refresh swaps its state list instead
     * of creating a new adapter.
     */
    private final CellAdapter mAdapter = new CellAdapter();

    public static AnswerCardFragment newInstance() {
        return new AnswerCardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be an ExerciseActivity. mActivity stays null until this point, which is
        // why refresh checks it.
        mActivity = (ExerciseActivity) getActivity();
        ScrollView scroll = new ScrollView(mActivity);
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        scroll.addView(root);

        // The AT_MOST bound is Integer.MAX_VALUE shifted right by two so that it fits in the 30
        // bits MeasureSpec keeps for the size.
        mGrid = new GridView(mActivity) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Shows every cell; the surrounding ScrollView scrolls.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        // With five columns, question 7 (position 6) lands in the second row, second column.
        mGrid.setNumColumns(5);
        mGrid.setVerticalSpacing(dp(12));
        mGrid.setHorizontalSpacing(dp(12));
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is 0-based, while the cell shows position + 1.
                openQuestion(position);
            }
        });
        root.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSubmit = new Button(mActivity);
        mSubmit.setText("交卷");
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.submitAnswerCard();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(24);
        root.addView(mSubmit, lp);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager this hint can arrive before the view exists, while mGrid is still null. In
        // that case onResume does the refresh later.
        if (isVisibleToUser && mGrid != null) {
            refresh();
        }
    }

    /** Re-reads the states from the exercise screen. */
    public void refresh() {
        // Before onCreateView there is no grid or button to update.
        if (mActivity == null || mGrid == null) {
            return;
        }
        mAdapter.setStates(readStates());
        mSubmit.setVisibility(showSubmit() ? View.VISIBLE : View.GONE);
    }

    protected boolean showSubmit() {
        // The button shows only while action is 0, the same mode in which readStates ignores
        // corrects.
        return mActivity.action == 0;
    }

    /** Cell colours, one per question in pager order. */
    protected List<Integer> readStates() {
        List<Integer> states = new ArrayList<Integer>();
        int count = questionCount();
        List<Integer> corrects = null;
        // corrects stays null while answering or when no details are loaded, and stateColor then
        // falls back to answerCardData.
        if (mActivity.action != 0 && mActivity.practiceDetailsBeans != null && mActivity.practiceDetailsBeans.data != null) {
            corrects = mActivity.practiceDetailsBeans.data.corrects;
        }
        for (int i = 0; i < count; i++) {
            states.add(stateColor(i, corrects));
        }
        return states;
    }

    protected int stateColor(int index, List<Integer> corrects) {
        if (corrects != null) {
            // Indices past the end of corrects count as 0. For example, corrects [1, 2] with three
            // questions gives green, red, grey.
            int correct = index < corrects.size() ? corrects.get(index) : 0;
            return correct == 1 ? COLOR_RIGHT : (correct == 2 ? COLOR_WRONG : COLOR_NONE);
        }
        // A null answerCardData, a null entry or an answer of 0 all give grey.
        AnswerCardBean bean = mActivity.answerCardData == null ? null : mActivity.answerCardData.get(index);
        return bean != null && bean.answer != 0 ? COLOR_DONE : COLOR_NONE;
    }

    protected int questionCount() {
        // exerciseBeans wins when both sources are loaded; with neither, the sheet is empty.
        if (mActivity.exerciseBeans != null && mActivity.exerciseBeans.data != null) {
            return mActivity.exerciseBeans.data.size();
        }
        if (mActivity.realExamBeans != null && mActivity.realExamBeans.data != null
                && mActivity.realExamBeans.data.paper != null && mActivity.realExamBeans.data.paper.questions != null) {
            return mActivity.realExamBeans.data.paper.questions.size();
        }
        return 0;
    }

    /** Goes to the question of the cell; the pager position equals the cell index. */
    protected void openQuestion(int position) {
        // Only the overlay instance hides itself. When this fragment is the pager's last page, the
        // pager simply moves.
        if (this == mActivity.mAnswerCardFragment) {
            mActivity.setAnswerCardVisible(false);
        }
        mActivity.vp_exercise.setCurrentItem(position);
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 12dp at density 2.625 is 31.5,
        // which gives 32 rather than 31.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CellAdapter extends BaseAdapter {
        private List<Integer> states = new ArrayList<Integer>();

        void setStates(List<Integer> states) {
            // The list is kept as given; readStates builds a fresh one on every refresh.
            this.states = states;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return states.size();
        }

        @Override
        public Object getItem(int position) {
            return states.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every property is set again because a recycled cell still carries another question's
            // values.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setMinHeight(dp(40));
            cell.setText(String.valueOf(position + 1));
            cell.setBackgroundColor(states.get(position));
            return cell;
        }
    }
}
