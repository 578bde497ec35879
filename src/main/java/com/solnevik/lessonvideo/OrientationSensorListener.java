package com.solnevik.lessonvideo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Reads the accelerometer and sends the handler the angle the device is held at
 * (message WHAT_ORIENTATION, arg1 = 0..359 degrees, 0 = upright portrait, 90 = turned right),
 * or -1 while it lies flat. Only changes are sent.
 */
public class OrientationSensorListener implements SensorEventListener {
    public static final int WHAT_ORIENTATION = 888;
    private static final int ORIENTATION_UNKNOWN = -1;

    private final Handler mHandler;
    private int mLast = Integer.MIN_VALUE;

    public OrientationSensorListener(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        int orientation = ORIENTATION_UNKNOWN;
        // Held flat (the pull mostly along z) the angle means nothing.
        if (4 * (x * x + y * y) >= z * z) {
            orientation = 90 - (int) Math.round(Math.toDegrees(Math.atan2(-y, x)));
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        if (orientation != mLast && mHandler != null) {
            mLast = orientation;
            mHandler.obtainMessage(WHAT_ORIENTATION, orientation, 0).sendToTarget();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
