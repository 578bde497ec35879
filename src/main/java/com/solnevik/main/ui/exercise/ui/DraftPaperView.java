/*
 * Keeps finished strokes in mStrokes, the stroke under the finger in mCurrent and undone strokes
 * in mUndone, and draws all of them with one round-capped grey paint. A stroke is committed when
 * the finger lifts or the gesture is cancelled, and committing clears the redo list. Every later
 * change to the lists is followed by notifyState, which posts three events on the default
 * EventBus.
 */
package com.solnevik.main.ui.exercise.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnevik.main.ui.exercise.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Scratch paper: the finger draws strokes; undo, redo and removeAllPaint work on whole strokes.
 * After each change it posts MessageEvents that the draft pane uses for its icons: 2/4 undo
 * possible / not, 3/5 redo possible / not, 6/7 something to delete / nothing.
 */
public class DraftPaperView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mStrokes and mUndone work as two stacks: undo moves the last stroke across, and redo moves
     * it back.
     */
    private final List<Path> mStrokes = new ArrayList<Path>();
    private final List<Path> mUndone = new ArrayList<Path>();
    private Path mCurrent;

    public DraftPaperView(Context context) {
        this(context, null);
    }

    public DraftPaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraftPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // The width is 4dp in pixels, so 12px at density 3.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : mStrokes) {
            canvas.drawPath(path, mPaint);
        }
        // The stroke in progress is drawn as well, so the line follows the finger before it is
        // committed.
        if (mCurrent != null) {
            canvas.drawPath(mCurrent, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Path();
                mCurrent.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no stroke started is ignored.
                if (mCurrent != null) {
                    mCurrent.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent != null) {
                    mCurrent.lineTo(x, y);
                    mStrokes.add(mCurrent);
                    mCurrent = null;
                    // A new stroke empties the redo list, so redo can never bring back a stroke on
                    // top of newer drawing.
                    mUndone.clear();
                    notifyState();
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so MOVE and UP keep arriving after DOWN.
        invalidate();
        return true;
    }

    public void undo() {
        if (!mStrokes.isEmpty()) {
            // Taking from the end keeps both lists in order. With strokes A and B, undoing twice
            // and then redoing once restores A.
            mUndone.add(mStrokes.remove(mStrokes.size() - 1));
            invalidate();
            notifyState();
        }
    }

    public void redo() {
        if (!mUndone.isEmpty()) {
            mStrokes.add(mUndone.remove(mUndone.size() - 1));
            invalidate();
            notifyState();
        }
    }

    public void removeAllPaint() {
        mStrokes.clear();
        mUndone.clear();
        mCurrent = null;
        invalidate();
        // The events are posted even when nothing was drawn, so the icons end up in their empty
        // state.
        notifyState();
    }

    /** Forgets every stroke; called when the pane goes away. */
    public void onDestroyResource() {
        // Unlike removeAllPaint, this neither redraws nor posts events.
        mStrokes.clear();
        mUndone.clear();
        mCurrent = null;
    }

    private void notifyState() {
        EventBus bus = EventBus.getDefault();
        // There is one event per icon. With one stroke and nothing undone, the posts are 2, 5, 6.
        bus.post(new MessageEvent(mStrokes.isEmpty() ? 4 : 2));
        bus.post(new MessageEvent(mUndone.isEmpty() ? 5 : 3));
        bus.post(new MessageEvent(mStrokes.isEmpty() ? 7 : 6));
    }
}
