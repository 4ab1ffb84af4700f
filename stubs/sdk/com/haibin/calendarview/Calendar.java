// Stand-in for the haibin CalendarView library (not served): one day of the calendar with optional
// scheme marks. getLunar() gives the Chinese lunar day label ("初五", "廿三"; on a month's first day
// the month name, e.g. "正月", "闰四月") computed with the platform's android.icu ChineseCalendar
// (API 24+; "" below that). Solar terms and festivals are not named.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private final List<Scheme> schemes = new ArrayList<>();

    public static class Scheme {
        private int shcemeColor;
        private String scheme;

        public Scheme() {
        }

        public Scheme(int color, String scheme) {
            this.shcemeColor = color;
            this.scheme = scheme;
        }
    }

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    /** 1..12 */
    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    public void addScheme(Scheme s) { schemes.add(s); }

    public void addScheme(int color, String text) { schemes.add(new Scheme(color, text)); }

    boolean isDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }

    public String getLunar() {
        if (Build.VERSION.SDK_INT < 24) return "";
        java.util.Calendar g = java.util.Calendar.getInstance();
        g.clear();
        g.set(year, month - 1, day, 12, 0);
        ChineseCalendar c = new ChineseCalendar(g.getTime());
        int d = c.get(ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) {
            return (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + "正二三四五六七八九十冬腊".charAt(c.get(ChineseCalendar.MONTH)) + "月";
        }
        return d == 20 ? "二十" : d == 30 ? "三十" : "初十廿".charAt((d - 1) / 10) + "" + "一二三四五六七八九十".charAt((d - 1) % 10);
    }
}
