/*
 * Shows a progress dialog whose content view, with an optional tip line, is inflated once in the
 * constructor and attached in onCreate. The tip starts visible; either setMessage overload makes
 * it visible again, and setIsMessageShow hides or shows it.
 */
package com.solnevik.main.ui.arena.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnevik.main.ui.R;

public class CustomProgressDialog extends Dialog {

    private Activity mContext;
    private View mCustomView;
    private TextView mTipView;


    public CustomProgressDialog(Activity context) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        mCustomView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_custom_progress_dialog, null);
        mTipView = mCustomView.findViewById(R.id.custom_progress_tips);
        // The tip is visible by default; callers hide it with setIsMessageShow(false).
        setIsMessageShow(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view was built in the constructor, so setMessage calls made before show() still take
        // effect.
        setContentView(mCustomView);
    }

    public void setMessage(String msg) {
        mTipView.setText(msg);
        mTipView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        mTipView.setText(resId);
        mTipView.setVisibility(View.VISIBLE);
    }

    public void setIsMessageShow(boolean flag) {
        if (flag) {
            mTipView.setVisibility(View.VISIBLE);
        } else {
            mTipView.setVisibility(View.GONE);
        }
    }


}
