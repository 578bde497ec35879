/*
 * Gates ViewPager's touch handling with one flag, which setScrollEnable can change at any time.
 */
package com.solnevik.main.ui.arena.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off (pages then change only from code). */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnable = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false both refuses the touch and never intercepts it, so child views still get
        // taps while swiping is off. setCurrentItem still changes pages.
        return scrollEnable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }
}
