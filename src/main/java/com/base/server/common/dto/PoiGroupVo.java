/*
 * Store group with its stores as PoiInfoVo entries, each holding a store id, name and shop id.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店分组及其门店
 **/
@Data
public class PoiGroupVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String poiGroupName;
    private Long tenantId;
    private List<PoiInfoVo> poiInfoVos;
}
