/*
 * Supplies fragments from a list to FragmentPagerAdapter, which calls getItem only for a position
 * it has no fragment for yet. The page count is the list size, or zero for a null list.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class SubPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference and indexed by page position.
     */
    private List<Fragment> mFragmentList;

    public SubPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
