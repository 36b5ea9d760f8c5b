/*
 * Member order record keyed by orderId, operatorId, platform and tenant, with six section fields.
 * Unlike UserOrderDto, it has deliveryInfo and glassesInfo instead of distributionInfo and
 * spuInfo.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员订单信息：各部分为JSON文本
 **/
@Data
public class UserOrderInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String operatorId;
    private String platform;
    private Long tenantId;
    private String basicInfo;
    private String orderInfo;
    private String deliveryInfo;
    private String glassesInfo;
    private String priceInfo;
    private String remarkInfo;
}
