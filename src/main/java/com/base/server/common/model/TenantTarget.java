/*
 * Serializable Lombok record of a tenant's target for one month: the month as a String, the amount
 * as BigDecimal, and an admin user id.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @description: 商户月度目标
 **/
@Data
public class TenantTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String monthDate;
    private BigDecimal targetAmount;
    private Long adminUserId;
    private Date createTime;
    private Date updateTime;
}
