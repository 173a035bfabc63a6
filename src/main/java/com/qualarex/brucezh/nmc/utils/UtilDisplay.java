package com.qualarex.brucezh.nmc.utils;

import android.content.Context;

/**
 * Screen size (set by CommonUtils.adpterDisplay) and dp conversion.
 */
public class UtilDisplay {

    /** Screen width in px. */
    public static int screenWidth;
    /** Screen height in px. */
    public static int screenHeight;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
