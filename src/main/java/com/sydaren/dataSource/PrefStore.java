package com.sydaren.dataSource;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * App settings kept in the "setting" SharedPreferences file: the storage permission state, the
 * splash configuration (a SplashConfig as gson JSON) and whether the guide has been seen.
 */
public class PrefStore extends Store {

    private static final String PREF_NAME = "setting";
    private static final String KEY_STORAGE_STATE = "storage_state";
    private static final String KEY_SPLASH_CONFIG = "splash_config";
    private static final String KEY_GUIDE_FIRST_RUN = "guide_first_run";

    private static PrefStore instance;

    protected PrefStore() {
    }

    public static synchronized PrefStore getInstance() {
        if (instance == null) {
            instance = new PrefStore();
        }
        return instance;
    }

    protected SharedPreferences settingPreference() {
        return getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 0 denied, 1 granted, 2 denied for good. */
    public void setStorageState(int state) {
        settingPreference().edit().putInt(KEY_STORAGE_STATE, state).apply();
    }

    /** The stored splash configuration as JSON, or "" when none is stored. */
    public String getSplashConfig() {
        return settingPreference().getString(KEY_SPLASH_CONFIG, "");
    }

    /** Marks the guide as seen. */
    public void setGuideFirstRun() {
        settingPreference().edit().putBoolean(KEY_GUIDE_FIRST_RUN, false).apply();
    }

    /** True until setGuideFirstRun has been called. */
    public boolean isGuideFirstRun() {
        return settingPreference().getBoolean(KEY_GUIDE_FIRST_RUN, true);
    }
}
