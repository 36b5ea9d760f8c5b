/*
 * Lombok @Data generates accessors for one POI entry carrying its ids, its names, its city and the
 * name of the rule that occupies it.
 */
package com.base.server.pojo.bo.logistics;

import lombok.Data;

@Data
public class LogisticsConfiguredPoi {
    private Long viewId;

    /**
     * POI id
     */
    private Long poiId;
    /**
     * POI 名称
     */
    private String poiName;
    /**
     * 城市id
     */
    private String cityId;
    /**
     * 城市名称
     */
    private String cityName;
    /**
     * 被占用的规则名称
     */
    private String ruleName;
}
