/*
 * Lists knowledge points for a ListView as one flat sequence, built by a depth-first walk in which
 * each point is followed by its sub-points. Each row is drawn as an indented TextView. The
 * Activity constructor pulls the points out of ExerciseActivity's practice details and passes them
 * to the list constructor. A null at any step leaves the adapter empty.
 */
package com.solnevik.main.ui.exercise.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.exercise.model.PointBean;
import com.solnevik.main.ui.exercise.model.RealExamBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge points of the report, as an indented list (point, then its sub-points): name,
 * right/total and accuracy. Reads the submitted practice from
 * ExerciseActivity.practiceDetailsBeans, or takes the points it is given.
 */
public class PointTreeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PointBean> mPoints = new ArrayList<PointBean>();

    public PointTreeAdapter(Activity activity) {
        // The cast requires an ExerciseActivity; any other Activity fails here with a
        // ClassCastException.
        this(activity, points(((ExerciseActivity) activity).practiceDetailsBeans));
    }

    public PointTreeAdapter(Context context, List<PointBean> points) {
        mContext = context;
        if (points != null) {
            flatten(points);
        }
    }

    private static List<PointBean> points(RealExamBeans beans) {
        return beans != null && beans.data != null ? beans.data.points : null;
    }

    /**
     * Pre-order: for point A with children B and C, where B has a child D, the rows are A, B, D,
     * C.
     */
    private void flatten(List<PointBean> points) {
        for (PointBean point : points) {
            mPoints.add(point);
            if (point.children != null) {
                flatten(point.children);
            }
        }
    }

    @Override
    public int getCount() {
        return mPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return mPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the point ids, not the positions.
        return mPoints.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        PointBean point = mPoints.get(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        // Each level adds 16dp to the 8dp base. At density 2, level 2 gives 16 + 32 * 2 = 80px of
        // left padding. Negative levels count as 0.
        view.setPadding(pad + (int) (16 * density) * Math.max(0, point.level), pad, pad, pad);
        // Accuracy is rounded to a whole percent, so 66.6 shows as 67%.
        view.setText(point.name + "    " + point.rnum + "/" + point.qnum + "    "
                + Math.round(point.accuracy) + "%");
        return view;
    }
}
