/*
 * Serializable Lombok record of one balance change for a poi: the amount in price, its type, and
 * afterChangeBalance, the balance left once the change is applied.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店余额变化记录
 **/
@Data
public class PoiBalanceRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private Long tenantId;
    private Long poiId;
    private BigDecimal price;
    private Integer type;
    private BigDecimal afterChangeBalance;
}
