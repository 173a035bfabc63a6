package com.qualarex.brucezh.nmc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The three activity tabs (organisation life, volunteer service, live online). The tab views are
 * set by PartyBuildActive, so no page titles are given.
 */
public class PartyBuildAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;

    public PartyBuildAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
