/*
 * Dialog that shows a given layout with no title, a transparent window background and full-screen
 * size, exposing the inflated view through mContentView so callers can find and wire its children
 * before calling show.
 */
package com.solnevik.main.ui.business.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用dialog
 */
public class SerciveDialog extends Dialog {

    public View mContentView;

    public SerciveDialog(Context context, int resid) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContentView = View.inflate(context, resid, null);//初始化视图
        setContentView(mContentView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //设置宽高
    }

}
