// Stand-in for the Tencent live-video SDK (com.tencent.rtmp), a camera, streaming and rendering
// device that is not served. Written for this project from its callers; only the members they
// use. It connects to no stream server and renders nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays a live stream or a video file into a TXCloudVideoView. The stand-in keeps what it was
 * asked to play and its play state; after startPlay it reports PLAY_EVT_PLAY_BEGIN on the main
 * thread, then, for a video on demand, PLAY_EVT_PLAY_PROGRESS once a second while playing. It
 * cannot know a video's length, so EVT_PLAY_DURATION is 0.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mPlayerView;
    private ITXLivePlayListener mPlayListener;
    private String mPlayUrl;
    private int mPlayType = -1;
    private boolean mStarted;
    private boolean mPaused;
    private int mPosition;

    private final Runnable mBegin = new Runnable() {
        @Override
        public void run() {
            report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
            scheduleProgress();
        }
    };

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            mPosition++;
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
            scheduleProgress();
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (mPlayerView != null) {
            mPlayerView.setPlayer(null);
        }
        mPlayerView = view;
        if (view != null) {
            view.setPlayer(this);
        }
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mPlayListener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        mHandler.removeCallbacks(mBegin);
        mHandler.removeCallbacks(mProgress);
        mPlayUrl = playUrl;
        mPlayType = playType;
        mStarted = true;
        mPaused = false;
        mPosition = 0;
        mHandler.post(mBegin);
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        mHandler.removeCallbacks(mBegin);
        mHandler.removeCallbacks(mProgress);
        mStarted = false;
        mPaused = false;
        return 0;
    }

    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mProgress);
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            scheduleProgress();
        }
    }

    /** Moves to a position, in seconds. */
    public int seek(int time) {
        mPosition = time;
        return 0;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public boolean isPlaying() {
        return mStarted && !mPaused;
    }

    private void scheduleProgress() {
        if (isPlaying() && mPlayType != PLAY_TYPE_LIVE_RTMP) {
            mHandler.removeCallbacks(mProgress);
            mHandler.postDelayed(mProgress, 1000);
        }
    }

    private void report(int event) {
        if (mPlayListener == null) {
            return;
        }
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, mPosition);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, 0);
        mPlayListener.onPlayEvent(event, param);
    }
}
