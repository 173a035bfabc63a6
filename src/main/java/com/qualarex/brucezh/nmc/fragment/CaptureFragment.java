package com.qualarex.brucezh.nmc.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.ActiveDetailActivity;
import com.qualarex.brucezh.nmc.activity.MainActivity;
import com.qualarex.brucezh.nmc.widgets.QrCameraView;

/**
 * 扫码签到 tab of MainActivity: the camera runs while the tab is shown. A decoded activity code
 * (its Id) checks the member in, then the activity's detail opens with type 0; that detail sends
 * SELECT_HOME (MainActivity goes back to the home tab) and, when closed, CAPTURE_FRAGMENT, which
 * lets this tab scan again.
 */
public class CaptureFragment extends Fragment implements QrCameraView.OnCodeListener {

    /**
     * MainActivity's OPEN_CAMERA: the host answers the request, a grant opens CaptureActivity and a
     * refusal shows its toast.
     */
    private static final int OPEN_CAMERA = 12;

    private MainActivity mActivity;
    private View rootView;
    private QrCameraView svPreview;
    private BroadcastReceiver captureReceiver;

    public CaptureFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        handleCapture();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_capture, container, false);
        svPreview = (QrCameraView) rootView.findViewById(R.id.sv_capture_preview);
        svPreview.setOnCodeListener(this);
        if (!hasCameraPermission()) {
            requestCamera();
        }
        return rootView;
    }

    /**
     * CAPTURE_FRAGMENT comes when the detail opened from a check-in closes: scanning may go on.
     */
    private void handleCapture() {
        captureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                svPreview.scanAgain();
            }
        };
        mActivity.registerReceiver(captureReceiver, new IntentFilter("CAPTURE_FRAGMENT"));
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCamera() {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, OPEN_CAMERA);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && hasCameraPermission()) {
            svPreview.open();
        }
    }

    @Override
    public void onPause() {
        svPreview.close();
        super.onPause();
    }

    /**
     * MainActivity switches tabs with hide/show: the camera runs only while this tab is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            svPreview.close();
        } else if (hasCameraPermission()) {
            svPreview.open();
        } else {
            requestCamera();
        }
    }


    @Override
    public void onCode(final String activityId) {
        svPreview.checkIn(mActivity.getAction(), activityId, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, ActiveDetailActivity.class);
                intent.putExtra("ActivityId", activityId);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(captureReceiver);
    }
}
