/*
 * Query for tenant detail statistics, holding only the tenant id.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户详情统计的查询条件
 **/
@Data
public class TenantBaseDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
}
