/*
 * Poi id and name with its city id and name, all through Lombok-generated accessors.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 城市下的门店
 **/
@Data
public class PoiCityVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private Integer cityId;
    private String cityName;
}
