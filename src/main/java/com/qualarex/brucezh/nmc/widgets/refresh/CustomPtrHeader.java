/*
 * Supplies a pull-to-refresh header for the cptr frame layout: it inflates its own layout, holds a
 * frame animation from the refreshing drawable and a title text, and changes both as the library
 * calls the PtrUIHandler hooks. Reset and prepare show the pull hint, refresh begin shows the
 * refreshing text and starts the animation, and completion shows the success text and stops it.
 * While the user drags, onUIPositionChange swaps between pull and release hints as the header
 * crosses the refresh offset.
 */
package com.qualarex.brucezh.nmc.widgets.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.qualarex.brucezh.nmc.R;

public class CustomPtrHeader extends FrameLayout implements PtrUIHandler{

    private TextView mTitleTextView;
    private RelativeLayout rlPtrHeader;
    private AnimationDrawable animationDrawable;
    private ImageView redFlag;

    public CustomPtrHeader(Context context) {
        this(context, null);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the layout is added under this FrameLayout and inflate returns
        // this, so the lookups below search the newly added children.
        View header = LayoutInflater.from(context).inflate(R.layout.custom_ptr_header,this, true);
        rlPtrHeader = (RelativeLayout) header.findViewById(R.id.rl_ptr_header);
        redFlag = (ImageView) header.findViewById(R.id.iv_refreshing_header);
        redFlag.setImageResource(R.drawable.refreshing);
        // The cast works only if the refreshing drawable is an animation-list, and it must follow
        // setImageResource so getDrawable returns that drawable.
        animationDrawable = (AnimationDrawable) redFlag.getDrawable();
        mTitleTextView = (TextView) header.findViewById(R.id.custom_ptr_header_title);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.pull_to_refresh);
        animationDrawable.stop();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.pull_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.refreshing);
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitleTextView.setText(R.string.refresh_succeed);
        animationDrawable.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Text changes only when the position crosses the offset between two updates. With an
        // offset of 100, moving from 95 to 105 under touch in PREPARE shows the release hint, and
        // moving back from 105 to 98 restores the pull hint; a position of exactly 100 matches
        // neither branch, so the next move off it decides.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mTitleTextView.setText(R.string.pull_to_refresh);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mTitleTextView.setText(R.string.release_to_refresh);
            }
        }
    }

    /**
     * show the release-to-refresh hint when not in pull-to-refresh mode
     * @param frame frame
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    /**
     * show the pull-down hint
     * @param frame frame
     */
    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        mTitleTextView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }
}
