package com.sydaren.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. init is called from
 * UbbApplication.onCreate.
 */
public class AppContextUtil {

    private static Context sContext;

    private AppContextUtil() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    /** The application context, null before init. */
    public static Context getInstance() {
        return sContext;
    }
}
