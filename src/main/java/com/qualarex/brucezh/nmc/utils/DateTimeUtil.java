package com.qualarex.brucezh.nmc.utils;

import com.qualarex.brucezh.nmc.utils.date.DateUtil;

import java.util.Date;

public class DateTimeUtil {

    /**
     * Now in the given pattern.
     */
    public static String getCurrentDate(String pattern) {
        return DateUtil.date2Str(new Date(), pattern);
    }

    /**
     * A server time ("yyyy-MM-ddTHH:mm:ss") as "yyyy-MM-dd HH:mm:ss"; text that isn't a server
     * time is returned as it is.
     */
    public static String getDateTime(String serverDate) {
        Date date = DateUtil.str2Date(serverDate, DateUtil.FORMAT_T);
        return date == null ? serverDate : DateUtil.date2Str(date, DateUtil.FORMAT_YMDHMS);
    }
}
