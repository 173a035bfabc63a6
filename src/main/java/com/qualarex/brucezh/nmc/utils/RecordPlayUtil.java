/*
 * Plays a voice clip through the instance returned by MusicPlayer.getInstance while counting its
 * length down on a TextView. startPlay keeps the label and duration, starts playback and starts a
 * CountDownTimerUtil for that many seconds. stopPlay stops playback, writes the full length back
 * to the label and cancels the timer. The end of the countdown goes to an optional
 * OnTimeFinishListener, separately from the player's own finish listener.
 */
package com.qualarex.brucezh.nmc.utils;

import android.widget.TextView;

public class RecordPlayUtil {

    private static final String TAG = RecordPlayUtil.class.getSimpleName();
    private MusicPlayer mPlayer;
    private TextView time;
    private String duration;
    private CountDownTimerUtil mCountDownUtil;

    public RecordPlayUtil(){
        mPlayer = MusicPlayer.getInstance();
    }

    /**
     * duration is whole seconds as text; a non-numeric value makes Integer.parseInt throw after
     * playback has already started.
     */
    public RecordPlayUtil startPlay(TextView time, String voiceUrl, String duration) {
        this.time = time;
        this.duration = duration;
        playMusic(voiceUrl);
        timeCountDown(time, duration);
        return this;
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
        if (time != null && duration != null) {
            time.setText(Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration);
        }
        timeCancel();
    }

    private void playMusic(String voiceUrl) {
        mPlayer.startPlay(voiceUrl);
    }

    public void setOnPlayFinishedListener(MusicPlayer.OnPlayFinishedListener onPlayFinishedListener) {
        if (mPlayer != null) {
            mPlayer.setOnPlayFinishedListener(onPlayFinishedListener);
        }
    }

    private void timeCountDown(final TextView time, String duration) {
        // Cancels any earlier countdown first so two timers never write to the same label.
        timeCancel();
        time.setText(getFormatDuration(duration));
        // Seconds to milliseconds: "15" gives 15000.
        mCountDownUtil = new CountDownTimerUtil(Integer.parseInt(duration) * 1000, time);
        mCountDownUtil.setOnFinishListener(new CountDownTimerUtil.OnFinishListener() {
            @Override
            public void onFinish() {
                if (mOnTimeFinishListner != null) {
                    mOnTimeFinishListner.onTimeFinish();
                }
            }
        });
        mCountDownUtil.start();
    }

    public void timeCancel(){
        if (mCountDownUtil != null) {
            mCountDownUtil.cancel();
        }
    }

    /**
     * Zero-pads one-digit seconds: "7" gives "00:07", "42" gives "00:42".
     */
    public static String getFormatDuration(String duration) {
        return Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration;
    }

    public interface OnTimeFinishListener{
        void onTimeFinish();
    }

    private OnTimeFinishListener mOnTimeFinishListner;

    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener){
        mOnTimeFinishListner = onTimeFinishListener;
    }



}
