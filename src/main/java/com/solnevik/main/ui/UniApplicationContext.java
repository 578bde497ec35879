package com.solnevik.main.ui;

import android.content.Context;

/**
 * Static access to the application context for code without one (arena statistic rows).
 */
public class UniApplicationContext {

    public static Context getContext() {
        return UniApplication.getContext();
    }
}
