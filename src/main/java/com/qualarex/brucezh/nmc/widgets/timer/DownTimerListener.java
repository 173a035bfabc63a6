package com.qualarex.brucezh.nmc.widgets.timer;

/**
 * Description: Down Timer Listener,this is for text view display
 *
 */
public interface DownTimerListener {

    /**
     * listener when timer coming
     * @param millisUntilFinished long
     */
    void onTick(long millisUntilFinished);

    /**
     * finish listener when timer run over
     */
    void onFinish();
}
