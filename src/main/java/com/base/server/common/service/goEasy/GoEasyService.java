/*
 * Pushes GoEasy messages keyed by a MessagePushTemplateTypeEnum; three calls take an order param
 * DTO, generalPush takes a raw param string with a list of admin users, and insertGoeasyMessage
 * writes one message row with channel, status, error reason and read flag.
 */
package com.base.server.common.service.goEasy;

import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

import java.util.List;

/**
 * @description: goEasy消息推送
 */
public interface GoEasyService {

    void orderPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                   GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto);

    void orderPushMq(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                     GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto);

    void noPushOnlyInsert(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                          GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto);

    void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                     String param, List<String> adminUserList, Long tenant);

    /**
     * status is a primitive int while ifRead is an Integer.
     */
    void insertGoeasyMessage(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum, String channel, int status,
                             String params, String errorReason, String orderViewId, Long shopId, Long tenantId,
                             Integer ifRead, String messagePlatform);
}
