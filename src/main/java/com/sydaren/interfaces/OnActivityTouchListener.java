/*
 * Callback that receives an activity's MotionEvent so the listener can read the touch coordinates.
 */
package com.sydaren.interfaces;

import android.view.MotionEvent;

/**
 * 获取用户触摸点坐标接口
 */

public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent event);
}
