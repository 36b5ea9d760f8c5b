/*
 * Input for saving a member's order: identity and contact fields, plus the order sections carried
 * as separate strings.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员订单信息的保存入参
 **/
@Data
public class UserOrderDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String orderId;
    private String operatorId;
    private String platform;
    private Long shopId;
    private String name;
    private Integer gender;
    /**
     * Age is a String, unlike the Integer gender next to it.
     */
    private String age;
    private String phone;
    private String otherId;
    private String postCode;
    private Integer deliveryType;
    /**
     * The fields from basicInfo through remarkInfo are opaque strings to this class and are not
     * checked here.
     */
    private String basicInfo;
    private String orderInfo;
    private String distributionInfo;
    private String spuInfo;
    private String priceInfo;
    private String remarkInfo;
}
