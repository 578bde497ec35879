/*
 * Opens the first back-facing camera, or null if none exists.
 */
package com.solnevik.scan.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {

	@Override
	public Camera open() {
		return Camera.open();
	}

}
