/*
 * A store already held by another logistics rule, which is named by ruleName; cityId is a String,
 * as in PoiLogisticsConfigDto.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 已被其他物流配置占用的门店
 **/
@Data
public class LogisticsConfiguredPoiDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long poiId;
    private String poiName;
    private String cityId;
    private String cityName;
    private String ruleName;
}
