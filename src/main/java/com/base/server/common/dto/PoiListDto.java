/*
 * City venue list query with the caller's lat and lon, a sort code and paging.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 城市场地列表查询条件
 **/
@Data
public class PoiListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer cityId;
    private Double lat;
    private Double lon;
    private Integer sort;
    private Integer pageNum;
    private Integer pageSize;
}
