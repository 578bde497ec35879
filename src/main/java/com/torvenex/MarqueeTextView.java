package com.torvenex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left without end (the home screen's tips line).
 * After setText, initAfterSetText measures the text against the screen width and sets its colour;
 * startScroll starts the movement.
 */
public class MarqueeTextView extends TextView {
    private static final float STEP_PX = 2f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mTextWidth;
    private float mScreenWidth;
    private float mStep;
    private boolean mScrolling;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Takes the current text, its width and the screen width; the text is drawn in color. */
    public void initAfterSetText(WindowManager windowManager, int color) {
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(color);
        mText = getText() == null ? "" : getText().toString();
        mTextWidth = mPaint.measureText(mText);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = getWidth() > 0 ? getWidth() : dm.widthPixels;
        mStep = 0;
    }

    public void startScroll() {
        mScrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText.length() == 0) {
            super.onDraw(canvas);
            return;
        }
        float y = (getHeight() - mPaint.descent() - mPaint.ascent()) / 2;
        canvas.drawText(mText, mScreenWidth - mStep, y, mPaint);
        if (mScrolling) {
            mStep += STEP_PX;
            if (mStep > mScreenWidth + mTextWidth) {
                mStep = 0;
            }
            postInvalidateDelayed(16);
        }
    }
}
