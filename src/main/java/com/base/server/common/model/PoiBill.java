/*
 * Serializable Lombok record of a store bill for one date, channel and shop. It holds actual
 * income, paid amount and supplier amounts as BigDecimal, plus the admin user and factory shop
 * involved.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店账单
 **/
@Data
public class PoiBill implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private Long tenantId;
    private String date;
    private Integer channelId;
    private Long shopId;
    private BigDecimal actualIncome;
    private BigDecimal payPrice;
    private BigDecimal supplierPrice;
    private BigDecimal factorySupplierPrice;
    private Long adminUserId;
    private Long factoryShopId;
}
