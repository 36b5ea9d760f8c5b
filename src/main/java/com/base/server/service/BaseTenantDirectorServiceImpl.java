/*
 * Looks up a single tenant director record by its integer primary key through
 * TenantDirectorMapper, for callers over Dubbo and as a Spring bean.
 */
package com.base.server.service;

import com.base.server.common.model.TenantDirector;
import com.base.server.common.service.BaseTenantDirectorService;
import com.base.server.dao.mapper.TenantDirectorMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public class BaseTenantDirectorServiceImpl implements BaseTenantDirectorService {

    private static final Logger log = LoggerFactory.getLogger(BaseTenantDirectorServiceImpl.class);

    @Autowired
    private TenantDirectorMapper tenantDirectorMapper;

    /**
     * Returns whatever the mapper yields for the key, with no null check or conversion.
     */
    @Override
    public TenantDirector getById(Integer id) {
        return tenantDirectorMapper.selectByPrimaryKey(id);
    }
}
