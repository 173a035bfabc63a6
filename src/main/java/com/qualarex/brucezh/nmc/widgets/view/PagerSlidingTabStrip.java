/*
 * Draws a horizontally scrolling row of text tabs bound to a ViewPager, with a light underline and
 * a coloured indicator under the current tab. setViewPager rebuilds one TextView per adapter page
 * inside mTabsContainer and registers mPageListener. Scroll callbacks store the page and the
 * fraction scrolled, which onDraw uses to slide the indicator between neighbouring tabs, while a
 * page selection recolours the tabs and centres the chosen one. Until setViewPager has added tabs,
 * the strip draws nothing of its own.
 */
package com.qualarex.brucezh.nmc.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one tab a page titled by the adapter's getPageTitle. A tap on
 * a tab selects its page; a line under the tabs follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * SELECTED_COLOR is used both for the selected tab's text and for the indicator; every other
     * tab gets NORMAL_COLOR.
     */
    private static final int SELECTED_COLOR = 0xFFD93A30;
    private static final int NORMAL_COLOR = 0xFF333333;

    /**
     * The only child of this scroll view; its children are the tabs in page order, so a child
     * index equals a page position, which updateTabs and onDraw rely on.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes are converted from dp to pixels: at density 2 the indicator is 6 px, the underline 2
     * px and the tab padding 32 px; the underline is kept at least 1 px so a density below 1
     * cannot make it vanish.
     */
    private final int mIndicatorHeight;
    private final int mUnderlineHeight;
    private final int mTabPadding;

    private ViewPager mPager;
    /**
     * Page at the left edge of the current scroll, with mCurrentPositionOffset as the fraction
     * from 0 up to 1 already scrolled toward the next page.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // Called repeatedly while the pager drags or settles, so storing the values and
            // redrawing moves the indicator frame by frame.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Selection only recolours and centres the tabs; the indicator's position comes from
            // onPageScrolled.
            updateTabs(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to the strip's width when the tabs are narrower, so their equal
        // weights spread them across it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the underline and indicator would
        // never be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mUnderlineHeight = Math.max(1, (int) density);
        mTabPadding = (int) (16 * density);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager keeps its page events from moving this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);

        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives no tabs, and onDraw then returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Weight 1 with wrapped width splits any spare space equally; if the titles are wider
            // than the strip, it scrolls instead.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // The indicator starts under the pager's current page with no partial scroll.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabs(mCurrentPosition);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        // Guards against a selected page that has no tab, for example when there are no tabs at
        // all.
        if (selected < mTabsContainer.getChildCount()) {
            View tab = mTabsContainer.getChildAt(selected);
            // Centres the tab: with a strip 360 px wide and a tab 120 px wide starting at 600, the
            // target scroll is 600 - (360 - 120) / 2 = 480.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(Color.LTGRAY);
        // The underline spans the whole container rather than the visible width, so it continues
        // under tabs scrolled out of view.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates toward the next tab: tabs at 0–120 and 120–300 with offset 0.25 give left 0
        // + 120 × 0.25 = 30 and right 120 + 180 × 0.25 = 165.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        mPaint.setColor(SELECTED_COLOR);
        // Drawn after the underline so the indicator covers it along the bottom edge.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }
}
