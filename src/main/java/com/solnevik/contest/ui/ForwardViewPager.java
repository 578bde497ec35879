package com.solnevik.contest.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The question pager of the practice layouts (activity_contest_practice, the estimate paper).
 * The screens drive it as a plain ViewPager: swiping on past the last page asks to hand in.
 */
public class ForwardViewPager extends ViewPager {

    public ForwardViewPager(Context context) {
        super(context);
    }

    public ForwardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
