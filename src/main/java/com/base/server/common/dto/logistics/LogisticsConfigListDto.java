/*
 * Summary row for a logistics rule; poiCount gives a store count instead of a list of stores.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 物流配置列表项
 **/
@Data
public class LogisticsConfigListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long configId;
    private String ruleName;
    private String logisticsType;
    private Integer poiCount;
}
