package com.qualarex.brucezh.nmc.fragment;

/**
 * 志愿服务: the activities of type 5, listed, filtered and sorted as OrganizeLifeFragment does its
 * own.
 */
public class VolunteerServiceFragment extends OrganizeLifeFragment {

    public VolunteerServiceFragment() {
        activeType = 5;
    }
}
