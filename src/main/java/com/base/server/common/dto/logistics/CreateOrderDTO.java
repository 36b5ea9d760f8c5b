/*
 * Links an order id to the delivery id created on a logistics platform, tagged with logistics type
 * and channel type strings.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 物流平台上为一个订单创建的配送单
 **/
@Data
public class CreateOrderDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String logisticsType;
    private String channelType;
    private String deliveryId;
}
