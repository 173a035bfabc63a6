package com.qualarex.brucezh.nmc.utils.date;

import com.qualarex.brucezh.nmc.server.BaseAction;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing. Server times come as FORMAT_T ("2018-05-28T15:30:00", possibly
 * followed by fractions of a second, which are ignored).
 */
public class DateUtil {

    public static final String FORMAT_T = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MDHM = "MM-dd HH:mm";

    /** How long the UI thread waits for the web server's date, in ms. */
    private static final int WEB_TIMEOUT = 1500;

    /**
     * Parses the start of the text with the pattern; null if it doesn't match.
     */
    public static Date str2Date(String str, String format) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date str2Date(String str) {
        return str2Date(str, FORMAT_YMD);
    }

    public static String date2Str(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * A server time, "T" form or with a space, as a Date; null if neither matches.
     */
    static Date parseServerTime(String serverTime) {
        Date date = str2Date(serverTime, FORMAT_T);
        if (date == null) {
            date = str2Date(serverTime, FORMAT_YMDHMS);
        }
        return date;
    }

    /**
     * Server time as "yyyy-MM-dd HH:mm"; "" if it can't be read.
     */
    public static String getFormatTime(String serverTime) {
        return date2Str(parseServerTime(serverTime), FORMAT_YMDHM);
    }

    /**
     * Server time as "yyyy-MM-dd" (list rows).
     */
    public static String getFormatTime2(String serverTime) {
        return date2Str(parseServerTime(serverTime), FORMAT_YMD);
    }

    /**
     * Server time as "MM-dd HH:mm" (interaction lists and details).
     */
    public static String getFormatTime3(String serverTime) {
        return date2Str(parseServerTime(serverTime), FORMAT_MDHM);
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDate() {
        return date2Str(new Date(), FORMAT_YMDHMS);
    }

    /**
     * Today's date ("yyyy-MM-dd") by the clock of the member service: the Date header of its
     * reply. The request runs on a worker thread and the caller waits at most WEB_TIMEOUT; without
     * an answer the device's date is used.
     */
    public static String getWebsiteDatetime() {
        final long[] serverTime = new long[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(BaseAction.DOMAIN).openConnection();
                    conn.setConnectTimeout(WEB_TIMEOUT);
                    conn.setReadTimeout(WEB_TIMEOUT);
                    conn.setRequestMethod("HEAD");
                    conn.connect();
                    serverTime[0] = conn.getDate();
                } catch (Exception e) {
                    // no answer: the device's date is used
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        thread.start();
        try {
            thread.join(WEB_TIMEOUT);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long time = serverTime[0] > 0 ? serverTime[0] : System.currentTimeMillis();
        return date2Str(new Date(time), FORMAT_YMD);
    }

    /**
     * Whole years from the date until today (e.g. the years since joining the party).
     */
    public static int getTimeTwoDate(Date date) {
        Calendar from = Calendar.getInstance();
        from.setTime(date);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < from.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return years;
    }
}
