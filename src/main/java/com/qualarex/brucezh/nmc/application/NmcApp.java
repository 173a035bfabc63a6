/*
 * Sets up image loading for the whole process. onCreate initialises the ImageLoader singleton with
 * the default configuration and builds the display options that adapters fetch through getOptions.
 * Application.onCreate runs before any activity is created, so both are ready when lists bind.
 */
package com.qualarex.brucezh.nmc.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qualarex.brucezh.nmc.R;

public class NmcApp extends Application {
    /**
     * Static so adapters can reach it without a context; null until onCreate has run.
     */
    private static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any displayImage call in the app.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.img_loading)
                .showImageForEmptyUri(R.mipmap.img_loading)
                .showImageOnFail(R.mipmap.img_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Display options shared by the image lists: a placeholder while loading or on failure, and
     * memory and disk caching.
     */
    public static DisplayImageOptions getOptions() {
        return options;
    }
}
