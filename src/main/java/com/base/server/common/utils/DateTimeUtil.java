/*
 * Formats and parses dates, shifts them by days, counts calendar days between them and reads the
 * hour and minute, all in the JVM default time zone. A new SimpleDateFormat is built on every call
 * because instances must not be shared between threads. stringToDate only delegates to parseTime.
 */
package com.base.server.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * @description: 日期时间工具
 */
public class DateTimeUtil {

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按格式解析时间，格式不符时抛出 IllegalArgumentException
     */
    public static Date parseTime(String time, String pattern) {
        try {
            // SimpleDateFormat parses leniently from the start of the text, so out-of-range fields
            // roll over instead of failing.
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间格式错误：" + time, e);
        }
    }

    public static Date stringToDate(String time, String pattern) {
        return parseTime(time, pattern);
    }

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls over month ends, so adding 1 to the last day of a month gives the first
        // of the next month. A negative count moves back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 两个日期相差的自然天数：date1 的日期减 date2 的日期
     */
    public static int differentDays(Date date1, Date date2) {
        // Compares calendar dates only: 23:00 on one day against 01:00 the next day gives 1,
        // although they are two hours apart. It is negative when date1 is earlier.
        return (int) ChronoUnit.DAYS.between(toLocalDate(date2), toLocalDate(date1));
    }

    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // This is the minute within the hour (0-59), not the minutes since midnight.
        return calendar.get(Calendar.MINUTE);
    }

    private static LocalDate toLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
