/*
 * Shows a blocking loading dialog with an optional tip line, styled by a fixed theme. The view
 * tree is inflated in the constructor so the message setters work before show(), and onCreate only
 * attaches it as content.
 */
package com.solnevik.main.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnevik.main.ui.R;

public class CustomLoadingDialog extends Dialog{

    private Activity mContext;
    private View mCustomView;
    private TextView mTipView;
    public CustomLoadingDialog(Activity context) {
        super(context, R.style.CustomProgressDialog);
        mContext=context;
        LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mCustomView=inflater.inflate(R.layout.layout_custom_progress_dialog,null);
        mTipView=(TextView)mCustomView.findViewById(R.id.custom_progress_tips);
        // The tip starts visible even when no text has been set.
        setIsMessageShow(true);
        // Back presses and outside taps cannot close it, so callers have to dismiss it in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mCustomView);
    }
    /**
     * Setting a message also shows the tip again if setIsMessageShow(false) hid it.
     */
    public void setMessage(String msg){
        mTipView.setText(msg);
        mTipView.setVisibility(View.VISIBLE);
    }
    public void setMessage(int resId){
        mTipView.setText(resId);
        mTipView.setVisibility(View.VISIBLE);
    }
    public void setIsMessageShow(boolean flag){
        if(flag){
            mTipView.setVisibility(View.VISIBLE);
        }else{
            mTipView.setVisibility(View.GONE);
        }
    }
}
