/*
 * Serializable Lombok record of a store's balance account: available and frozen balances as
 * BigDecimal, plus the payout account details and their types.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店余额账户
 **/
@Data
public class PoiBalance implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Date updateTime;
    private Date createTime;
    private Integer status;
    private Long tenantId;
    /**
     * Compare balances with compareTo, not equals, because BigDecimal.equals treats 1.0 and 1.00
     * as different.
     */
    private BigDecimal balance;
    private BigDecimal freezeBalance;
    private Long poiId;
    private String account;
    private Integer type;
    private Integer accountType;
    private String bankCode;
    private String encTrueName;
    private String openId;
}
