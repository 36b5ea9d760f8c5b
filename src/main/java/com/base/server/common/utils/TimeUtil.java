/*
 * Formats a date with a pattern, building a new SimpleDateFormat each call, the same as
 * DateTimeUtil.formatTime.
 */
package com.base.server.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 时间格式化
 */
public class TimeUtil {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
