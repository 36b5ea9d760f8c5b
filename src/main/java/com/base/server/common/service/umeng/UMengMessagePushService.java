/*
 * Pushes order messages through Umeng for a template type and a Umeng param DTO.
 */
package com.base.server.common.service.umeng;

import com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

/**
 * @description: 友盟消息推送（安卓、iOS）
 */
public interface UMengMessagePushService {

    void orderMessagePush(MessagePushTemplateTypeEnum messagePushTemplateTypeEnum,
                          UMengOrderMessagePushParamDto uMengOrderMessagePushParamDto);
}
