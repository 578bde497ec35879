/*
 * Forwards only the new vertical offset to a single listener, after ScrollView has handled the
 * change. The horizontal and old offsets are dropped. Setting a listener replaces the previous
 * one, and null stops the reports.
 */
package com.solnevik.main.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll position change to its OnScrollListener.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollListener mListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        /** scrollY: the new vertical scroll position in pixels. */
        void onScroll(int scrollY);
    }
}
