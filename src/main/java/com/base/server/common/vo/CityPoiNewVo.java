/*
 * Flat row of a city id and name plus a poi id held as a String, a poi name and a Long shopId.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 城市及其门店（门店id为字符串）
 **/
@Data
public class CityPoiNewVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cityId;
    private String cityName;
    private String poiId;
    private String poiName;
    private Long shopId;
}
