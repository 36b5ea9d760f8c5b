/*
 * API return codes with their messages. Only getters exist, so matching a numeric code back to a
 * constant takes a scan of values(); codes 400 and 500 also appear in ErrorCodeEnum with different
 * messages.
 */
package com.base.server.common.enums;

/**
 * @description: 接口返回码
 */
public enum ReturnCodeEnum {

    SUCCEED(200, "成功"),
    ERROR(500, "失败"),
    BUSINESS_ERROR(400, "业务异常");

    private Integer value;
    private String display;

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
}
