/*
 * setViewPager builds one dot view per adapter page and listens to the pager. Each page selection
 * repaints every dot, the current one white and the others white at alpha 128 of 255. The dot
 * count is fixed when setViewPager runs, so an adapter whose count changes later needs another
 * call. Dots are 8dp with 4dp margins on each side, rounded to pixels.
 */
package com.sydaren.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is white, the others
 * half transparent.
 */
public class CircleIndicator extends LinearLayout {

    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int NORMAL_COLOR = 0x80FFFFFF;

    private ViewPager mViewPager;
    private final int mDotSize;
    private final int mDotMargin;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 2.0 a dot is 16 px
        // and each margin 8 px.
        mDotSize = (int) (8 * density + 0.5f);
        mDotMargin = (int) (4 * density + 0.5f);
    }

    /** Builds one dot per page of the pager's adapter and follows its page changes. */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager first stops its page changes from repainting the dots built
        // for the new one.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        // A null pager or adapter leaves the row empty and nothing listening.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(mDotSize, mDotSize);
            lp.leftMargin = mDotMargin;
            lp.rightMargin = mDotMargin;
            addView(dot, lp);
        }
        viewPager.addOnPageChangeListener(mPageListener);
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets its own oval drawable, because changing the colour of one shared
            // drawable would recolour every dot at once.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            getChildAt(i).setBackground(circle);
        }
    }
}
