package com.qualarex.brucezh.nmc.utils.listener;

import android.support.v4.view.ViewPager;

/**
 * A page-change listener for those who only want the selected page.
 */
public abstract class SampleOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onPageSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public abstract void onPageSelect(int position);
}
