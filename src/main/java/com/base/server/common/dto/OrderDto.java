/*
 * Order statistics filter for a tenant and its shops. Status group, time range and sort are nested
 * OrderConditionsEnum values.
 */
package com.base.server.common.dto;

import com.base.server.common.enums.OrderConditionsEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 订单统计查询条件
 **/
@Data
public class OrderDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String shopIds;
    private OrderConditionsEnum.OrderStatusCollectionEnum orderStatus;
    private OrderConditionsEnum.OrderTimeEnum orderTime;
    private OrderConditionsEnum.OrderSortEnum sort;
    /**
     * startTime and endTime are plain strings, so their format is fixed by the code that parses
     * them.
     */
    private String startTime;
    private String endTime;
    private String type;
}
