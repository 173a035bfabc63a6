package com.qualarex.brucezh.nmc.widgets.banner;

/**
 * 点击事件
 */
public interface OnBannerClickListener {
    /**
     * banner click
     * @param position position
     */
    void OnBannerClick(int position);
}
