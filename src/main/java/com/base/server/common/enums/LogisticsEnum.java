/*
 * Logistics channel codes with their display names. The static block indexes every constant by its
 * code, and getDisplayByValue reads that index, so callers get a name straight from a stored code.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 物流渠道编码与名称（poi_logistics_channel.channel）
 */
public enum LogisticsEnum {

    DADA("dada", "达达"),
    SHUNFENG("shunfeng", "顺丰同城"),
    MEITUAN("meituan", "美团配送"),
    FENGNIAO("fengniao", "蜂鸟配送");

    private String value;
    private String display;

    private static Map<String, LogisticsEnum> valueMap = new HashMap<>();

    static {
        for (LogisticsEnum e : LogisticsEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    LogisticsEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * 渠道名称，未知编码为 null
     */
    public static String getDisplayByValue(String value) {
        // The match is exact and case-sensitive: "dada" yields 达达, while "DADA" yields null. A
        // null code also yields null, because HashMap accepts a null key in get.
        LogisticsEnum result = valueMap.get(value);
        return result == null ? null : result.display;
    }
}
