/*
 * Serializable Lombok record of an order's member data: the buyer's profile, the delivery type,
 * and basic, order, distribution, item, price and remark info, each kept as a String, plus a print
 * number and status. orderId is a String, while id is a Long.
 */
package com.base.server.common.model.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员订单信息：订单的用户资料、配送、商品、价格、备注
 **/
@Data
public class UserOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private String orderId;
    private String operatorId;
    private String platform;
    private Long shopId;
    private String name;
    private Integer gender;
    private String age;
    private String phone;
    private String otherId;
    private String postCode;
    private Integer deliveryType;
    private String basicInfo;
    private String orderInfo;
    private String distributionInfo;
    private String spuInfo;
    private String priceInfo;
    private String remarkInfo;
    private String printNo;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
