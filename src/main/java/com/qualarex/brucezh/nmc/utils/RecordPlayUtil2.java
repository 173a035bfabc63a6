/*
 * Plays a voice clip through the instance from MusicPlayer.getInstance and runs a countdown of its
 * length. Each tick and the finish are relayed to the OnTimeCountDownListener given to the
 * constructor, which must update any display itself. startPlay sets the label to the full length,
 * starts playback and starts the countdown. This class registers itself as the countdown's tick
 * listener and passes both events on. stopPlay cancels the countdown, stops playback and writes
 * the full length back to the label.
 */
package com.qualarex.brucezh.nmc.utils;

import android.widget.TextView;

public class RecordPlayUtil2 implements CountDownTimerUtil2.OnTickListener{

    private static final String TAG = RecordPlayUtil2.class.getSimpleName();
    private MusicPlayer mPlayer;
    private TextView time;
    private String duration;
    private CountDownTimerUtil2 mCountDownUtil;

    //event
    private OnTimeCountDownListener mCountDownListener;

    /**
     * onTick receives the milliseconds left, as passed on from CountDownTimerUtil2.
     */
    public interface OnTimeCountDownListener{
        void onTick(long millis);
        void onFinish();
    }

    /**
     * The listener may be null; ticks and the finish are then dropped.
     */
    public RecordPlayUtil2(OnTimeCountDownListener countDownListener){
        mPlayer = MusicPlayer.getInstance();
        mCountDownListener = countDownListener;
    }

    public RecordPlayUtil2 startPlay(TextView time, String voiceUrl, String duration) {
        this.time = time;
        this.duration = duration;
        playMusic(voiceUrl);
        timeCountDown(time, duration);
        return this;
    }

    /**
     * Stops the playback and its countdown, so no more ticks arrive.
     */
    public void stopPlay() {
        timeCancel();
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
        // Restores the full length, e.g. "5" as "00:05", but only if startPlay ran before.
        if (time != null && duration != null) {
            time.setText(Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration);
        }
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

        time.setText(getFormatDuration(duration));
        // The countdown comes from CountDownTimerUtil2.getInstance with the length in
        // milliseconds, "15" giving 15000.
        mCountDownUtil = CountDownTimerUtil2.getInstance(Integer.parseInt(duration) * 1000);
        // Setting this object as the tick listener routes ticks and the finish into onTick and
        // onFinish below.
        mCountDownUtil.setOnTickListener(this);
        mCountDownUtil.start();
    }

    private String getFormatTime(long time) {
        return time < 10 ? "00:0" + time : "00:" + time;
    }

    public void timeCancel(){
        if (mCountDownUtil != null) {
            mCountDownUtil.cancel();
        }
    }

    /**
     * Seconds as text, shown as "00:07" or "00:42"; "00:00" when there are none.
     */
    public static String getFormatDuration(String duration) {
        if (!Check.checkStringNotNull(duration)) {
            return "00:00";
        }
        return Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(mCountDownListener != null){
            mCountDownListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if(mCountDownListener != null){
            mCountDownListener.onFinish();
        }
    }
}
