package com.general.basis;

import android.util.DisplayMetrics;

import com.solnevik.main.ui.UniApplication;

/**
 * The legacy screens' Application base. setDevicePixel records the screen size and its scale
 * against the size the layouts were drawn for (widthScreen, widthScale ... inherited statics).
 */
public abstract class BaseApplication extends UniApplication {

    public void setDevicePixel(int designWidth, int designHeight) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthScreen = dm.widthPixels;
        heightScreen = dm.heightPixels;
        widthScale = widthScreen / designWidth;
        heightScale = heightScreen / designHeight;
        densityScaled = dm.scaledDensity;
    }
}
