package com.qualarex.brucezh.nmc.jpush;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class JPushUtil {

    /** JPush's rule for tags and aliases: letters, digits, Chinese characters and _!@#$&*+=.| */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
