/*
 * Store group for create or edit. poiIds lists the ids of the stores that belong to it.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店分组
 **/
@Data
public class PoiGroupDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String poiGroupName;
    private Long tenantId;
    private Integer status;
    private List<Long> poiIds;
}
