/*
 * Adds or deletes a tenant's website filing record, scoped by tenant and admin view id.
 */
package com.base.server.common.service;

import com.base.server.common.dto.TenantWebsiteInfoDto;

/**
 * @description: 商户网站备案信息
 */
public interface TenantWebsiteInfoService {

    void addTenantWebsite(Long tenantId, Long adminViewId, TenantWebsiteInfoDto tenantWebsiteInfoDto);

    void deleteTenantWebsite(Long tenantId, Long adminViewId);
}
