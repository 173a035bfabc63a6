/*
 * The setters only store options and return the banner for chaining; start() turns the image list
 * into pages, a fresh adapter and the dots, then arms mPlayTask on the handler. mPlaying records
 * whether playing is wanted: a touch or detaching from the window only drops the pending task, and
 * a release or reattach posts it again while mPlaying holds, whereas stopAutoPlay clears it. Page
 * changes from swipes and from the task alike reach updateIndicator through the pager's listener.
 */
package com.qualarex.brucezh.nmc.widgets.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel over a ViewPager: one page an image, drawn by the ImageLoaderInterface,
 * moving on by itself every delay time (and back to the first after the last) while it is not
 * touched. With the circle style a row of dots shows the current page. A tap on a page calls
 * OnBannerClickListener with the page's 1-based position.
 */
public class Banner extends FrameLayout {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private final List<View> mPages = new ArrayList<>();

    private int mBannerStyle = CIRCLE_INDICATOR;
    private ImageLoaderInterface mImageLoader;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private OnBannerClickListener mListener;
    private boolean mPlaying;

    /**
     * Advances one page and wraps: with 3 pages, index 2 goes to 0. With one page or none it
     * neither moves nor reposts, so the chain ends.
     */
    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        // The pager fills the frame; the dots row is added after it, so it draws on top, pinned to
        // the bottom.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        int padding = dp(8);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Keeps the dots in step with the page shown, whether it was swiped or moved by mPlayTask.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(int value) {
        // Truncates to whole pixels: 8 dp at density 1.5 is 12 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * @param bannerStyle CIRCLE_INDICATOR shows the dots, NOT_INDICATOR none
     */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    /** Time a page stays before the next, in ms. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    /** The images (urls, files, ...) handed to the image loader; start() shows them. */
    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    /**
     * Makes one page an image, shows the first and starts playing.
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        // Drops any task still pending from an earlier start before the page list it reads is
        // replaced.
        stopAutoPlay();
        mPages.clear();
        for (int i = 0; i < mImages.size(); i++) {
            // mImageLoader is a raw ImageLoaderInterface, hence the suppressed unchecked warning;
            // with any images it must be set before start().
            View page = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImages.get(i), page);
            // One-based: the first image reports position 1.
            final int position = i + 1;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            mPages.add(page);
        }
        // The adapter gets its own copy, so clearing mPages on a later start() does not change the
        // list it is using.
        mViewPager.setAdapter(new BannerAdapter(new ArrayList<>(mPages)));

        mIndicator.removeAllViews();
        // No dots for a single page or with NOT_INDICATOR; updateIndicator then has no children to
        // colour.
        if (mBannerStyle == CIRCLE_INDICATOR && mPages.size() > 1) {
            for (int i = 0; i < mPages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
                lp.leftMargin = lp.rightMargin = dp(4);
                mIndicator.addView(dot, lp);
            }
        }
        // Lights the first dot, the page a new adapter opens on.
        updateIndicator(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one task pending, however often this is called.
        mHandler.removeCallbacks(mPlayTask);
        // Set even when autoplay is off or there is one page, so the wish to play survives touches
        // and detaching.
        mPlaying = true;
        if (mAutoPlay && mPages.size() > 1) {
            mHandler.postDelayed(mPlayTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        // Cleared so a later touch release or reattach does not resume playing.
        mPlaying = false;
        mHandler.removeCallbacks(mPlayTask);
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Opaque white for the current page, white at alpha 0x88 for the rest.
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // no page change under the finger
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the pending task is dropped; mPlaying stays as it was, so the release below
                // can restart.
                mHandler.removeCallbacks(mPlayTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPlaying) {
                    // Restarts with the full delay time, counted from the release.
                    startAutoPlay();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after onDetachedFromWindow removed the task, unless playing was stopped.
        if (mPlaying) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the handler from moving pages of a banner that is off the window; mPlaying is kept
        // for reattaching.
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }

    private static class BannerAdapter extends PagerAdapter {

        private final List<View> mViews;

        BannerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in the list, so the pager can add it again when the page comes back
            // into range.
            container.removeView((View) object);
        }
    }
}
