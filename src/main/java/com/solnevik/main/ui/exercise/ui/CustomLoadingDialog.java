/*
 * Wraps an AlertDialog as a loading popup with a transparent background and one progress text
 * line, which by default the user cannot cancel. The constructor builds the dialog, but show
 * installs the layout and binds the text view only after the dialog appears, by calling initDlg.
 * So setNotifyMessage and setTextviewGone need show to run first. dismiss drops the dialog
 * reference, after which show does nothing and isShowing returns false.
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
 * 自定义Loading
 */
public class CustomLoadingDialog {
    private AlertDialog alertDialog;
    private TextView tv_progress;


    public CustomLoadingDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
    }

    private void initDlg() {
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_customloading);
        // tv_progress stays null until this line runs, which is why the text setters depend on
        // show.
        tv_progress = (TextView) window.findViewById(R.id.tv_progress);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public void setNotifyMessage(String str) {
        // A null or empty message is ignored and the previous text stays.
        if (!TextUtils.isEmpty(str)) {
            tv_progress.setText(str);
        }
    }

    public void setTextviewGone() {
        tv_progress.setVisibility(View.GONE);
    }

    public void setCancelable(boolean isCancelable) {
        alertDialog.setCancelable(isCancelable);
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        alertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            // With the reference cleared, this instance can never be shown again, so a new
            // CustomLoadingDialog is needed for the next load.
            alertDialog = null;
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
