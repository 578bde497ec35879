/*
 * Draws a grey track across the whole view and covers its left part with a blue fill whose width
 * follows the stored percent.
 */
package com.solnevik.main.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled to a percent (0..100), e.g. the share of users the user beats.
 */
public class ProgressView extends View {

    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPercent;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrack.setColor(Color.parseColor("#E6E6E6"));
        mFill.setColor(Color.parseColor("#4A90E2"));
    }

    /** percent in 0..100; values outside are clamped. */
    public void setPercent(float percent) {
        // For example, 120 becomes 100 and -5 becomes 0; invalidate then schedules a redraw.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public float getPercent() {
        return mPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(0, 0, w, h, mTrack);
        // The fill width is w*percent/100, so 37.5 percent of a 400 px view fills 150 px; both
        // rectangles span the full height.
        canvas.drawRect(0, 0, w * mPercent / 100f, h, mFill);
    }
}
