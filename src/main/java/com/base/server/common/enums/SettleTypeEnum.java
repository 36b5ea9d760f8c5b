/*
 * Key customer settlement types keyed by the String codes "1" and "2", indexed once by the static
 * block.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 大客户结算方式
 */
public enum SettleTypeEnum {

    CASH("1", "现结"),
    PERIOD("2", "账期结算");

    private String value;
    private String display;

    private static Map<String, SettleTypeEnum> valueMap = new HashMap<>();

    static {
        for (SettleTypeEnum e : SettleTypeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    SettleTypeEnum(String value, String display) {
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
     * getByValue("2") returns PERIOD; any code not in the map, including null, returns null.
     */
    public static SettleTypeEnum getByValue(String value) {
        return valueMap.get(value);
    }
}
