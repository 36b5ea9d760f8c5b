/*
 * Inserts and deletes a tenant's website information through TenantWebsiteInfoMapper.
 */
package com.base.server.service;

import com.base.server.common.dto.TenantWebsiteInfoDto;
import com.base.server.common.service.TenantWebsiteInfoService;
import com.base.server.dao.mapper.TenantWebsiteInfoMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class TenantWebsiteInfoServiceImpl implements TenantWebsiteInfoService {

    @Autowired
    private TenantWebsiteInfoMapper tenantWebsiteInfoMapper;

    @Override
    public void addTenantWebsite(Long tenantId, Long adminViewId, TenantWebsiteInfoDto tenantWebsiteInfoDto) {
        tenantWebsiteInfoMapper.insert(tenantWebsiteInfoDto);
    }

    @Override
    public void deleteTenantWebsite(Long tenantId, Long adminViewId) {
        tenantWebsiteInfoMapper.deleteTenantWebsite(tenantId);
    }
}
