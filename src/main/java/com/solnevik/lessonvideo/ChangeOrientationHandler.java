/*
 * Runs on the main looper, so the orientation calls reach the activity on the UI thread. Each
 * message maps the angle in arg1 to one of three orientations and requests it only when it differs
 * from the current request.
 */
package com.solnevik.lessonvideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns the video screen with the device: takes OrientationSensorListener's angles and sets the
 * activity's orientation (portrait, landscape or reverse landscape); a flat device changes
 * nothing.
 */
public class ChangeOrientationHandler extends Handler {
    private final Activity mActivity;

    public ChangeOrientationHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != OrientationSensorListener.WHAT_ORIENTATION || mActivity.isFinishing()) {
            return;
        }
        int angle = msg.arg1;
        if (angle < 0) {
            return;
        }
        int wanted;
        // Only angles strictly inside 45–135, 225–315, or below 45 or above 315 choose an
        // orientation. The boundary values and 135–225 fall through to return. For example, 100
        // gives reverse landscape and 180 changes nothing.
        if (angle > 45 && angle < 135) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (angle > 225 && angle < 315) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (angle < 45 || angle > 315) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        if (mActivity.getRequestedOrientation() != wanted) {
            mActivity.setRequestedOrientation(wanted);
        }
    }
}
