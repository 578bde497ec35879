package com.solnevik.mock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for lists inside the scrolling mock result and answer-card
 * pages.
 */
public class ListViewMost extends ListView {

    public ListViewMost(Context context) {
        super(context);
    }

    public ListViewMost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewMost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
