package com.qualarex.brucezh.nmc.utils.regex;

import java.util.regex.Pattern;

public class RegexUtils {

    /** A mainland mobile number: 11 digits, starting 13x to 19x. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
