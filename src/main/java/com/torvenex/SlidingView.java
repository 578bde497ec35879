package com.torvenex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question page split in two: the stem (material shared by several questions) on top, the
 * question below, and between them a handle that is dragged up or down to share the height.
 * It builds its three children itself (a layout only declares it). showQuestionView hides the
 * stem and the handle for questions without a stem.
 */
public class SlidingView extends LinearLayout {
    private final WebView mStemWebView;
    private final TextView mHandle;
    private final WebView mQuestionWebView;
    private final int mMinPart;

    public SlidingView(Context context) {
        this(context, null);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mMinPart = (int) (60 * density);

        mStemWebView = new WebView(context);
        addView(mStemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 2f));

        mHandle = new TextView(context);
        mHandle.setGravity(Gravity.CENTER);
        mHandle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHandle.setText("拖动查看题干");
        int pad = (int) (4 * density);
        mHandle.setPadding(pad, pad, pad, pad);
        mHandle.setMinHeight((int) (24 * density));
        addView(mHandle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mQuestionWebView = new WebView(context);
        addView(mQuestionWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3f));

        mHandle.setOnTouchListener(new OnTouchListener() {
            private float mDownY;
            private int mDownHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getRawY();
                    mDownHeight = mStemWebView.getHeight();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setStemHeight(mDownHeight + (int) (event.getRawY() - mDownY));
                    return true;
                default:
                    return true;
                }
            }
        });
    }

    /** Gives the stem this height (kept between the minimum and what leaves the question its minimum). */
    private void setStemHeight(int height) {
        int max = getHeight() - mHandle.getHeight() - mMinPart;
        int h = Math.max(mMinPart, Math.min(height, max));
        LayoutParams stem = (LayoutParams) mStemWebView.getLayoutParams();
        stem.height = h;
        stem.weight = 0;
        LayoutParams question = (LayoutParams) mQuestionWebView.getLayoutParams();
        question.height = 0;
        question.weight = 1;
        requestLayout();
    }

    public WebView getStemWebView() {
        return mStemWebView;
    }

    public WebView getQuestionWebView() {
        return mQuestionWebView;
    }

    /** The drag handle between stem and question. */
    public TextView getHandle() {
        return mHandle;
    }

    /** Shows the question alone. */
    public void showQuestionView() {
        mStemWebView.setVisibility(GONE);
        mHandle.setVisibility(GONE);
        mQuestionWebView.setVisibility(VISIBLE);
    }
}
