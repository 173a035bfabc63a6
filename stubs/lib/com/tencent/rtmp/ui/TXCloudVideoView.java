// Stand-in for the Tencent live-video SDK (com.tencent.rtmp), a camera, streaming and rendering
// device that is not served. Written for this project from its callers; only the members they
// use. It connects to no stream server and renders nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

/**
 * The view a TXLivePlayer plays into or a TXLivePusher previews into. In the stand-in a plain
 * FrameLayout that knows which player or pusher is attached to it.
 */
public class TXCloudVideoView extends FrameLayout {

    private TXLivePlayer mPlayer;
    private TXLivePusher mPusher;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by TXLivePlayer.setPlayerView. */
    public void setPlayer(TXLivePlayer player) {
        mPlayer = player;
    }

    /** The player that plays into this view, or null. */
    public TXLivePlayer getPlayer() {
        return mPlayer;
    }

    /** Called by TXLivePusher.startCameraPreview / stopCameraPreview. */
    public void setPusher(TXLivePusher pusher) {
        mPusher = pusher;
    }

    /** The pusher that previews into this view, or null. */
    public TXLivePusher getPusher() {
        return mPusher;
    }

    public void onDestroy() {
        mPlayer = null;
        mPusher = null;
    }
}
