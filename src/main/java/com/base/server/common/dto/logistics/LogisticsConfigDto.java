/*
 * A tenant's logistics rule with its default logistics and process type, plus two separate store
 * lists of the same element type.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 物流配置及其门店
 **/
@Data
public class LogisticsConfigDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long configId;
    private Long tenantId;
    private String ruleName;
    private String logisticsType;
    private String defaultLogistics;
    private String processType;
    /**
     * Stores in this rule; poiConfiguredList below is kept apart even though it holds the same
     * element type.
     */
    private List<PoiLogisticsConfigDto> poiLogisticsConfigDtoList;
    private List<PoiLogisticsConfigDto> poiConfiguredList;
}
