package com.qualarex.brucezh.nmc.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts a voice clip down in its label, one tick a second ("00:07"); at the end the label shows
 * the full length again and the listener hears onFinish.
 */
public class CountDownTimerUtil extends CountDownTimer {

    private final TextView mLabel;
    private final long mMillisInFuture;
    private OnFinishListener mOnFinishListener;

    public CountDownTimerUtil(long millisInFuture, TextView label) {
        super(millisInFuture, 1000);
        mMillisInFuture = millisInFuture;
        mLabel = label;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mLabel.setText(format(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mLabel.setText(format(mMillisInFuture / 1000));
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }

    private static String format(long seconds) {
        return seconds < 10 ? "00:0" + seconds : "00:" + seconds;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
