/*
 * Poi id and name with its city id and name; this is the element type of CityAndPoiVo.poiList.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店及所在城市
 **/
@Data
public class PoiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private Integer cityId;
    private String cityName;
}
