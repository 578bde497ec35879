/*
 * Drawing tool fed touch down, move and up points; it draws to a Canvas and reports through
 * hasDraw whether it has drawn.
 */
package com.sydaren.paint;

import android.graphics.Canvas;

/**
 * 工具接口
 */

public interface ToolInterface {
    void touchDown(float x, float y);
    void touchMove(float x, float y);
    void touchUp(float x, float y);
    void draw(Canvas canvas);
    boolean hasDraw();
}
