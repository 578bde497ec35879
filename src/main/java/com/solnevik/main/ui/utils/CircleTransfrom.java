package com.solnevik.main.ui.utils;

import android.content.Context;

/**
 * The name the arena screens use for CircleTransform: crops a picture to a circle.
 */
public class CircleTransfrom extends CircleTransform {

    public CircleTransfrom(Context context) {
        super(context);
    }
}
