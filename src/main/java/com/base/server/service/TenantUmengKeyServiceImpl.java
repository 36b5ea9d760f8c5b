/*
 * Reads, batch-inserts and deletes a tenant's Umeng key configuration rows, passing each call
 * straight to TenantUmengKeyMapper.
 */
package com.base.server.service;

import com.base.server.common.dto.TenantUmengKeyDto;
import com.base.server.common.service.TenantUmengKeyService;
import com.base.server.dao.mapper.TenantUmengKeyMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 租户友盟key配置服务实现类
 */
@DubboService
@Service
public class TenantUmengKeyServiceImpl implements TenantUmengKeyService {
    private static final Logger log = LoggerFactory.getLogger(TenantUmengKeyServiceImpl.class);

    @Autowired
    private TenantUmengKeyMapper tenantUmengKeyMapper;



    @Override
    public List<TenantUmengKeyDto> getUmengKeyByTenantId(Long tenantId) {
        return tenantUmengKeyMapper.selectUmengKeyByTenantId(tenantId);
    }

    @Override
    public int batchInster(List<TenantUmengKeyDto> tenantUmengKeyDtos) {
        return tenantUmengKeyMapper.batchInster(tenantUmengKeyDtos);
    }

    @Override
    public void delete(Long tenantId) {
        tenantUmengKeyMapper.delete(tenantId);
    }
}
