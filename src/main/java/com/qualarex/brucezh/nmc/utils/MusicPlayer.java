/*
 * Plays one voice clip at a time through a single MediaPlayer held by the process-wide instance.
 * startPlay first releases any existing player, builds a new one and prepares it asynchronously,
 * and the prepared callback starts playback. On completion the player is released before the
 * finished listener is told. On an error, or a failed setDataSource, it is released and nothing is
 * reported. stopPlay is the one place that stops and releases, and it leaves mMediaPlayer null, so
 * a second call does nothing.
 */
package com.qualarex.brucezh.nmc.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One player for the voice clips (a URL or a file path): starting a clip stops the one playing.
 */
public class MusicPlayer {

    private static MusicPlayer instance;
    private MediaPlayer mMediaPlayer;
    private OnPlayFinishedListener mOnPlayFinishedListener;

    private MusicPlayer() {
    }

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public void setOnPlayFinishedListener(OnPlayFinishedListener onPlayFinishedListener) {
        mOnPlayFinishedListener = onPlayFinishedListener;
    }

    /**
     * Prepares the clip in the background and plays it when ready.
     */
    public void startPlay(String url) {
        // Releases the previous clip's player first, so two clips never overlap and no old player
        // is left unreleased.
        stopPlay();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Released before the listener runs, so a listener that starts the next clip gets
                // a fresh player.
                stopPlay();
                if (mOnPlayFinishedListener != null) {
                    mOnPlayFinishedListener.onPlayFinished();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlay();
                // Returning true marks the error as handled, so the finished listener is not told
                // on errors.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            // A player that is still preparing is not playing, so it is released without stop.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public interface OnPlayFinishedListener {
        void onPlayFinished();
    }
}
