/*
 * Serializable Lombok record of a tenant's order transfer, negative stock and multi-unit flags,
 * keyed only by tenantId.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户扩展设置：转单、负库存、多单位
 **/
@Data
public class TenantExtend implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer isTransferOrder;
    private Integer negativeStock;
    private Integer multiUnitMark;
}
