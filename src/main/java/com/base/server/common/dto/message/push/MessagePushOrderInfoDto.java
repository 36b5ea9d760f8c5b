/*
 * Order reference shared by the GoEasy and UMeng order push parameter classes.
 */
package com.base.server.common.dto.message.push;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 消息推送的订单信息
 **/
@Data
public class MessagePushOrderInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderViewId;
    private Long shopId;
}
