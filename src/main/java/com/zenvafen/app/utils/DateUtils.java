/*
 * Formats millisecond timestamps and relative times with the China locale and the device's default
 * time zone. The stamp methods take epoch milliseconds as a decimal string. getInterval parses the
 * long format back and compares it with the current clock.
 */
package com.zenvafen.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）格式化
 */
public class DateUtils {
    private static final String LONG_DATE = "yyyy-MM-dd HH:mm:ss";

    public static String stampToDate(String stamp) {
        // Long.parseLong throws NumberFormatException for an empty or non-numeric stamp. A new
        // formatter is built on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(stamp)));
    }

    public static String stampToLongDate(String stamp) {
        return new SimpleDateFormat(LONG_DATE, Locale.CHINA).format(new Date(Long.parseLong(stamp)));
    }

    /**
     * 距今多久：刚刚、x分钟前、x小时前、x天前，更早显示日期
     */
    public static String getInterval(String longDate) throws ParseException {
        Date date = new SimpleDateFormat(LONG_DATE, Locale.CHINA).parse(longDate);
        // Integer division drops partial minutes, so 119 seconds counts as 1 minute. A date in the
        // future gives a count below 1 and lands in the first branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // For example, 150 minutes gives 2 hours, and 45 days (64800 minutes) is past the
            // 43200 limit and falls through to the date.
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // Keeps the leading yyyy-MM-dd part of the input text.
        return longDate.substring(0, 10);
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
