package com.solnevik.main.ui.utils;

import android.util.Log;

/**
 * Log lines of the newer screens, under one tag unless a tag is given.
 */
public class LogUtils {

    private static final String TAG = "solnevik";

    private LogUtils() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
