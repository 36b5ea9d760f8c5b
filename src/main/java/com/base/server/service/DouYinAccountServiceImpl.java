/*
 * Exposes DouYinAccount records over Dubbo and as a Spring bean. Every method forwards its
 * argument to DouYinAccountMapper and returns the mapper's result unchanged. Write methods return
 * the mapper's int, and lookups go by the integer primary key or by tenant id.
 */
package com.base.server.service;

import com.base.server.common.model.DouYinAccount;
import com.base.server.common.service.DouYinAccountService;
import com.base.server.dao.DouYinAccountMapper;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class DouYinAccountServiceImpl implements DouYinAccountService {

    @Resource
    private DouYinAccountMapper douYinAccountMapper;

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return douYinAccountMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(DouYinAccount record) {
        return douYinAccountMapper.insert(record);
    }

    @Override
    public int insertSelective(DouYinAccount record) {
        return douYinAccountMapper.insertSelective(record);
    }

    @Override
    public DouYinAccount selectByPrimaryKey(Integer id) {
        return douYinAccountMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(DouYinAccount record) {
        return douYinAccountMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(DouYinAccount record) {
        return douYinAccountMapper.updateByPrimaryKey(record);
    }

    /**
     * The only lookup not keyed by the primary key; it returns the single account the mapper
     * yields for this tenant id.
     */
    @Override
    public DouYinAccount getByTenantId(Long tenantId) {
        return douYinAccountMapper.getByTenantId(tenantId);
    }
}
