/*
 * Sends one message to GoEasy and Umeng in one call; orderPush and generalPush each take a
 * template type plus one param DTO per channel.
 */
package com.base.server.common.service.message;

import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

/**
 * @description: 消息推送：goEasy 和友盟，参数为空的一方不推送
 */
public interface MessagePushService {

    void orderPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                   GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto,
                   UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto);

    /**
     * Takes the same three arguments as orderPush.
     */
    void generalPush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                     GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto,
                     UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto);
}
