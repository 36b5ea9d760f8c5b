/*
 * Returns a tenant's logistics info as TenantLogisticsInfoDto.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.TenantLogisticsInfoDto;

/**
 * @description: 商户物流信息
 */
public interface TenantLogisticsService {

    TenantLogisticsInfoDto getLogisticsInfo(Long tenantId);
}
