/*
 * Contract for an object that takes a ShapesInterface and exposes a Path plus its first and
 * current points.
 */
package com.solnevik.customview;

import android.graphics.Path;

public interface Shapable {
		 public void setShap(ShapesInterface mShap);
		 public Path getPath();
		 public FirstCurrentPosition getFirstLastPoint();
}
