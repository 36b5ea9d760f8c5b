/*
 * Store type codes whose display is a comma-separated type list, so one constant can stand for
 * several types at once.
 */
package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 门店类型, display 为按 poi.type 过滤时的类型列表
 */
public enum PoiTypeEnum {

    /**
     * ALL covers types 1, 2 and 3 together: getByValue(0).getDisplay() gives "1,2,3", while
     * getByValue(2).getDisplay() gives "2".
     */
    ALL(0, "1,2,3"),
    SHOP(1, "1"),
    WAREHOUSE(2, "2"),
    FACTORY(3, "3");

    private Integer value;
    private String display;

    private static Map<Integer, PoiTypeEnum> valueMap = new HashMap<>();

    static {
        for (PoiTypeEnum e : PoiTypeEnum.values()) {
            valueMap.put(e.value, e);
        }
    }

    PoiTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public static PoiTypeEnum getByValue(Integer value) {
        return valueMap.get(value);
    }
}
