/*
 * setAdapter registers a data observer, and every adapter change rebuilds all children through
 * fillItems; onMeasure and onLayout then place them left to right and work out mMaxScrollX, the
 * furthest scroll the row allows. Touches are split between onInterceptTouchEvent, which takes a
 * gesture from the items once it moves sideways past the touch slop, and onTouchEvent, which
 * scrolls by finger deltas and on release starts an OverScroller fling that computeScroll plays
 * out frame by frame. Scrolling by drag, fling and setSelection stays within 0 and mMaxScrollX.
 */
package com.qualarex.brucezh.nmc.widgets.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its items out in one row and scrolls sideways. A tap on an item goes through
 * performItemClick to the OnItemClickListener. All items are made at once, which suits the short
 * lists it shows (menu entries, pioneers).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * A change and an invalidation both rebuild every item from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    /**
     * How far the row reaches past the view's width, set in onLayout; 0 when everything fits.
     */
    private int mMaxScrollX;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter must stop calling this view's observer.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A running fling or the old scroll offset would otherwise carry over to the new items.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        fillItems();
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Child index equals adapter position, since each item has one child; positions out of
        // range are ignored.
        if (position >= 0 && position < getChildCount()) {
            // Brings the item's left edge to the padding, but no further than the end: an item at
            // left 500 with padding 10 and mMaxScrollX 300 scrolls to 300.
            scrollTo(Math.min(getChildAt(position).getLeft() - getPaddingLeft(), mMaxScrollX), 0);
        }
    }

    /**
     * Makes one child view an item, in adapter order, reusing the present views.
     */
    private void fillItems() {
        int count = getCount();
        // The current children are offered back to the adapter as convert views at the same index.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // The InLayout variants add and remove without a layout request each; one requestLayout
        // follows at the end.
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            final View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            final int position = i;
            // Replaces any click listener the adapter set on the item view; position is captured
            // per item so a tap reports the index it was built for.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(child, position, mAdapter.getItemId(position));
                }
            });
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Items without layout params get the ViewGroup defaults, wrap content both ways,
                // so onMeasure can read lp for every child.
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int innerHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Fixed widths are exact; WRAP_CONTENT and MATCH_PARENT both leave the width open, so
            // an item takes its natural width in the row.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                // An exact height of 200 with 10 px top and bottom padding makes a MATCH_PARENT
                // item exactly 180 tall.
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // The row is as tall as its tallest item plus padding, then fitted to the height spec.
        int height = maxChildHeight + getPaddingTop() + getPaddingBottom();
        // The width comes from the spec, not from the items, whose total can be wider; that excess
        // is what scrolling covers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Items sit side by side from the left padding, tops aligned, each starting where the
            // previous one ends.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Content right edge plus right padding minus the view width: three items 120 wide, no
        // padding, in a 300-wide view give 360 − 300 = 60.
        mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        // If items shrank or went away, the old offset is pulled back into range.
        if (getScrollX() > mMaxScrollX) {
            scrollTo(mMaxScrollX, 0);
        }
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch on a running fling catches it: the gesture is taken at once as a drag
                // instead of reaching the item underneath.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Sideways movement past the slop takes the gesture from the item under the
                // finger; until then taps still reach the items.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // One tracker per gesture, fed every event and released in endDrag.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mScroller.forceFinished(true);
                // Claims the gesture when ACTION_DOWN lands here, e.g. on empty space beyond the
                // items.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev);
                }
                if (mDragging) {
                    // Last x minus current x: the finger moving left from 200 to 180 gives dx 20,
                    // so scrollX grows by 20 and the content follows the finger.
                    int dx = (int) (mLastX - ev.getX());
                    mLastX = ev.getX();
                    scrollTo(Math.max(0, Math.min(mMaxScrollX, getScrollX() + dx)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Pixels per second, capped at the maximum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Negated because a finger moving right, a positive velocity, must lower
                        // scrollX; the fling is bounded to 0 and mMaxScrollX.
                        mScroller.fling(getScrollX(), 0, -velocity, 0, 0, mMaxScrollX, 0, 0);
                        postInvalidateOnAnimation();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
        }
        return true;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        // Restarting from the current x keeps the first scroll step from jumping by the slop
        // distance.
        mLastX = ev.getX();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // Stops parents intercepting for the rest of the gesture; PtrClassicLayoutCompat
            // records this and passes the moves on to its children.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the scroller's position and asks for the next until the fling
            // ends.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A negative direction asks about scrolling back toward the start, any other toward
        // mMaxScrollX.
        return direction < 0 ? getScrollX() > 0 : getScrollX() < mMaxScrollX;
    }
}
