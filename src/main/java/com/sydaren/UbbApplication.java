/*
 * Stores the running Application in a static field during onCreate and passes it to
 * AppContextUtil.
 */
package com.sydaren;

import android.app.Application;
import android.content.Context;

import com.sydaren.utils.AppContextUtil;

public class UbbApplication extends Application {

    private static UbbApplication me;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return me;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
        AppContextUtil.init(this);
    }


}
