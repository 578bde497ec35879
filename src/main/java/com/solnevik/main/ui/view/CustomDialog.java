/*
 * Builds a title-less dialog from a caller-given layout, keeps the inflated root in mContentView
 * for callers, and stretches the window to fill the screen.
 */
package com.solnevik.main.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog{

    public View mContentView;
    public CustomDialog(Context context, @LayoutRes int layoutId) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // Color 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        mContentView = View.inflate(context, layoutId,null);
        setContentView(mContentView);
        //设置窗口铺满屏幕
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
