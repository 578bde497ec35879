/*
 * Wraps CustomConfirmDialog's constructor and passes the title, message and negative and positive
 * labels through unchanged.
 */
package com.solnevik.main.ui.arena.utils;

import android.app.Activity;

import com.solnevik.main.ui.arena.custom.CustomConfirmDialog;

/** Builds the arena's dialogs. */
public class DialogUtils {

    public static CustomConfirmDialog createExitConfirmDialog(Activity activity, String title, String message, String negative, String positive) {
        return new CustomConfirmDialog(activity, title, message, negative, positive);
    }
}
