package com.solnevik.main.ui.arena.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView inside a scrolling parent: it takes the height of all its rows. */
public class RecyclerViewForScroll extends RecyclerView {

    public RecyclerViewForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
