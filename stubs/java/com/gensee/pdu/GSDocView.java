// Stand-in for the Gensee SDK document view (not served by any registry): a plain View that reports single and double taps to its OnDocViewEventListener; the stand-in players have no documents to draw into it.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GSDocView extends View {

    public interface OnDocViewEventListener {

        default boolean onSingleClicked(GSDocView docView) {
            return false;
        }

        default boolean onDoubleClicked(GSDocView docView) {
            return false;
        }

        default boolean onEndHDirection(GSDocView docView, int direction) {
            return false;
        }

        default boolean onEndHDirection(GSDocView docView, int direction, int pageIndex) {
            return false;
        }
    }

    protected OnDocViewEventListener mDocViewEventListener;
    private final GestureDetector mGestureDetector;

    public GSDocView(Context context) {
        this(context, null);
    }

    public GSDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mDocViewEventListener != null && mDocViewEventListener.onSingleClicked(GSDocView.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mDocViewEventListener != null && mDocViewEventListener.onDoubleClicked(GSDocView.this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
