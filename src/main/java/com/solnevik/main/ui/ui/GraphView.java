/*
 * Plots two float series as dots joined by lines on one shared vertical scale, with date labels
 * along the bottom. setDatas stores the data and requests a redraw. onDraw finds the common
 * maximum and the horizontal step, then drawLine draws each series with its own paint.
 */
package com.solnevik.main.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line chart of two series over dates: the user's scores and the forecast. labels holds one
 * placeholder first, then one date per point.
 */
public class GraphView extends View {

    private final Paint mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mForecastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] mScores = new float[0];
    private float[] mForecast = new float[0];
    private String[] mLabels;

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mScorePaint.setColor(Color.parseColor("#4A90E2"));
        mScorePaint.setStrokeWidth(2 * density);
        mForecastPaint.setColor(Color.parseColor("#F5A623"));
        mForecastPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(10 * density);
    }

    public void setDatas(float[] scores, float[] forecast, String[] labels) {
        // Cloning keeps later changes the caller makes to its arrays out of the chart; null
        // becomes an empty series. labels is kept as given.
        mScores = scores == null ? new float[0] : scores.clone();
        mForecast = forecast == null ? new float[0] : forecast.clone();
        mLabels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting max at 1 avoids dividing by zero when all values are 0; otherwise the largest
        // value of either series reaches the top.
        float max = 1;
        for (float v : mScores) {
            max = Math.max(max, v);
        }
        for (float v : mForecast) {
            max = Math.max(max, v);
        }
        int n = Math.max(mScores.length, mForecast.length);
        if (n == 0) {
            return;
        }
        // Two text heights are left free under the plot for the labels.
        float bottom = getHeight() - mTextPaint.getTextSize() * 2;
        // n points use n+1 equal gaps, so with width 600 and 5 points, step is 100 and x runs from
        // 100 to 500.
        float step = getWidth() / (float) (n + 1);
        drawLine(canvas, mScores, max, bottom, step, mScorePaint);
        drawLine(canvas, mForecast, max, bottom, step, mForecastPaint);
        if (mLabels != null) {
            // Label i belongs to point i-1, which is drawn at x = step*i, because index 0 is the
            // placeholder; the text starts a third of a step to the left of that point.
            for (int i = 1; i < mLabels.length && i <= n; i++) {
                canvas.drawText(mLabels[i], step * i - step / 3, getHeight() - mTextPaint.getTextSize() / 2, mTextPaint);
            }
        }
    }

    private void drawLine(Canvas canvas, float[] values, float max, float bottom, float step, Paint paint) {
        for (int i = 0; i < values.length; i++) {
            float x = step * (i + 1);
            // Values map linearly from bottom (0) to the top (max): with bottom 200 and max 80, a
            // value of 40 lands at y 100.
            float y = bottom - bottom * values[i] / max;
            canvas.drawCircle(x, y, paint.getStrokeWidth() * 1.5f, paint);
            if (i > 0) {
                float px = step * i;
                float py = bottom - bottom * values[i - 1] / max;
                canvas.drawLine(px, py, x, y, paint);
            }
        }
    }
}
