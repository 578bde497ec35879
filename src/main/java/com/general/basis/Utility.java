package com.general.basis;

import android.content.Context;
import android.util.Log;

/**
 * Small helpers shared by the screens and beans: string checks, click debouncing, logging and
 * unit conversion.
 */
public class Utility {
    private static final String TAG = "solnevik";
    private static final String WEB_TAG = "solnevik-web";

    /** Set to log the mock-result screens' intermediate data. */
    public static boolean MOCK_RESULT_DEBUG = false;

    private static long lastClickTime;

    /** True when the string holds something other than blanks. */
    public static boolean isAvailable(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** True when called again within half a second of the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long gap = now - lastClickTime;
        lastClickTime = now;
        return gap >= 0 && gap < 500;
    }

    public static void logI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void webLogI(String msg) {
        Log.i(WEB_TAG, String.valueOf(msg));
    }

    /** Length counting each character outside ASCII as two. */
    public static int getActualLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += str.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Pixels to scaled points at the given scaled density. */
    public static int px2sp(int pxValue, float scaledDensity) {
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}
