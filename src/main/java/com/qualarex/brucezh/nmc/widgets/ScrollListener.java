package com.qualarex.brucezh.nmc.widgets;

/**
 * Description: Scroll listener
 */
public interface ScrollListener {

    /**
     * On Scroll Change
     *
     * @param x x
     * @param y y
     * @param oldx old x
     * @param oldy old y
     */
    void onScrollChange(int x,int y,int oldx,int oldy);
}
