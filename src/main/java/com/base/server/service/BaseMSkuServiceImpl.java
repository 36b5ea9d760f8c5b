/*
 * Dubbo service that fetches one MSkuEntityBase by id from MSkuMapper and logs each call at info
 * level.
 */
package com.base.server.service;

import com.base.server.common.model.MSkuEntityBase;
import com.base.server.common.service.BaseMSkuService;
import com.base.server.dao.mapper.MSkuMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@DubboService
public class BaseMSkuServiceImpl implements BaseMSkuService {

    private static final Logger log = LoggerFactory.getLogger(BaseMSkuServiceImpl.class);

    @Autowired
    private MSkuMapper mSkuMapper;

    @Override
    public MSkuEntityBase getById(Long id) {
        log.info("base->getById");
        // The mapper's result for the id is returned as is, with no check for a missing row.
        return mSkuMapper.getById(id);
    }
}
