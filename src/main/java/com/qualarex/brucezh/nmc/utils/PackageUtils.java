/*
 * Gives the app's version name by passing the call on to AppUtils.getVerName.
 */
package com.qualarex.brucezh.nmc.utils;

import android.content.Context;

import com.qualarex.brucezh.nmc.utils.app.AppUtils;

public class PackageUtils {

    /**
     * The app's versionName, e.g. "1.2.3".
     */
    public static String getVersionName(Context context) {
        return AppUtils.getVerName(context);
    }
}
