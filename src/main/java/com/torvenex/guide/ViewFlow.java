package com.torvenex.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;

/**
 * Shows an adapter's views one at a time (the guide pages); a fling left turns to the next view,
 * a fling right to the previous one, stopping at both ends. setSelection jumps to a view.
 */
public class ViewFlow extends AdapterViewFlipper {
    private final GestureDetector mDetector;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (getAdapter() == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                int current = getDisplayedChild();
                if (velocityX < 0 && current < getAdapter().getCount() - 1) {
                    setDisplayedChild(current + 1);
                    return true;
                }
                if (velocityX > 0 && current > 0) {
                    setDisplayedChild(current - 1);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDetector.onTouchEvent(ev) && ev.getAction() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
