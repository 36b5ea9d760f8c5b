/*
 * Dubbo service for MajorUser records. Lookups by tenant, view id, and name plus tenant go
 * straight to MajorUserMapper, and a view id is assigned on insert.
 */
package com.base.server.service;

import com.base.server.common.model.MajorUser;
import com.base.server.common.service.BaseMajorUserService;
import com.base.server.dao.mapper.MajorUserMapper;
import com.base.server.common.utils.UniqueKeyGenerator;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 商家管理Base接口实现类
 */
@DubboService
public class BaseMajorUserServiceImpl implements BaseMajorUserService {

    @Autowired
    private MajorUserMapper majorUserMapper;

    @Override
    public List<MajorUser> getByTenantId(Long tenantId) {
        return majorUserMapper.getByTenantId(tenantId);
    }

    @Override
    public int insertSelective(MajorUser record) {
        // Any view id set by the caller is replaced with a newly generated one, converted to a
        // string, before the insert. getByViewId later finds the row by this value.
        record.setViewId(String.valueOf(UniqueKeyGenerator.generateViewId()));
        return majorUserMapper.insertSelective(record);
    }

    @Override
    public MajorUser getByViewId(String viewId) {
        return majorUserMapper.selectByViewId(viewId);
    }

    @Override
    public MajorUser getByNameAndTenantId(String name, Long tenantId) {
        return majorUserMapper.getByNameAndTenantId(name, tenantId);
    }

}
