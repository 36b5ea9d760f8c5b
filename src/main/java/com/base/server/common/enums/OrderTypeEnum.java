/*
 * Order fulfilment types, same-city delivery (1) or in-store pickup (2), resolved from their
 * Integer code through valueMap, which the static block fills.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 订单类型
 */
public enum OrderTypeEnum {

    DELIVERY(1, "同城配送"),
    SELF_MENTION(2, "到店自提");

    private Integer value;
    private String display;

    private static Map<Integer, OrderTypeEnum> valueMap = new HashMap<>();

    static {
        for (OrderTypeEnum e : OrderTypeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    OrderTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Gives null for any other code, such as 0 or 3, so check the result before calling
     * getDisplay.
     */
    public static OrderTypeEnum getByValue(Integer value) {
        return valueMap.get(value);
    }
}
