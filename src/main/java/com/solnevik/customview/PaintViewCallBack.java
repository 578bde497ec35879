/*
 * A callback interface with two notifications, one after drawing has happened and one on a
 * touch-down.
 */
package com.solnevik.customview;

public interface PaintViewCallBack {
	public void onHasDraw();
	public void onTouchDown();
}
