package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.AttendScoreCall;
import com.qualarex.brucezh.nmc.server.response.AttendScoreRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.io.IOException;

import okhttp3.Call;

/**
 * 扫码签到：扫描活动二维码（内容为活动 Id），记录会员参加该活动。
 * Started three ways: with no extra (MainActivity), then a check-in opens the activity's detail
 * with type 0; with "ActivityId" (ActiveDetailActivity), then the code must be that activity's and
 * the detail is told to reload ("activeDetail"); for a result with "Orientation"="Active". Every
 * check-in ends with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int OPEN_CAMERA = 12;
    /**
     * After a refused code the decoder rests this long, so the same code is not sent again at once.
     */
    private static final long RESCAN_DELAY = 2000;

    private SurfaceView svPreview;
    private Camera camera;
    private boolean hasSurface;
    private int previewWidth;
    private int previewHeight;
    /**
     * True from a decoded code until its check-in is answered (or the rest after a refusal ends).
     */
    private boolean isHandling;
    private String activityId;
    private String orientation;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle(getString(R.string.capture_title));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        activityId = getIntent().getStringExtra("ActivityId");
        orientation = getIntent().getStringExtra("Orientation");
        svPreview = (SurfaceView) findViewById(R.id.sv_capture_preview);
        svPreview.getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, OPEN_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OPEN_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.shortToast(mContext, "未授权，相机打开失败！");
                finish();
            }
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        } catch (RuntimeException e) {
            // no back camera, or it is in use
            camera = null;
            ToastUtil.shortToast(mContext, "相机打开失败！");
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(svPreview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            ToastUtil.shortToast(mContext, "相机打开失败！");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * One NV21 preview frame of the size the camera was opened with.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isHandling) {
            return;
        }
        String result = decode(data, previewWidth, previewHeight);
        if (!TextUtils.isEmpty(result)) {
            isHandling = true;
            checkIn(result.trim());
        }
    }

    /**
     * Reads a QR code from the luminance (Y) plane of a YUV frame; null when there is none.
     */
    public static String decode(byte[] yuv, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void checkIn(final String scanId) {
        if (!TextUtils.isEmpty(activityId) && !activityId.equals(scanId)) {
            ToastUtil.shortToast(mContext, "该二维码不是本活动的签到码！");
            rescan();
            return;
        }
        LoadDialog.show(mContext, "正在签到");
        String organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        action.getAttendScore(organizationId, scanId, new AttendScoreCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // unknown activity or already checked in: the server refuses and nothing is kept
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "签到失败！");
                rescan();
            }

            @Override
            public void onResponse(AttendScoreRes response, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "签到成功");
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

    private void rescan() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isHandling = false;
            }
        }, RESCAN_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
