/*
 * Full order record of a member. Its basic, order, delivery, glasses, price and remark sections
 * are each one string, next to order and operator ids, platform, tenant, shop, print number and
 * creation time.
 */
package com.base.server.common.vo.user;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员订单信息
 **/
@Data
public class UserOrderInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private String orderId;
    private String operatorId;
    private String platform;
    private Long tenantId;
    private Long shopId;
    private String shopIdName;
    private String basicInfo;
    private String orderInfo;
    private String deliveryInfo;
    private String glassesInfo;
    private String priceInfo;
    private String remarkInfo;
    private String printNo;
    private Date createTime;
}
