/*
 * Keeps one state value for each pair of tenant and parameter key, read and written through
 * GeneralStateMapper.
 */
package com.base.server.service;

import com.base.server.common.service.GeneralStateService;
import com.base.server.dao.mapper.GeneralStateMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class GeneralStateServiceImpl implements GeneralStateService {

    private static final Logger log = LoggerFactory.getLogger(GeneralStateServiceImpl.class);

    @Autowired
    private GeneralStateMapper generalStateMapper;

    /**
     * rollbackFor Exception makes checked exceptions roll back the transaction as well as runtime
     * ones.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateGeneralState(Long tenantId, Integer param, Integer state, Long adminUserId) {

        Integer generalState = generalStateMapper.getGeneralState(tenantId, param);
        // A null read means there is no record for this tenant and param, so the first write
        // inserts. Later writes update that record along with the admin user id.
        if (generalState == null) {
            //插入状态记录
            generalStateMapper.insertGeneralState(tenantId, param, state, adminUserId);
        }else {
            generalStateMapper.updateGeneralState(tenantId, param, state, adminUserId);
        }
    }

    @Override
    public Integer getGeneralState(Long tenantId, int param) {
        return generalStateMapper.getGeneralState(tenantId, param);
    }
}
