package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Requests runtime permissions and reports the outcome of its own request: the activity forwards
 * onRequestPermissionsResult here, and the listener hears granted (every permission granted) or
 * denied.
 */
public class PermissionUtil {

    private int mRequestCode = -1;
    private OnRequestPermissionListener mListener;

    public void requestPermissions(Activity activity, int requestCode, String... permissions) {
        mRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void setOnRequestPermissionListener(OnRequestPermissionListener listener) {
        mListener = listener;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode) {
            return;
        }
        // Answered once; a later result forwarded with the same code belongs to another request.
        mRequestCode = -1;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (mListener != null) {
            if (granted) {
                mListener.onPermissionGranted();
            } else {
                mListener.onPermissionDenied();
            }
        }
    }

    public interface OnRequestPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
