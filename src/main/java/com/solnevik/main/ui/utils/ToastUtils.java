/*
 * Shows a short toast on the application context, and does nothing when the message is null or no
 * application context is available.
 */
package com.solnevik.main.ui.utils;

import android.content.Context;
import android.widget.Toast;

import com.sydaren.UbbApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(String message) {
        Context context = UbbApplication.getContext();
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
