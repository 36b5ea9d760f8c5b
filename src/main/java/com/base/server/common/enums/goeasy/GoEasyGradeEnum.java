/*
 * Importance levels for GoEasy messages, normal (1) or important (2); MessagePushTemplateTypeEnum
 * assigns one level to each template.
 */
package com.base.server.common.enums.goeasy;

/**
 * @description: goEasy消息等级
 */
public enum GoEasyGradeEnum {

    NORMAL(1, "普通"),
    IMPORTANT(2, "重要");

    private Integer value;
    private String display;

    GoEasyGradeEnum(Integer value, String display) {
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
