/*
 * Wraps the commons-lang empty and blank checks, and converts any object's string form to an int
 * or long. The conversions return 0 for null, blank, non-numeric or out-of-range input, so a
 * result of 0 cannot tell a real zero from bad input.
 */
package com.base.server.common.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * @description: 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    /**
     * Unlike isEmpty, whitespace-only text such as " " counts here: isBlank is true, while isEmpty
     * is false.
     */
    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return StringUtils.isNotBlank(str);
    }

    /**
     * 转为int，空值或非数字为0
     */
    public static int toIntValue(Object value) {
        if (value == null || StringUtils.isBlank(value.toString())) {
            return 0;
        }
        try {
            // Trims first, so " 42 " gives 42. "4.5" fails and gives 0, and so does "3000000000",
            // which overflows int.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 转为long，空值或非数字为0
     */
    public static long toLongValue(Object value) {
        if (value == null || StringUtils.isBlank(value.toString())) {
            return 0L;
        }
        try {
            // Accepts values beyond the int range: "3000000000" gives 3000000000 here.
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
