/*
 * Flat row pairing a city id and name with one poi, whose id is a Long, and its name.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 城市及其门店
 **/
@Data
public class CityPoiVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cityId;
    private String cityName;
    private Long poiId;
    private String poiName;
}
