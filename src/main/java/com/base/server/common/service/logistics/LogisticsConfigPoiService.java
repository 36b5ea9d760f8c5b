/*
 * Reads a store's logistics config by type, including a delivery variant, and the default
 * logistics for a tenant and store.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.PoiLogisticsConfigInfoDto;

/**
 * @description: 门店物流配置
 */
public interface LogisticsConfigPoiService {

    PoiLogisticsConfigInfoDto getPoiInfo(Long poiId, String logisticsType);

    String getDefaultLogistics(Long tenantId, Long poiId);

    PoiLogisticsConfigInfoDto getPoiInfoForDelivery(Long poiId, String logisticsType);
}
