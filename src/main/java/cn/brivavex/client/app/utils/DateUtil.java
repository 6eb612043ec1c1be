/*
 * Formats the current time or reformats a date string, building new SimpleDateFormat instances
 * with Locale.CHINA on every call.
 */
package cn.brivavex.client.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public final class DateUtil {

    /**
     * 按pattern格式化当前时间
     */
    public static String formatNow(String pattern) {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe and cannot be
        // shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String formatCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    /**
     * 日期串从fromPattern格式转成toPattern格式, 无法解析时原样返回
     */
    public static String convertFormat(String date, String fromPattern, String toPattern) {
        try {
            // Parsing is lenient and reads only a leading match, so trailing characters are
            // accepted and a month of 13 rolls into the next year.
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            // e.g. "abc" with a numeric pattern comes back as "abc".
            return date;
        }
    }
}
