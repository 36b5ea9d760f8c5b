/*
 * Saves, reads, lists and removes logistics configs, finds stores that clash with other configs,
 * and sets a tenant default.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.LogisticsConfigDto;
import com.base.server.common.dto.logistics.LogisticsConfigInfoDto;
import com.base.server.common.dto.logistics.LogisticsConfiguredPoiDto;

import java.util.List;

/**
 * @description: 物流配置
 */
public interface LogisticsConfigService {

    /**
     * 配置中已被同类型其他配置占用的门店
     */
    List<LogisticsConfiguredPoiDto> matchConfig(LogisticsConfigDto logisticsConfigDto);

    void saveConfig(LogisticsConfigDto logisticsConfigDto);

    LogisticsConfigDto getConfigDetail(Long configId);

    /**
     * Lists one tenant's configs for one logistics type as a single info DTO.
     */
    LogisticsConfigInfoDto getConfigList(Long tenantId, String logisticsType);

    void removeConfig(Long configId);

    /**
     * 设置商户默认配送方式
     */
    String defaultLogistics(String logisticsType, Long tenantId);
}
