package com.solnevik.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.torvenex.PagerSlidingTabStrip;

/**
 * The tab strip of the course-detail screen (details / live / chat): the shared
 * PagerSlidingTabStrip under this layout's name.
 */
public class CustomTabStrip extends PagerSlidingTabStrip {

    public CustomTabStrip(Context context) {
        super(context);
    }

    public CustomTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
