/*
 * Maps the String codes for key-customer agreement goods to their constants. The static block
 * fills valueMap from values() once, when the class loads, so getByValue is a single HashMap
 * lookup.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 大客户协议商品
 */
public enum AgreementGoodsEnum {

    ALL("1", "全部商品"),
    PART("2", "部分商品");

    private String value;
    private String display;

    private static Map<String, AgreementGoodsEnum> valueMap = new HashMap<>();

    static {
        for (AgreementGoodsEnum e : AgreementGoodsEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    AgreementGoodsEnum(String value, String display) {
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
     * Returns null for an unknown or null code: getByValue("1") gives ALL, and getByValue("3")
     * gives null.
     */
    public static AgreementGoodsEnum getByValue(String value) {
        return valueMap.get(value);
    }
}
