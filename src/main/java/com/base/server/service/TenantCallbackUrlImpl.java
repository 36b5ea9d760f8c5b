/*
 * Returns the callback URL configuration stored for a tenant, looked up by tenant id through the
 * mapper; what it returns for an unknown tenant depends on the mapper.
 */
package com.base.server.service;

import com.base.server.common.model.TenantCallbackUrl;
import com.base.server.common.service.TenantCallbackUrlConfig;
import com.base.server.dao.mapper.TenantCallbackUrlMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class TenantCallbackUrlImpl implements TenantCallbackUrlConfig {
    private static final Logger log = LoggerFactory.getLogger(TenantCallbackUrlImpl.class);

    @Autowired
    private TenantCallbackUrlMapper tenantCallbackUrlMapper;

    @Override
    public TenantCallbackUrl getTenantCallbackUrl(Long tenantId) {
        return tenantCallbackUrlMapper.getTenantCallbackUrl(tenantId);
    }
}
