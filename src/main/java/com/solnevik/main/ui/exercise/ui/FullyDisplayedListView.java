package com.solnevik.main.ui.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for use inside a ScrollView (which then scrolls).
 */
public class FullyDisplayedListView extends ListView {

    public FullyDisplayedListView(Context context) {
        super(context);
    }

    public FullyDisplayedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullyDisplayedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
