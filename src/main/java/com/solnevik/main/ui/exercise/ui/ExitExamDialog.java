/*
 * A two-button confirmation popup for leaving an exam, built on an AlertDialog with its own style
 * and a custom layout. The title, message and button views are bound only in initDlg, which show
 * calls after the dialog appears, so every text, color and listener setter must run after show.
 * Unlike CustomLoadingDialog, dismiss keeps the dialog, so the same instance can be shown again.
 * Each show sets the layout again and rebinds the views, so earlier text, colors and listeners
 * must be applied again after that show.
 */
package com.solnevik.main.ui.exercise.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnevik.main.ui.R;

/**
 * 退出考试dialog
 */
public class ExitExamDialog {
    private AlertDialog alertDialog;
    private TextView tv_title;
    private TextView tv_notify_content;
    private TextView tv_left_button;
    private TextView tv_right_button;
    public ExitExamDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context, R.style.ExitExamDialog).create();
    }

    /**
     * This runs after show, so the layout set here replaces the dialog's window content, and the
     * four views are looked up from that new content.
     */
    private void initDlg() {
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_exit_exam);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_notify_content = (TextView) window.findViewById(R.id.tv_notify_content);
        tv_left_button = (TextView) window.findViewById(R.id.tv_left_button);
        tv_right_button = (TextView) window.findViewById(R.id.tv_right_button);
    }
    public void setNotifyContent(String str){
        // A null or empty string leaves the text from the layout in place. The same holds for the
        // button label setters.
        if(!TextUtils.isEmpty(str)){
            tv_notify_content.setText(str);
        }
    }
    public void setLeftText(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_left_button.setText(str);
        }
    }
    public void setLeftColor(int color){
        tv_left_button.setTextColor(color);
    }

    public void setRightText(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_right_button.setText(str);
        }
    }
    public void setRightColor(int color){
        tv_right_button.setTextColor(color);
    }

    public void setCancelable(boolean isCancelable){
        alertDialog.setCancelable(isCancelable);
    }

    /**
     * The listener gets the clicked TextView. Clicking does not close the dialog, so the listener
     * must call dismiss itself.
     */
    public void setLeftOnClickListener(View.OnClickListener listener) {
        tv_left_button.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        tv_right_button.setOnClickListener(listener);
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        alertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void dismiss() {
        if (alertDialog.isShowing() && alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return alertDialog == null ? false : alertDialog.isShowing();
    }
    public void show() {
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
            initDlg();
        }
    }
}
