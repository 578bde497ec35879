// Stand-in for JPush Android client (not served by any registry): no push service here; init and the lifecycle hooks only log.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init: no push service in this build");
    }

    public static void onResume(Activity activity) {
        if (debug) Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        if (debug) Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
