// Stand-in for the CommonPullToRefresh (com.chanven.lib:cptr) library, which is not served.
// Written for this project from its callers; only the members they use.
package com.chanven.lib.cptr.indicator;

/**
 * How far the header is pulled down, in pixels, now and before the last move.
 */
public class PtrIndicator {

    private int mCurrentPos;
    private int mLastPos;

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }
}
