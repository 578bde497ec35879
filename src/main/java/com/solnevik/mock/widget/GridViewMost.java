package com.solnevik.mock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for answer-card grids inside scrolling pages and list rows.
 */
public class GridViewMost extends GridView {

    public GridViewMost(Context context) {
        super(context);
    }

    public GridViewMost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewMost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
