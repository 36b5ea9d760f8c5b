/*
 * Bill query filter by tenant, poi and shops.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 账单查询条件
 **/
@Data
public class BillDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String poiId;
    /**
     * Shops come as one string rather than as a list of ids.
     */
    private String shopIds;
}
