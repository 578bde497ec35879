/*
 * Builds a horizontal bar in code: a left image button, a centred title that takes the spare
 * width, and two right image buttons. Each click goes to the one listener set through
 * setButtonClickListener. showButtonImage or showRightButton reveal the right buttons.
 */
package com.solnevik.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: left button, title, right button and a second right button. The buttons report to
 * an OnTopBarButtonClickListener; the right ones start hidden. The views are built in code.
 */
public class TopActionBar extends LinearLayout {

    private final ImageView mLeft;
    private final TextView mTitle;
    private final ImageView mRight;
    private final ImageView mRight2;
    private OnTopBarButtonClickListener mListener;

    public TopActionBar(Context context) {
        this(context, null);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels; at density 2.0 each button is 96 px square.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        mLeft = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mRight = new ImageView(context);
        mRight2 = new ImageView(context);
        addView(mLeft, new LayoutParams(size, size));
        // Width 0 with weight 1 lets the title take whatever width the buttons leave.
        addView(mTitle, new LayoutParams(0, size, 1));
        // Added before mRight, so the second right button sits to the left of the right button.
        addView(mRight2, new LayoutParams(size, size));
        addView(mRight, new LayoutParams(size, size));
        // GONE rather than INVISIBLE, so hidden buttons take no space and the title widens.
        mRight.setVisibility(GONE);
        mRight2.setVisibility(GONE);
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set, or after it is set to null.
                if (mListener != null) {
                    mListener.onLeftButtonClick(v);
                }
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightButtonClick(v);
                }
            }
        });
        mRight2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightButton2Click(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Sets a button's icon and shows it: which 1 = left, 2 = right, 3 = second right.
     */
    public void showButtonImage(int resId, int which) {
        // Any value other than 1 or 2, not only 3, selects the second right button.
        ImageView button = which == 1 ? mLeft : (which == 2 ? mRight : mRight2);
        button.setImageResource(resId);
        button.setVisibility(VISIBLE);
    }

    public void showRightButton(boolean show) {
        // Affects only mRight; the second right button stays as showButtonImage left it.
        mRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void setButtonClickListener(OnTopBarButtonClickListener listener) {
        mListener = listener;
    }

    public interface OnTopBarButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);

        void onRightButton2Click(View view);
    }
}
