/*
 * Shape contract: each shape draws itself onto a given Canvas with a given Paint.
 */
package com.sydaren.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 形状接口
 */

public interface ShapesInterface {
    void draw(Canvas canvas, Paint paint);
}
