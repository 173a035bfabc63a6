package com.qualarex.brucezh.nmc.utils;

import android.os.CountDownTimer;

/**
 * A one-second countdown that hands its ticks and its end to a listener. Only one runs at a time
 * (there is one voice player): getInstance cancels the previous countdown.
 */
public class CountDownTimerUtil2 extends CountDownTimer {

    private static CountDownTimerUtil2 sInstance;
    private OnTickListener mOnTickListener;

    private CountDownTimerUtil2(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    public static synchronized CountDownTimerUtil2 getInstance(long millisInFuture) {
        if (sInstance != null) {
            sInstance.cancel();
        }
        sInstance = new CountDownTimerUtil2(millisInFuture);
        return sInstance;
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        mOnTickListener = onTickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mOnTickListener != null) {
            mOnTickListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mOnTickListener != null) {
            mOnTickListener.onFinish();
        }
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
