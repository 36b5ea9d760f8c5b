/*
 * Groups one city's id and name with a list of PoiInfo entries; the list stays null until it is
 * set.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 城市及其门店
 **/
@Data
public class CityAndPoiVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cityId;
    private String cityName;
    private List<PoiInfo> poiList;
}
