package com.solnevik.main.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydaren.UbbApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the newer screens: toasts on the application context, screen width, time
 * formatting, double-click guard, network check.
 */
public class CommonUtils {

    /** Where a downloaded update apk is written. */
    public static final String APKFILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Download" + File.separator + "update.apk";

    private static final long DOUBLE_CLICK_TIME = 500;
    private static long sLastClickTime;

    private CommonUtils() {
    }

    public static void showToast(String message) {
        Context context = UbbApplication.getContext();
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        Context context = UbbApplication.getContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Formats a time in ms with a SimpleDateFormat pattern. */
    public static String getFormatTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** True when called again within 500 ms of the last call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < DOUBLE_CLICK_TIME;
        sLastClickTime = now;
        return fast;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True for null, "" and "0" (an unset count or a free price). */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "0".equals(value.trim());
    }
}
