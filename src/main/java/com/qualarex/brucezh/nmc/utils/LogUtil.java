package com.qualarex.brucezh.nmc.utils;

import android.util.Log;

/**
 * Log wrapper; the one-argument forms use the default tag.
 */
public class LogUtil {

    private static final String TAG = "NMC";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
