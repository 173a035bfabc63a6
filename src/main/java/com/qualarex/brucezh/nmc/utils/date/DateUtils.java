/*
 * Formats a Date with a SimpleDateFormat built on each call under Locale.CHINA.
 */
package com.qualarex.brucezh.nmc.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
