package com.qualarex.brucezh.nmc.widgets;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualarex.brucezh.nmc.utils.ToastUtil;

import java.io.IOException;

/**
 * The back camera's preview, each NV21 frame read for a QR code (zxing) and the text handed to the
 * listener. Used by the scan screen and MainActivity's scan tab: open() while shown, close() when
 * not.
 */
public class QrCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnCodeListener {
        void onCode(String text);
    }

    private OnCodeListener mListener;
    private Camera camera;
    private boolean hasSurface;
    private int previewWidth;
    private int previewHeight;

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
     * One NV21 preview frame of the size the camera was opened with.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        String result = decode(data, previewWidth, previewHeight);
        if (!TextUtils.isEmpty(result) && mListener != null) {
            mListener.onCode(result.trim());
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
}
