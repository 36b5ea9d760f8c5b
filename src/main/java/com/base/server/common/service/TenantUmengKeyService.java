/*
 * Reads, batch-inserts and deletes a tenant's Umeng keys; delete takes only the tenant id.
 */
package com.base.server.common.service;

import com.base.server.common.dto.TenantUmengKeyDto;

import java.util.List;

/**
 * @description: 商户友盟key配置
 */
public interface TenantUmengKeyService {

    List<TenantUmengKeyDto> getUmengKeyByTenantId(Long tenantId);

    int batchInster(List<TenantUmengKeyDto> tenantUmengKeyDtos);

    void delete(Long tenantId);
}
