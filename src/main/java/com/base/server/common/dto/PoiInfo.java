/*
 * Store fields shown on qualification pages. poiIds is a list used as a store filter when paging
 * store qualifications, separate from the single poiId.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 资质页的门店信息；poiIds 为门店资质分页的门店筛选
 **/
@Data
public class PoiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private String poiAddr;
    private String city;
    private List<Long> poiIds;
}
