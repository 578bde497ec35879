package com.sydaren.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions on behalf of an activity and reports the outcome to the
 * PermissionCallback set last: success when granted, explain when the system suggests a rationale
 * before asking, denied after a refusal, never-ask-again when the system will not ask any more.
 * Request codes come from Constant.
 */
public class ActivityPermissionDispatcher {

    private static ActivityPermissionDispatcher instance;

    private PermissionCallback mCallback;

    private ActivityPermissionDispatcher() {
    }

    public static synchronized ActivityPermissionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActivityPermissionDispatcher();
        }
        return instance;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        mCallback = callback;
    }

    /** Checks write access to external storage, asking for it when missing. */
    public void checkedWithStorage(Activity activity) {
        check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constant.PERMISSION_STORAGE_REQUEST_CODE);
    }

    private void check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (mCallback != null) {
                mCallback.onPermissionSuccess(requestCode);
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (mCallback != null) {
                mCallback.onPermissionExplain(requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Called from the activity's onRequestPermissionsResult. Codes this class did not ask for are
     * ignored.
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, int[] grantResults) {
        String permission = permissionOf(requestCode);
        if (permission == null || mCallback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            mCallback.onPermissionSuccess(requestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            mCallback.onPermissionDenied(requestCode);
        } else {
            mCallback.onPermissionNeverAskAgain(requestCode);
        }
    }

    private static String permissionOf(int requestCode) {
        switch (requestCode) {
            case Constant.PERMISSION_STORAGE_REQUEST_CODE:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                return null;
        }
    }

    public interface PermissionCallback {
        void onPermissionSuccess(int request);

        void onPermissionDenied(int request);

        void onPermissionExplain(int request);

        void onPermissionNeverAskAgain(int request);
    }
}
