package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * A slide of the home page's news banner.
 */
public class HomeBannerBean implements Serializable {
}
