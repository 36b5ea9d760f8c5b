/*
 * Reads and writes a tenant's supply-chain setting through BaseTenantSupplyChainSettingMapper, for
 * callers over Dubbo and as a Spring bean.
 */
package com.base.server.service;

import com.base.server.common.dto.TenantSupplyChainSettingDto;
import com.base.server.common.service.BaseTenantSupplyChainSettingService;
import com.base.server.dao.mapper.BaseTenantSupplyChainSettingMapper;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class BaseTenantSupplyChainSettingServiceImpl implements BaseTenantSupplyChainSettingService {

    private static final Logger log = LoggerFactory.getLogger(BaseTenantSupplyChainSettingServiceImpl.class);

    @Autowired
    private BaseTenantSupplyChainSettingMapper baseTenantSupplyChainSettingMapper;

    /**
     * In the getter, type is a lookup key passed along with the tenant id.
     */
    @Override
    public TenantSupplyChainSettingDto getSupplyChainSettingByTenantIdAndType(Long tenantId, int type) {
        return baseTenantSupplyChainSettingMapper.getSupplyChainSettingByTenantIdAndType(tenantId, type);
    }

    @Override
    public int addAndUpdateSupplyChainSetting(TenantSupplyChainSettingDto tenantSupplyChainSettingDto, int type) {
        // Here type selects the operation: 1 inserts and 2 updates. Any other value returns 0
        // without calling the mapper, so callers must choose between insert and update themselves.
        // Otherwise the result is the mapper's count.
        if (type == 1) {
            return baseTenantSupplyChainSettingMapper.addSupplyChainSetting(tenantSupplyChainSettingDto);
        } else if (type == 2) {
            return baseTenantSupplyChainSettingMapper.updateSupplyChainSetting(tenantSupplyChainSettingDto);
        } else {
            return 0;
        }

    }
}
