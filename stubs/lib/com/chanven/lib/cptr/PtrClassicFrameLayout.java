// Stand-in for the CommonPullToRefresh (com.chanven.lib:cptr) library, which is not served.
// Written for this project from its callers; only the members they use. Its strings
// (cube_ptr_*) are in src/main/res/values/stubs_cptr.xml.
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.qualarex.brucezh.nmc.R;

/**
 * A PtrFrameLayout that comes with a plain header (a spinner and a text) when its XML gives
 * none. setHeaderView replaces that header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private ClassicHeader mClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getHeaderView() == null) {
            mClassicHeader = new ClassicHeader(getContext());
            setHeaderView(mClassicHeader);
            addPtrUIHandler(mClassicHeader);
        }
    }

    @Override
    public void setHeaderView(View header) {
        if (mClassicHeader != null && header != mClassicHeader) {
            removePtrUIHandler(mClassicHeader);
            mClassicHeader = null;
        }
        super.setHeaderView(header);
    }

    /**
     * This stub's header is only a spinner and one line of text. The library's classic header also
     * has a turning arrow and a last-update time.
     */
    private static class ClassicHeader extends LinearLayout implements PtrUIHandler {

        private final ProgressBar mProgressBar;
        private final TextView mTitle;

        ClassicHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setVisibility(GONE);
            addView(mProgressBar);
            mTitle = new TextView(context);
            mTitle.setTextColor(Color.GRAY);
            addView(mTitle);
        }

        private void showPullDown() {
            mProgressBar.setVisibility(GONE);
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(R.string.cube_ptr_pull_down_to_refresh);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            showPullDown();
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            showPullDown();
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            mTitle.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            // Here the spinner is only hidden. The library's classic header shows a
            // refresh-complete text at this point.
            mProgressBar.setVisibility(GONE);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            if (!isUnderTouch || status != PTR_STATUS_PREPARE) {
                return;
            }
            int offset = frame.getOffsetToRefresh();
            if (indicator.getCurrentPosY() < offset && indicator.getLastPosY() >= offset) {
                showPullDown();
            } else if (indicator.getCurrentPosY() >= offset && indicator.getLastPosY() < offset) {
                mTitle.setText(R.string.cube_ptr_release_to_refresh);
            }
        }
    }
}
