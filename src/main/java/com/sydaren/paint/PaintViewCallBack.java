/*
 * Callback a paint view uses to report that something was drawn and that a touch began.
 */
package com.sydaren.paint;

/**
 * canvas是否已绘制回调接口
 */

public interface PaintViewCallBack{
    void onHasDraw();
    void onTouchDown();
}
