package com.solnevik.main.ui.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Activity and number helpers of the newer course screens.
 */
public class Method {

    private Method() {
    }

    /** True when the activity is gone or going. */
    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Runs the task on the activity's main thread unless the activity is finished. */
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (!isActivityFinished(activity)) {
            activity.runOnUiThread(runnable);
        }
    }

    /** The number in the text, 0 when it is empty or not a number. */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
