/*
 * Fixed push templates, each bundling a title, body text, a GoEasy grade and a push type. Both
 * audit templates share the type AUDIT; the rejection template is graded IMPORTANT and the
 * approval template NORMAL, so apart from the text, the grade is what tells them apart.
 */
package com.base.server.common.enums.goeasy;

/**
 * @description: 消息推送模板：标题、内容、等级和类型
 */
public enum MessagePushTemplateTypeEnum {

    ORDER_AUDIT_TG("审核通过", "您提交的审核已通过", GoEasyGradeEnum.NORMAL, MessagePushTypeEnum.AUDIT),
    ORDER_AUDIT_BH("审核驳回", "您提交的审核已被驳回", GoEasyGradeEnum.IMPORTANT, MessagePushTypeEnum.AUDIT);

    private String title;
    private String content;
    private GoEasyGradeEnum goEasyGradeEnum;
    private MessagePushTypeEnum messagePushTypeEnum;

    MessagePushTemplateTypeEnum(String title, String content, GoEasyGradeEnum goEasyGradeEnum,
                                MessagePushTypeEnum messagePushTypeEnum) {
        this.title = title;
        this.content = content;
        this.goEasyGradeEnum = goEasyGradeEnum;
        this.messagePushTypeEnum = messagePushTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public GoEasyGradeEnum getGoEasyGradeEnum() {
        return goEasyGradeEnum;
    }

    public MessagePushTypeEnum getMessagePushTypeEnum() {
        return messagePushTypeEnum;
    }
}
