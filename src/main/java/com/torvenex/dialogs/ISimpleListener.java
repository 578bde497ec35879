package com.torvenex.dialogs;

/**
 * Called when a button of a SimpleDialogFragment is pressed (after the dialog is closed).
 */
public interface ISimpleListener {
    void onClickListener();
}
