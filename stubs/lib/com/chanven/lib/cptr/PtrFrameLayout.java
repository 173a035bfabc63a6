// Stand-in for the CommonPullToRefresh (com.chanven.lib:cptr) library, which is not served.
// Written for this project from its callers; only the members they use.
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view and an optional header above it. Pulling the content down past the
 * refresh offset and letting go starts a refresh (PtrHandler.onRefreshBegin); refreshComplete()
 * brings the header back. With load-more enabled, a ListView, GridView or RecyclerView content
 * that is scrolled to its end calls OnLoadMoreListener.loadMore().
 */
public class PtrFrameLayout extends ViewGroup {

    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private static final int FRAME_DELAY = 16;

    private byte mStatus = PTR_STATUS_INIT;
    private View mHeaderView;
    private View mContent;
    private int mHeaderHeight;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mKeepHeaderWhenRefresh = true;

    private final int mTouchSlop;
    private float mDownY;
    private float mPullStartY;
    private int mPullStartPos;
    private boolean mUnderTouch;
    private boolean mPulling;
    private final ScrollChecker mScrollChecker;

    private boolean mLoadMoreEnable;
    private boolean mAutoLoadMoreEnable = true;
    private boolean mLoadingMore;
    private boolean mHasMore = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mScrollListenerSet;
    private TextView mFooterView;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollChecker = new ScrollChecker();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count == 1) {
            mContent = getChildAt(0);
        } else if (count >= 2) {
            mHeaderView = getChildAt(0);
            mContent = getChildAt(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScrollChecker.abort();
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPtrIndicator.getCurrentPosY();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset - mHeaderHeight;
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---------------------------------------------------------------- settings

    public void setHeaderView(View header) {
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header, 0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    void removePtrUIHandler(PtrUIHandler handler) {
        mPtrUIHandlers.remove(handler);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /**
     * false: a refresh starts when the finger lets go past the offset, not while it pulls.
     */
    public boolean isPullToRefresh() {
        // This stub always returns false. The library returns its own pull-to-refresh setting,
        // which is false by default.
        return false;
    }

    public int getOffsetToRefresh() {
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    // ---------------------------------------------------------------- refresh

    /**
     * Starts a refresh without a pull: the header comes down and onRefreshBegin is called.
     *
     * @param atOnce true puts the header in place at once, false scrolls it down
     */
    public void autoRefresh(boolean atOnce) {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        if (mKeepHeaderWhenRefresh) {
            if (atOnce) {
                updatePos(mHeaderHeight);
            } else {
                mScrollChecker.tryToScrollTo(mHeaderHeight, mDurationToClose);
            }
        }
        startRefresh();
    }

    /**
     * Ends the refresh that is running: the header shows its complete state and goes back up.
     */
    public void refreshComplete() {
        // This stub completes the refresh at once. The library first waits until the refresh has
        // lasted a minimum loading time.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        if (mUnderTouch) {
            return;
        }
        if (mPtrIndicator.getCurrentPosY() == 0) {
            reset();
        } else {
            mScrollChecker.tryToScrollTo(0, mDurationToCloseHeader);
        }
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIReset(this);
        }
    }

    private void onRelease() {
        int pos = mPtrIndicator.getCurrentPosY();
        if (mStatus == PTR_STATUS_PREPARE && pos >= getOffsetToRefresh()) {
            startRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh) {
            mScrollChecker.tryToScrollTo(mHeaderHeight, mDurationToClose);
        } else {
            mScrollChecker.tryToScrollTo(0, mDurationToClose);
        }
    }

    /**
     * Moves the header and the content so that the header is pulled down by {@code to} pixels.
     */
    private void updatePos(int to) {
        if (to < 0) {
            to = 0;
        }
        int current = mPtrIndicator.getCurrentPosY();
        if (to == current) {
            return;
        }
        mPtrIndicator.setCurrentPos(to);
        if (current == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(to - current);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(to - current);
        }
        invalidate();
        for (PtrUIHandler handler : new ArrayList<>(mPtrUIHandlers)) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mPtrIndicator);
        }
        if (to == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            reset();
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScrollChecker.abort();
                mUnderTouch = true;
                mPulling = false;
                mDownY = e.getY();
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    float dy = e.getY() - mDownY;
                    int pos = mPtrIndicator.getCurrentPosY();
                    boolean canPullDown = pos > 0 || (mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
                    if (Math.abs(dy) <= mTouchSlop || (dy > 0 && !canPullDown) || (dy < 0 && pos == 0)) {
                        return super.dispatchTouchEvent(e);
                    }
                    mPulling = true;
                    mPullStartY = mDownY + (dy > 0 ? mTouchSlop : -mTouchSlop);
                    mPullStartPos = pos;
                    sendToChildren(e, MotionEvent.ACTION_CANCEL);
                }
                int to = mPullStartPos + (int) ((e.getY() - mPullStartY) / mResistance);
                updatePos(to);
                if (to <= 0 && e.getY() < mPullStartY) {
                    // the header is back at the top: the rest of the gesture scrolls the content
                    mPulling = false;
                    mDownY = e.getY();
                    sendToChildren(e, MotionEvent.ACTION_DOWN);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                    return true;
                }
                if (mPtrIndicator.getCurrentPosY() > 0) {
                    onRelease();
                }
                return super.dispatchTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Hands an event to the children without the pull handling of this frame.
     */
    public boolean dispatchTouchEventToChildren(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    /**
     * true while a finger drags the header.
     */
    protected boolean isPulling() {
        return mPulling;
    }

    private void sendToChildren(MotionEvent e, int action) {
        MotionEvent event = MotionEvent.obtain(e);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }

    // ---------------------------------------------------------------- load more

    /**
     * Turns load-more on or off. On needs a ListView, GridView or RecyclerView content; a ListView
     * gets a footer that shows the load-more state and loads on a tap.
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        if (loadMoreEnable) {
            if (!(mContent instanceof AbsListView) && !(mContent instanceof RecyclerView)) {
                throw new IllegalStateException("unSupported contentView !");
            }
            installLoadMore();
            mHasMore = true;
        } else {
            if (mFooterView != null && mContent instanceof ListView) {
                ((ListView) mContent).removeFooterView(mFooterView);
                mFooterView = null;
            }
            mLoadingMore = false;
        }
        mLoadMoreEnable = loadMoreEnable;
        updateFooter();
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * true (default): reaching the end loads more; false: only a tap on the footer does.
     */
    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        mAutoLoadMoreEnable = autoLoadMoreEnable;
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Ends the load-more that is running.
     *
     * @param hasMore false when there is nothing more to load
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        updateFooter();
    }

    public void setNoMoreData() {
        mHasMore = false;
        updateFooter();
    }

    private void installLoadMore() {
        if (mContent instanceof ListView && mFooterView == null) {
            mFooterView = new TextView(getContext());
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mFooterView.setPadding(padding, padding, padding, padding);
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setTextColor(Color.GRAY);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreEnable && !mLoadingMore && mHasMore) {
                        loadMore();
                    }
                }
            });
            ((ListView) mContent).addFooterView(mFooterView, null, false);
        }
        if (mScrollListenerSet) {
            return;
        }
        mScrollListenerSet = true;
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int items = totalItemCount;
                    if (view instanceof ListView) {
                        items -= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
                    }
                    checkLoadMore(items > 0 && firstVisibleItem + visibleItemCount >= totalItemCount);
                }
            });
        } else {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    checkLoadMore(adapter != null && adapter.getItemCount() > 0
                            && !recyclerView.canScrollVertically(1));
                }
            });
        }
    }

    private void checkLoadMore(boolean atEnd) {
        if (atEnd && mLoadMoreEnable && mAutoLoadMoreEnable && !mLoadingMore && mHasMore) {
            loadMore();
        }
    }

    private void loadMore() {
        if (mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        updateFooter();
        // not from inside the list's layout pass
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.loadMore();
                }
            }
        });
    }

    private void updateFooter() {
        if (mFooterView == null) {
            return;
        }
        if (mLoadingMore) {
            mFooterView.setText("正在加载...");
        } else if (!mHasMore) {
            mFooterView.setText("没有更多数据了");
        } else if (mAutoLoadMoreEnable) {
            mFooterView.setText("加载更多...");
        } else {
            mFooterView.setText("点击加载更多");
        }
    }

    // ---------------------------------------------------------------- header animation

    /**
     * Moves the header to a position over a duration, one frame every FRAME_DELAY ms.
     */
    private class ScrollChecker implements Runnable {

        private final Scroller mScroller = new Scroller(getContext());
        private boolean mRunning;

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                updatePos(mScroller.getCurrY());
                postDelayed(this, FRAME_DELAY);
            } else {
                mRunning = false;
            }
        }

        void tryToScrollTo(int to, int duration) {
            abort();
            int current = mPtrIndicator.getCurrentPosY();
            if (current == to) {
                return;
            }
            mScroller.startScroll(0, current, 0, to - current, duration);
            mRunning = true;
            postDelayed(this, FRAME_DELAY);
        }

        void abort() {
            if (mRunning) {
                removeCallbacks(this);
                mScroller.forceFinished(true);
                mRunning = false;
            }
        }
    }
}
