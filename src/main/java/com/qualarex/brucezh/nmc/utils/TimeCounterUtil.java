/*
 * Counts seconds on the main thread. startCount shows the current value and schedules mTick, which
 * each second increments mTime, redraws the view, tells the listener and reposts itself. stopCount
 * removes the pending tick, so the count pauses and mTime is kept for the next start. Nothing
 * resets mTime.
 */
package com.qualarex.brucezh.nmc.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts elapsed seconds while started, shows them in the TextView ("mm:ss", or "hh:mm:ss" in
 * full-time mode) and reports each new value. stopCount pauses; startCount goes on from there.
 */
public class TimeCounterUtil {

    private final TextView mCounterView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnTimeChangeListener mListener;
    private boolean mFullTime;
    private boolean mCounting;
    private int mTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTime++;
            mCounterView.setText(toTimeStr(mTime));
            if (mListener != null) {
                mListener.onTimeChange(mTime);
            }
            // Reposting itself keeps the chain going until stopCount removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public TimeCounterUtil(TextView counterView) {
        mCounterView = counterView;
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        mListener = listener;
    }

    public void setFullTime(boolean fullTime) {
        mFullTime = fullTime;
    }

    public String toTimeStr(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (mFullTime) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        // Short mode folds hours into minutes: 3725 s gives hours 1, minutes 2 and secs 5, so it
        // shows "62:05", while full mode shows "01:02:05".
        return String.format(Locale.CHINA, "%02d:%02d", hours * 60 + minutes, secs);
    }

    public void startCount() {
        // Without this guard a second start would schedule a second tick chain and count twice as
        // fast.
        if (mCounting) {
            return;
        }
        mCounting = true;
        mCounterView.setText(toTimeStr(mTime));
        // The first increment comes a full second later, so the view first shows mTime itself.
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopCount() {
        mCounting = false;
        mHandler.removeCallbacks(mTick);
    }

    public interface OnTimeChangeListener {
        void onTimeChange(int newTime);
    }
}
