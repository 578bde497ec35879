package com.solnevik.scan.camera;

import android.hardware.Camera;

/**
 * Lets the way a camera is opened be swapped; the caller owns and must release the returned
 * Camera.
 */
public interface OpenCameraInterface {
	/**
	 * Opens a camera
	 * 
	 * @return opened camera
	 */
	Camera open();
}
