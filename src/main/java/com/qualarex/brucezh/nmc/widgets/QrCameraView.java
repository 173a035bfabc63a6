package com.qualarex.brucezh.nmc.widgets;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualarex.brucezh.nmc.server.NmcAction;
import com.qualarex.brucezh.nmc.server.network.callback.AttendScoreCall;
import com.qualarex.brucezh.nmc.server.response.AttendScoreRes;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;

import java.io.IOException;

import okhttp3.Call;

/**
 * The back camera's preview, each NV21 frame read for a QR code (zxing) and the text handed to the
 * listener, one code at a time: the next goes to it after scanAgain() or rescan(). Used by the scan
 * screen and MainActivity's scan tab: open() while shown, close() when not; both check in with
 * checkIn.
 */
public class QrCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnCodeListener {
        void onCode(String text);
    }

    /**
     * After a refused code the decoder rests this long, so the same code is not sent again at once.
     */
    private static final long RESCAN_DELAY = 2000;

    private OnCodeListener mListener;
    private Camera camera;
    private boolean hasSurface;
    private int previewWidth;
    private int previewHeight;
    /**
     * True from a code handed to the listener until scanning goes on (scanAgain, or rescan's rest).
     */
    private boolean isHandling;
    private Handler handler = new Handler();
    private final Runnable scanAgain = new Runnable() {
        @Override
        public void run() {
            isHandling = false;
        }
    };

    public QrCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCodeListener(OnCodeListener listener) {
        mListener = listener;
    }

    public void open() {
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
            ToastUtil.shortToast(getContext(), "相机打开失败！");
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            ToastUtil.shortToast(getContext(), "相机打开失败！");
        }
    }

    public void close() {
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
     * One NV21 preview frame of the size the camera was opened with; none is decoded while a code
     * is being handled.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isHandling) {
            return;
        }
        String result = decode(data, previewWidth, previewHeight);
        if (!TextUtils.isEmpty(result) && mListener != null) {
            isHandling = true;
            mListener.onCode(result.trim());
        }
    }

    /**
     * The next code read goes to the listener again.
     */
    public void scanAgain() {
        isHandling = false;
    }

    /**
     * As scanAgain, after RESCAN_DELAY.
     */
    public void rescan() {
        handler.postDelayed(scanAgain, RESCAN_DELAY);
    }

    /**
     * Checks the member in to the activity of a code (its Id). A refusal (unknown activity or
     * already checked in) toasts and rescans; a check-in toasts and runs onCheckedIn.
     */
    public void checkIn(NmcAction action, String activityId, final Runnable onCheckedIn) {
        final Context context = getContext();
        LoadDialog.show(context, "正在签到");
        String organizationId = (String) UtilSP.get(context, "organizationId", "");
        action.getAttendScore(organizationId, activityId, new AttendScoreCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // unknown activity or already checked in: the server refuses and nothing is kept
                LoadDialog.dismiss(context);
                ToastUtil.shortToast(context, "签到失败！");
                rescan();
            }

            @Override
            public void onResponse(AttendScoreRes response, int id) {
                LoadDialog.dismiss(context);
                ToastUtil.shortToast(context, "签到成功");
                onCheckedIn.run();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(scanAgain);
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
}
