/*
 * Keeps one shared instance of a preference store and reads and writes a single integer permission
 * state under one key, giving 0 until a state has been saved.
 */
package com.solnevik.main.ui.utils;

import com.sydaren.dataSource.PrefStore;

public class PrefUtils extends PrefStore {

    private static PrefUtils instance;

    /**
     * Builds the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static PrefUtils create() {
        if (instance == null) {
            synchronized (PrefUtils.class) {
                if (instance == null) {
                    instance = new PrefUtils();
                }
            }
        }
        return instance;
    }

    private static final String PERMISSION_STORAGE = "permission_storage_never";

    public int getPermissionStorageState() {
        return settingPreference().getInt(PERMISSION_STORAGE, 0);
    }

    public void setPermissionStorage(int state) {
        settingPreference().edit().putInt(PERMISSION_STORAGE, state).commit();
    }
}
