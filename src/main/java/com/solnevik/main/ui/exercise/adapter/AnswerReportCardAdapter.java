/*
 * Flattens the submitted paper once, at construction, into mItems: a String for each module name
 * and an Integer global question index for each question. The view type, span size and binding all
 * read from that list. Each cell's colour comes from corrects at its index. A tap sets the
 * activity's analyzeType to 0, hides the report card and resets the analysis fragment to that
 * question.
 */
package com.solnevik.main.ui.exercise.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.model.ModuleBean;
import com.solnevik.main.ui.exercise.model.RealExamBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card of the report (five columns): per module a header line spanning the row (only
 * when the paper has two or more modules), then one numbered cell per question coloured right,
 * wrong or not done. Tapping a cell opens the review at that question. Reads the submitted
 * practice from ExerciseActivity.practiceDetailsBeans.
 */
public class AnswerReportCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CELL = 1;
    private static final int COLUMNS = 5;

    private final Activity mActivity;
    /** Header text (String) or question index (Integer), in display order. */
    private final List<Object> mItems = new ArrayList<Object>();
    /**
     * Null when the paper was missing; binding then treats every question as having no result.
     */
    private List<Integer> mCorrects;

    public AnswerReportCardAdapter(Activity activity) {
        mActivity = activity;
        // The activity has to be an ExerciseActivity. The practice is read only here, so later
        // changes to practiceDetailsBeans do not show until a new adapter is made.
        RealExamBeans beans = ((ExerciseActivity) activity).practiceDetailsBeans;
        if (beans != null && beans.data != null && beans.data.paper != null) {
            RealExamBeans.RealExamBean bean = beans.data;
            mCorrects = bean.corrects;
            List<ModuleBean> modules = bean.paper.modules;
            // index runs across modules so the cells number the whole paper. For example, modules
            // of 3 and 2 questions give indexes 0–2 and then 3–4, shown as 1–5.
            int index = 0;
            if (modules != null && !modules.isEmpty()) {
                for (ModuleBean module : modules) {
                    // A paper with a single module gets no header line, only cells.
                    if (modules.size() > 1) {
                        mItems.add(module.name);
                    }
                    for (int i = 0; i < module.qcount; i++) {
                        mItems.add(index++);
                    }
                }
            } else if (bean.paper.questions != null) {
                for (int i = 0; i < bean.paper.questions.size(); i++) {
                    mItems.add(i);
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. Otherwise each header takes a single span like a cell.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? COLUMNS : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof String ? TYPE_HEADER : TYPE_CELL;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Before the parent is measured its width is 0, so the screen width is used instead. For
        // example, 1080 px gives cells 216 px tall and headers 108 px.
        int width = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() : mActivity.getResources().getDisplayMetrics().widthPixels;
        if (viewType == TYPE_HEADER) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 10));
            view.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / COLUMNS));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object item = mItems.get(position);
        if (item instanceof String) {
            view.setText((String) item);
            return;
        }
        // final so the listener can capture it. Each bind sets a fresh listener, so a recycled
        // cell opens its current question.
        final int index = (Integer) item;
        view.setText(String.valueOf(index + 1));
        // A value of 1 or 2 gets its own colour. Any other value gets the third colour, as does an
        // index past the list's end or a missing list.
        int correct = mCorrects != null && index < mCorrects.size() ? mCorrects.get(index) : 0;
        view.setBackgroundColor(correct == 1 ? Color.parseColor("#3CB371")
                : (correct == 2 ? Color.parseColor("#E05A5A") : Color.parseColor("#BBBBBB")));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseActivity activity = (ExerciseActivity) mActivity;
                activity.analyzeType = 0;
                activity.setAnswerReportVisible(false);
                activity.resetAnalyzeFragment(index);
            }
        });
    }
}
