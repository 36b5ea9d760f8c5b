/*
 * Poi id, poi name and city name, with latitude and longitude held as strings rather than numbers.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 首页看板门店
 **/
@Data
public class DashboardPoiVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private String cityName;
    private String lat;
    private String lon;
}
