/*
 * Draws a ring track, a progress arc and a centred text inside the largest square centred in the
 * view. The setters clamp their values and call invalidate. onDraw computes the bounds again on
 * every draw, so a change of size needs no extra handling.
 */
package com.torvenex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The home screen's score circle: over its background it draws a ring track of barLength degrees,
 * a progress arc of progress degrees (0..360, from the top, clockwise) and a centred text (the
 * score). resetCount empties the arc.
 */
public class ProgressWheel extends View {
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final float mBarWidth;
    private int mProgress;
    private int mBarLength = 360;
    private String mText = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(mBarWidth);
        mRimPaint.setColor(Color.argb(60, 255, 255, 255));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(mBarWidth);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics()));
    }

    /** Arc length in degrees, 0..360. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, not rejected: 400 becomes 360 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    /** Length in degrees of the ring track under the arc. */
    public void setBarLength(int barLength) {
        mBarLength = Math.max(0, Math.min(360, barLength));
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    /** Empties the arc before a new count. */
    public void resetCount() {
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so the square is inset by half its width; in a
        // 200x300 view with a 12px bar, the bounds come out as 6,56 to 194,244.
        float size = Math.min(getWidth(), getHeight());
        float half = mBarWidth / 2;
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mBounds.set(left, top, left + size - mBarWidth, top + size - mBarWidth);
        if (mBarLength > 0) {
            // An angle of 0 points to three o'clock and positive sweeps go clockwise, so -90
            // starts both arcs at the top.
            canvas.drawArc(mBounds, -90, mBarLength, false, mRimPaint);
        }
        if (mProgress > 0) {
            canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
        }
        if (mText.length() > 0) {
            // The ascent is negative, so subtracting half of descent plus ascent moves the
            // baseline down until the glyphs are centred vertically.
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
        }
    }
}
