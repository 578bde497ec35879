package com.solnevik.main.ui.arena.adapter;

import android.content.Context;

import com.solnevik.main.ui.exercise.adapter.PointTreeAdapter;
import com.solnevik.main.ui.exercise.model.PointBean;

import java.util.List;

/** The knowledge points of a graded arena practice, listed as the exercise report lists them. */
public class ArenaPointTreeAdapter extends PointTreeAdapter {

    public ArenaPointTreeAdapter(Context context, List<PointBean> points) {
        super(context, points);
    }
}
