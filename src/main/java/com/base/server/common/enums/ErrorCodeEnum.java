/*
 * Business error codes, each paired with a message; ExceptionCast joins them as "code:message", so
 * PARAM_ERROR becomes "400:参数错误".
 */
package com.base.server.common.enums;

/**
 * @description: 业务错误码
 */
public enum ErrorCodeEnum {

    PARAM_ERROR(400, "参数错误"),
    OTHERS_ERROR(500, "操作失败");

    private Integer value;
    private String display;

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
}
