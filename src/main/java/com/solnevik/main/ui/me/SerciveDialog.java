/*
 * A dialog that shows a caller-chosen layout with no title bar, a transparent window background
 * and a window that fills the screen; callers find its buttons through the public mContentView.
 */
package com.solnevik.main.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

//客户服务
public class SerciveDialog extends Dialog{
    public View mContentView;


    public SerciveDialog(Context context, int layoutID) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContentView = View.inflate(context, layoutID, null);
        setContentView(mContentView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
