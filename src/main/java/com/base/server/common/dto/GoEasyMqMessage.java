/*
 * Queue payload for a push message that pairs a template type with the order push parameters. Both
 * travel through Java serialization, so the parameter DTO must also be Serializable.
 */
package com.base.server.common.dto;

import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: goEasy推送的mq消息体
 **/
@Data
public class GoEasyMqMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private MessagePushTemplateTypeEnum messagePushTemplateTypeEnum;
    private GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto;
}
