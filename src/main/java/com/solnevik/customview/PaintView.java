/*
 * Keeps finger strokes as Path objects. A touch-down opens a live path, moves extend it with
 * curves, and lifting the finger stores it in the drawn list with a Paint built from the pen
 * settings at that moment. undo and redo move the last stroke between the drawn list and the redo
 * list. Each change ends in invalidate, so onDraw repaints the background and then every stored
 * stroke in order.
 */
package com.solnevik.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The scratch paper laid over a question: draws finger strokes with the set pen, keeps them for
 * undo/redo and clearAll, and tells the callback when a stroke starts (onTouchDown) and is done
 * (onHasDraw).
 */
public class PaintView extends View implements UndoCommand {

    /**
     * A finished stroke keeps its own Paint, so later pen changes never restyle strokes already on
     * the paper.
     */
    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final List<Stroke> mStrokes = new ArrayList<Stroke>();
    /**
     * Holds the strokes taken off by undo, with the last one undone at the end. It is emptied
     * whenever a new stroke is finished or the paper is wiped.
     */
    private final List<Stroke> mRedo = new ArrayList<Stroke>();
    /**
     * The stroke under the finger, non-null only between ACTION_DOWN and ACTION_UP. It is not in
     * mStrokes yet, so undo cannot remove it.
     */
    private Path mPath;
    private float mLastX, mLastY;
    private int mPenColor = Color.BLACK;
    private int mPenSize = 5;
    private Paint.Style mPenStyle = Paint.Style.STROKE;
    private int mBackColor = Color.TRANSPARENT;
    private PaintViewCallBack mCallBack;

    public PaintView(Context context) {
        super(context);
    }

    public void setCallBack(PaintViewCallBack callBack) {
        mCallBack = callBack;
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void setPenSize(int size) {
        mPenSize = size;
    }

    public void setPenStyle(Paint.Style style) {
        mPenStyle = style;
    }

    public void setBackGroundColor(int color) {
        mBackColor = color;
        invalidate();
    }

    private Paint newPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(mPenColor);
        p.setStrokeWidth(mPenSize);
        p.setStyle(mPenStyle);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackColor);
        for (Stroke s : mStrokes) {
            canvas.drawPath(s.path, s.paint);
        }
        // The live stroke is drawn with the current pen settings, the same ones it keeps when the
        // finger lifts unless they change mid-stroke.
        if (mPath != null) {
            canvas.drawPath(mPath, newPaint());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mPath = new Path();
            mPath.moveTo(x, y);
            mLastX = x;
            mLastY = y;
            if (mCallBack != null) {
                mCallBack.onTouchDown();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mPath != null) {
                // Curves through the last point to the midpoint between it and the new one, which
                // smooths jagged moves. For example, after a down at (0,0), a move to (10,4) uses
                // control point (0,0) and ends at (5,2).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mPath != null) {
                mPath.lineTo(x, y);
                mStrokes.add(new Stroke(mPath, newPaint()));
                // A new stroke starts a new history branch, so strokes undone before it can no
                // longer be redone.
                mRedo.clear();
                mPath = null;
                if (mCallBack != null) {
                    mCallBack.onHasDraw();
                }
            }
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean canUndo() {
        return !mStrokes.isEmpty();
    }

    @Override
    public boolean canRedo() {
        return !mRedo.isEmpty();
    }

    @Override
    public boolean canClean() {
        return !mStrokes.isEmpty();
    }

    @Override
    public void undo() {
        if (!mStrokes.isEmpty()) {
            mRedo.add(mStrokes.remove(mStrokes.size() - 1));
            invalidate();
        }
    }

    @Override
    public void redo() {
        if (!mRedo.isEmpty()) {
            mStrokes.add(mRedo.remove(mRedo.size() - 1));
            invalidate();
        }
    }

    /** Wipes the paper; nothing is left to undo or redo. */
    public void clearAll() {
        mStrokes.clear();
        mRedo.clear();
        mPath = null;
        invalidate();
    }
}
