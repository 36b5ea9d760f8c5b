/*
 * Key customer type codes, held as the Strings "1" and "2"; valueMap is built from values() in the
 * static block, after the constants exist.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 大客户类型
 */
public enum CustomersTypeEnum {

    ENTERPRISE("1", "企业客户"),
    PERSONAL("2", "个人客户");

    private String value;
    private String display;

    private static Map<String, CustomersTypeEnum> valueMap = new HashMap<>();

    static {
        for (CustomersTypeEnum e : CustomersTypeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    CustomersTypeEnum(String value, String display) {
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
     * A numeric code must be turned into a String first: getByValue("2") gives PERSONAL, and an
     * unknown code gives null.
     */
    public static CustomersTypeEnum getByValue(String value) {
        return valueMap.get(value);
    }
}
