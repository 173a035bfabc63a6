package com.qualarex.brucezh.nmc.widgets.timer;

import android.os.CountDownTimer;

/**
 * A countdown with one tick a second that reports to a DownTimerListener.
 */
public class DownTimer {

    private DownTimerListener mListener;
    private CountDownTimer mTimer;

    public void setListener(DownTimerListener listener) {
        mListener = listener;
    }

    /**
     * Starts counting down: onTick at once and then every second with the ms left, onFinish at
     * the end. A countdown still running is cancelled.
     *
     * @param millisInFuture length of the countdown in ms
     */
    public void startDown(long millisInFuture) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }
}
