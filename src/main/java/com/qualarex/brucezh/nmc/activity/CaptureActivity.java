/*
 * Runs a QR camera preview and turns a decoded code into a check-in through QrCameraView, then
 * decides where to go next. Camera permission is requested in onCreate; the preview opens in
 * onResume when permission is already held, or in the permission callback once granted, and closes
 * in onPause. onCode rejects a code that differs from a given ActivityId and rescans; otherwise it
 * hands the code and the shared API client to checkIn, whose completion step broadcasts, opens a
 * detail or neither, then finishes.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.QrCameraView;

/**
 * 扫码签到：扫描活动二维码（内容为活动 Id），记录会员参加该活动。
 * Started with no extra (MainActivity), then a check-in opens the activity's detail with type 0;
 * or from an activity's detail with "ActivityId" (ActiveDetailActivity, MyActiveDetailActivity),
 * then the code must be that activity's and the detail is told to reload ("activeDetail"), also
 * for a result. Every check-in ends with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements QrCameraView.OnCodeListener {

    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's camera
     * request.
     */
    private static final int OPEN_CAMERA = 12;

    private QrCameraView svPreview;
    private String activityId;
    /**
     * When this extra is set, a check-in opens no detail screen.
     */
    private String orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle(getString(R.string.capture_title));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        activityId = getIntent().getStringExtra("ActivityId");
        orientation = getIntent().getStringExtra("Orientation");
        svPreview = (QrCameraView) findViewById(R.id.sv_capture_preview);
        svPreview.setOnCodeListener(this);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, OPEN_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permission the preview stays closed here; the permission callback opens it after
        // the user grants access.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            svPreview.open();
        }
    }

    @Override
    protected void onPause() {
        // Closing before super releases the camera each time the screen leaves the foreground;
        // onResume reopens it.
        svPreview.close();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OPEN_CAMERA) {
            // An empty result array, as from a cancelled request, counts as a denial and closes
            // the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                svPreview.open();
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
                finish();
            }
        }
    }


    @Override
    public void onCode(final String scanId) {
        // An empty activityId means the screen accepts any code; a non-empty one must equal the
        // scanned text exactly.
        if (!TextUtils.isEmpty(activityId) && !activityId.equals(scanId)) {
            ToastUtil.shortToast(mContext, "该二维码不是本活动的签到码！");
            svPreview.rescan();
            return;
        }
        svPreview.checkIn(action, scanId, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(activityId)) {
                    sendBroadcast(new Intent("activeDetail"));
                } else if (TextUtils.isEmpty(orientation) && getCallingActivity() == null) {
                    startActivity(new Intent(mContext, ActiveDetailActivity.class)
                            .putExtra("ActivityId", scanId)
                            .putExtra("type", 0));
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
