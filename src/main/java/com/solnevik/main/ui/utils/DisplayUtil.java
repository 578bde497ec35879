package com.solnevik.main.ui.utils;

import com.sydaren.UbbApplication;

/**
 * Screen sizes read from the application's display metrics.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return UbbApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
