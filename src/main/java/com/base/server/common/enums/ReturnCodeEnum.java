package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 接口返回码
 */
public enum ReturnCodeEnum {

    SUCCEED(200, "成功"),
    ERROR(500, "失败"),
    BUSINESS_ERROR(400, "业务异常");

    private Integer value;
    private String display;

    private static Map<Integer, ReturnCodeEnum> valueMap = new HashMap<>();
    private static Map<String, ReturnCodeEnum> displayMap = new HashMap<>();

    static {
        for (ReturnCodeEnum e : ReturnCodeEnum.values()) {
            valueMap.put(e.value, e);
            displayMap.put(e.display, e);
        }
    }

    ReturnCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public static ReturnCodeEnum getByValue(Integer value) {
        return valueMap.get(value);
    }

    public static ReturnCodeEnum getByDisplay(String display) {
        return displayMap.get(display);
    }
}
