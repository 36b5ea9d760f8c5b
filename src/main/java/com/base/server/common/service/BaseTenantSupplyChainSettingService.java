/*
 * Reads and writes a tenant's supply-chain setting, with both calls keyed by a primitive int type.
 */
package com.base.server.common.service;

import com.base.server.common.dto.TenantSupplyChainSettingDto;

/**
 * @description: 商户供应链设置
 */
public interface BaseTenantSupplyChainSettingService {

    TenantSupplyChainSettingDto getSupplyChainSettingByTenantIdAndType(Long tenantId, int type);

    int addAndUpdateSupplyChainSetting(TenantSupplyChainSettingDto tenantSupplyChainSettingDto, int type);
}
