/*
 * dispatchTouchEvent watches each gesture before the pull-to-refresh frame sees it: the down point
 * is stored, a move is judged sideways once it passes the touch slop, and from then on, or after a
 * child asked not to be intercepted, moves go straight to the children unless a pull is already
 * under way.
 */
package com.qualarex.brucezh.nmc.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh frame that leaves sideways drags to its children (banners, horizontal lists),
 * and also every drag whose child asked its parents not to intercept.
 */
public class PtrClassicLayoutCompat extends PtrClassicFrameLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontalMove;
    private boolean mChildDisallowIntercept;

    public PtrClassicLayoutCompat(Context context) {
        this(context, null);
    }

    public PtrClassicLayoutCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicLayoutCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so dispatchTouchEvent can hand later moves to the children; it is reset on each
        // ACTION_DOWN, so a child must ask again for every gesture.
        mChildDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mHorizontalMove = false;
                mChildDisallowIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isPulling() && !mHorizontalMove) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // Once true it stays true for the gesture. With a slop of 16, dx 20 and dy 10
                    // is sideways; dx 20 and dy 25 is not, and is judged again on the next move.
                    mHorizontalMove = dx > mTouchSlop && dx > dy;
                }
                // A pull already in progress keeps its moves, so a refresh drag is not cut off by
                // a later sideways wobble.
                if (!isPulling() && (mHorizontalMove || mChildDisallowIntercept)) {
                    return dispatchTouchEventToChildren(ev);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
