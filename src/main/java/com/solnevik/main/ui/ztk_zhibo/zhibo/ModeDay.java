/*
 * Stores whether night mode is on as one INT member, daymode, which defaults to MODE_DAY (1);
 * MODE_NIGHT is 2.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.content.Context;

import com.general.datacache.DataModel;
import com.general.datacache.DataType;

/**
 * 日夜间模式的类
 */
public class ModeDay extends DataModel {
    private static ModeDay mode;
    private static Context context;

    public static int MODE_NIGHT = 2;
    public static int MODE_DAY = 1;

    private ModeDay(boolean bIsDatabase) {
        super(bIsDatabase);

        addMember("daymode", DataType.INT, MODE_DAY); // 日夜间模式
    }

    public void setNightMode(boolean bNight) {
        // Saves right away through the context last passed to getInstance.
        setItem("daymode", bNight ? MODE_NIGHT : MODE_DAY);
        save(context);
    }

    public boolean isModeNight() {
        // A null member is read as MODE_DAY, so only a stored 2 returns true.
        return (getItem("daymode", context) == null
                ? MODE_DAY
                : (Integer) getItem("daymode", context)) == MODE_NIGHT;
    }

    public static ModeDay getInstance(Context cont) {
        // The context is stored as given, not as its application context.
        context = cont;

        if (mode == null) {
            mode = new ModeDay(false);
        }

        return mode;
    }
}
