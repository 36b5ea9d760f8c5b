/*
 * Serializable Lombok record of one points ledger entry for a user. businessSource and
 * businessType take the codes listed in the class comment, points is the amount moved, and
 * consumeAmount is a BigDecimal.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @description: 积分流水：业务来源 1.订单 2.分享 3.商城 4.退款 5.活动 6.清除 7.释放；类型 1.新增 2.减少
 **/
@Data
public class MIntegralUserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long tenantId;
    private Long userId;
    private Integer businessSource;
    private String businessId;
    private Integer businessType;
    private BigDecimal consumeAmount;
    private Long points;
    private String freezeDate;
    private Integer reset;
    private Date createTime;
}
