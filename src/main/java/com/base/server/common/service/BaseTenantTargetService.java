/*
 * Stores and reads monthly targets per tenant, looked up by tenant, by tenant and month, or by id.
 */
package com.base.server.common.service;

import com.base.server.common.model.TenantTarget;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 商户月度目标
 */
public interface BaseTenantTargetService {

    List<TenantTarget> getListByTenantId(Long tenantId);

    void save(TenantTarget tenantTarget);

    TenantTarget getByTenantIdAndMonth(Long tenantId, String monthDate);

    /**
     * Arguments run amount, adminUserId, then the row id.
     */
    void updateTargetAmountAndAdminUserIdById(BigDecimal amount, Long adminUserId,Long id);

    TenantTarget getById(Long id);
}
