/*
 * Draws a radar chart of the values in mPercent. setPercent stores a copy and asks for a redraw.
 * onDraw lays out one spoke per value, clockwise from the top, and strokes the outer polygon that
 * joins the spoke ends. It then fills a polygon whose corners sit at each clamped fraction along
 * its spoke.
 */
package com.solnevik.main.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar chart of the module scores: one axis per value, each value a fraction 0..1 of the axis.
 */
public class RadarCharView extends View {

    private final Paint mGrid = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArea = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Five zeros until setPercent succeeds, so the chart first shows five spokes and an empty
     * area.
     */
    private float[] mPercent = new float[]{0, 0, 0, 0, 0};

    public RadarCharView(Context context) {
        this(context, null);
    }

    public RadarCharView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarCharView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGrid.setStyle(Paint.Style.STROKE);
        mGrid.setColor(Color.parseColor("#CCCCCC"));
        mArea.setStyle(Paint.Style.FILL);
        mArea.setColor(Color.parseColor("#804A90E2"));
    }

    /** One fraction (0..1) per axis; at least three axes are drawn. */
    public void setPercent(float[] percent) {
        // Null, or fewer than three values, leaves the previous array in place; the copy keeps
        // later changes to the caller's array out of the chart.
        if (percent != null && percent.length >= 3) {
            mPercent = percent.clone();
        }
        invalidate();
    }

    public float[] getPercent() {
        return mPercent.clone();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mPercent.length;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 0.9 leaves a margin so the strokes at the spoke ends stay inside the view.
        float r = Math.min(cx, cy) * 0.9f;
        Path outline = new Path();
        Path area = new Path();
        for (int i = 0; i < n; i++) {
            // Starts at the top (-π/2) and turns clockwise because screen y grows downward; with n
            // = 5, i = 1 gives -π/2 + 2π/5, one spoke 72 degrees on.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            // Values outside 0..1 are clamped, so 1.4 is drawn at the spoke end and -0.2 at the
            // centre.
            float p = Math.max(0, Math.min(1, mPercent[i]));
            float ax = cx + (float) (r * p * Math.cos(angle));
            float ay = cy + (float) (r * p * Math.sin(angle));
            canvas.drawLine(cx, cy, x, y, mGrid);
            if (i == 0) {
                outline.moveTo(x, y);
                area.moveTo(ax, ay);
            } else {
                outline.lineTo(x, y);
                area.lineTo(ax, ay);
            }
        }
        outline.close();
        area.close();
        canvas.drawPath(outline, mGrid);
        canvas.drawPath(area, mArea);
    }
}
