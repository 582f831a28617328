/*
 * Converts between year, month and day numbers and yyyy-MM-dd text, using Calendar and
 * SimpleDateFormat.
 */
package com.hs.caoyuanwenhua.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期与 yyyy-MM-dd 字符串互转（月份与 Calendar、DatePicker 一样从 0 开始）
 */
public class DateUtils {

    private static final String FORMAT = "yyyy-MM-dd";

    public static String getStringDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so out-of-range values roll over: month 12 becomes
        // January of the next year.
        calendar.set(year, month, day);
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 解析失败时返回今天
     */
    public static Calendar stringToCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Text that does not parse leaves the instance at the current moment, time of day
            // included.
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
