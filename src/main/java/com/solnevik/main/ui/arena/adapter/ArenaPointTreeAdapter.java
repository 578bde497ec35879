package com.solnevik.main.ui.arena.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.main.ui.exercise.model.PointBean;

import java.util.ArrayList;
import java.util.List;

/** The knowledge points of a graded practice, indented by level: name, right/total, accuracy. */
public class ArenaPointTreeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PointBean> mPoints = new ArrayList<>();

    public ArenaPointTreeAdapter(Context context, List<PointBean> points) {
        mContext = context;
        if (points != null) {
            flatten(points);
        }
    }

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
        return mPoints.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        PointBean point = mPoints.get(position);
        int pad = 24;
        view.setPadding(pad + 48 * Math.max(0, point.level), pad, pad, pad);
        view.setText(point.name + "    " + point.rnum + "/" + point.qnum + "    " + Math.round(point.accuracy) + "%");
        return view;
    }
}
