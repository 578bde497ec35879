package com.torvenex.dialogs;

/**
 * Implemented by the activity (or target fragment) that wants to hear a dialog's positive button;
 * requestCode tells the dialogs apart.
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);
}
