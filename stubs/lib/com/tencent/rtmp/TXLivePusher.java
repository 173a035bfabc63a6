// Stand-in for the Tencent live-video SDK (com.tencent.rtmp), a camera, streaming and rendering
// device that is not served. Written for this project from its callers; only the members they
// use. It connects to no stream server and renders nothing.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Pushes the camera to a stream URL and previews it in a TXCloudVideoView. The stand-in keeps
 * the URL, whether it is pushing, and the view it previews into.
 */
public class TXLivePusher {

    private TXLivePushConfig mConfig;
    private ITXLivePushListener mPushListener;
    private String mPushUrl;
    private boolean mPushing;
    private TXCloudVideoView mPreviewView;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        mPushListener = listener;
    }

    public int startPusher(String rtmpURL) {
        mPushUrl = rtmpURL;
        mPushing = true;
        return 0;
    }

    public void stopPusher() {
        mPushing = false;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        stopCameraPreview(false);
        mPreviewView = view;
        if (view != null) {
            view.setPusher(this);
        }
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        if (mPreviewView != null) {
            mPreviewView.setPusher(null);
            mPreviewView = null;
        }
    }

    public void switchCamera() {
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public boolean isPushing() {
        return mPushing;
    }
}
