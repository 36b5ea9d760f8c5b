/*
 * Push message categories; AUDIT, with code 2, is the only one defined and is the type both audit
 * templates carry.
 */
package com.base.server.common.enums.goeasy;

/**
 * @description: 消息推送类型
 */
public enum MessagePushTypeEnum {

    AUDIT(2, "审核");

    private Integer value;
    private String display;

    MessagePushTypeEnum(Integer value, String display) {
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
