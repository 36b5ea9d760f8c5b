package com.base.server.common.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 业务错误码
 */
public enum ErrorCodeEnum {

    PARAM_ERROR(400, "参数错误"),
    OTHERS_ERROR(500, "操作失败");

    private Integer value;
    private String display;

    private static Map<Integer, ErrorCodeEnum> valueMap = new HashMap<>();
    private static Map<String, ErrorCodeEnum> displayMap = new HashMap<>();

    static {
        for (ErrorCodeEnum e : ErrorCodeEnum.values()) {
            valueMap.put(e.value, e);
            displayMap.put(e.display, e);
        }
    }

    ErrorCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public static ErrorCodeEnum getByValue(Integer value) {
        return valueMap.get(value);
    }

    public static ErrorCodeEnum getByDisplay(String display) {
        return displayMap.get(display);
    }
}
