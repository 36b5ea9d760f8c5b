/*
 * Row of the store group page, holding the group's fields plus its stores twice: once as Poi
 * models in pois and once as plain names in poiNames.
 */
package com.base.server.common.dto;

import com.base.server.common.model.Poi;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店分组分页列表项
 **/
@Data
public class PoiGroupPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String poiGroupName;
    private Long tenantId;
    private Integer status;
    private List<Poi> pois;
    private List<String> poiNames;
}
