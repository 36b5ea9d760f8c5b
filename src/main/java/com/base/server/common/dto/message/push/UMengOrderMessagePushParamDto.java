/*
 * Parameters for one UMeng order push: the order, the tenant, device token strings, notify counts,
 * and userTokenMap, which maps String keys to Long values.
 */
package com.base.server.common.dto.message.push;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * @description: 友盟订单消息推送参数，设备号为 "token[,...,os]"
 **/
@Data
public class UMengOrderMessagePushParamDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private MessagePushOrderInfoDto messagePushOrderInfoDto;
    private Long tenantId;
    private List<String> deviceToken;
    private Map<String, Integer> notifyCountMap;
    private Map<String, Long> userTokenMap;
}
