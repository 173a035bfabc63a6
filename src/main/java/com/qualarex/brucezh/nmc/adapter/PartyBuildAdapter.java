package com.qualarex.brucezh.nmc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The three activity tabs (organisation life, volunteer service, live online). The tab views are
 * set by PartyBuildActive, so no page titles are given.
 */
public class PartyBuildAdapter extends SubPagerAdapter {

    public PartyBuildAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
