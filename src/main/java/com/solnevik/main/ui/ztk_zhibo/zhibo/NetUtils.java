/*
 * Answers connectivity questions from ConnectivityManager's active network. A missing service or
 * no active network counts as not connected.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the download screens and the connection receiver.
 */
public class NetUtils {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /**
     * True only when the active network is connected and of type Wi-Fi; mobile data and every
     * other type give false.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
