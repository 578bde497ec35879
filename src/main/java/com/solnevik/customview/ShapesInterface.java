/*
 * Single-method contract for something that renders itself onto a Canvas with a Paint the caller
 * supplies.
 */
package com.solnevik.customview;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
		 public void draw(Canvas canvas,Paint paint);
}
