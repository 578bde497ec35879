/*
 * Contract for a drawing tool: touchDown, touchMove and touchUp feed it pointer coordinates, draw
 * renders it, and hasDraw reports drawn content.
 */
package com.solnevik.customview;

import android.graphics.Canvas;

public interface ToolInterface {
	public boolean hasDraw();		//记录在canva上是否有一些绘制的记录
	/**
	 * 相当于onTouch事件
	 * @param x
	 * @param y
	 */
	public void touchDown(float x, float y);
	public void touchMove(float x, float y);
	public void touchUp(float x, float y);
	public void draw(Canvas canvas);
}
