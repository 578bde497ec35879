/*
 * Wraps an AlertDialog so that the positive button closes the dialog and then runs a replaceable
 * listener. The colours and the listener are kept in fields. The colours are applied in the show
 * listener, so they must be set before show(). The listener is read on each click, so it can
 * change at any time.
 */
package com.solnevik.main.ui.arena.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A confirmation dialog with a negative button that closes it and a positive button whose
 * listener the caller sets (and may set again).
 */
public class CustomConfirmDialog {
    private final AlertDialog dialog;
    private View.OnClickListener positiveListener;
    private int positiveColor, negativeColor;

    public CustomConfirmDialog(Activity activity, String title, String message, String negative, String positive) {
        // The positive button gets no listener here; its click handler is installed in onShow,
        // once the button exists.
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(negative, null).setPositiveButton(positive, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // 0 means keep the default colour, so a fully transparent colour cannot be chosen.
                if (positiveColor != 0) ok.setTextColor(positiveColor);
                if (negativeColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor);
                // Replacing the button's listener bypasses AlertDialog's own close-on-click, which
                // is why dismiss is called explicitly before the caller's listener runs.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (positiveListener != null) positiveListener.onClick(v);
                    }
                });
            }
        });
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveColor(int color) {
        positiveColor = color;
    }

    public void setNegativeColor(int color) {
        negativeColor = color;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
