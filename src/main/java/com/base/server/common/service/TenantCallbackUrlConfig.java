/*
 * Returns a tenant's callback URL settings as TenantCallbackUrl.
 */
package com.base.server.common.service;

import com.base.server.common.model.TenantCallbackUrl;

/**
 * @description: 商户回调地址
 */
public interface TenantCallbackUrlConfig {

    TenantCallbackUrl getTenantCallbackUrl(Long tenantId);
}
