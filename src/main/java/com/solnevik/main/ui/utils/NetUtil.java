/*
 * Answers whether the device has a connected network and whether it is Wi-Fi. Both read the active
 * NetworkInfo through activeNetwork, which returns null without an application context or
 * ConnectivityManager.
 */
package com.solnevik.main.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydaren.UbbApplication;

/**
 * Network state, read through the application context.
 */
public class NetUtil {

    private NetUtil() {
    }

    private static NetworkInfo activeNetwork() {
        Context context = UbbApplication.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // A connected mobile network gives false here, and so does no network at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
