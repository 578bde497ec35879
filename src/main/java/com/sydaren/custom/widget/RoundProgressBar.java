/*
 * Draws a translucent dark disc, a faint full ring, and a white arc whose sweep is progress/max of
 * 360 degrees starting at the top, with the text centred over them. Max and progress are read and
 * written under the object lock. Their setters call postInvalidate, so they may be called off the
 * UI thread. setMax keeps max at 1 or more, so the sweep never divides by zero. The view is
 * clickable from construction.
 */
package com.sydaren.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring with a word in the middle ("跳过", skip, on the splash screen). The arc
 * grows clockwise from the top as the progress goes from 0 to max (100).
 */
public class RoundProgressBar extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;

    private int mMax = 100;
    private int mProgress;
    private String mText = "跳过";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRingWidth = 2 * density;
        mCirclePaint.setColor(0x66000000);
        mRingPaint.setColor(0x66FFFFFF);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mRingWidth);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        // Zero or a negative value becomes 1. A progress set earlier above the new max is kept as
        // is, and the arc then draws as a full circle.
        mMax = max > 0 ? max : 1;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    /** Sets the progress, kept between 0 and max; safe from any thread. */
    public synchronized void setProgress(int progress) {
        // With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    public void setText(String text) {
        mText = text;
        postInvalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle's edge, so subtracting the ring width keeps it
        // inside the view. A 40 px wide view at density 2 gives radius 20 - 4 = 16.
        float radius = Math.min(cx, cy) - mRingWidth;
        // A view too small for the ring draws nothing.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // An angle of -90 starts the arc at the top. With progress 25 of max 100 the sweep is 90
        // degrees, a clockwise quarter. Both values are read through the synchronized getters.
        canvas.drawArc(mOval, -90, 360f * getProgress() / getMax(), false, mArcPaint);
        if (mText != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting half their sum from cy puts
            // the middle of the glyphs, not the baseline, on the centre.
            canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
