package com.torvenex;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * A short Toast that knows whether it is still on screen (isShowing: shown less than its
 * duration ago and not cancelled), so screens don't stack the same hint.
 */
public class ShowToast {
    private static final long DURATION_MS = 2000;

    private final Toast mToast;
    private long mShownAt = -1;

    private ShowToast(Toast toast) {
        mToast = toast;
    }

    public static ShowToast makeText(Context context, String text) {
        return new ShowToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        mToast.show();
        mShownAt = SystemClock.uptimeMillis();
    }

    public void cancel() {
        mToast.cancel();
        mShownAt = -1;
    }

    public boolean isShowing() {
        return mShownAt >= 0 && SystemClock.uptimeMillis() - mShownAt < DURATION_MS;
    }
}
