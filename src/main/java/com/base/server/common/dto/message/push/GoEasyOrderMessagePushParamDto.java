/*
 * Parameters for one GoEasy order push: the order, the tenant, a business id, the recipient admin
 * view ids, and a map of notify counts keyed by String.
 */
package com.base.server.common.dto.message.push;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * @description: goEasy订单消息推送参数
 **/
@Data
public class GoEasyOrderMessagePushParamDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private MessagePushOrderInfoDto messagePushOrderInfoDto;
    private Long tenantId;
    private String businessId;
    private List<String> adminUserViewIds;
    private Map<String, Integer> notifyCountMap;
}
