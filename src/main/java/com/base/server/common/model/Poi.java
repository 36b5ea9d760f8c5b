/*
 * Serializable Lombok record of a store location: tenant, city, address, contact details,
 * coordinates, type and status, plus codes for pickup, stations, merchant and region. lat and lon
 * are Strings, so parse them before any distance math.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店(POI)
 **/
@Data
public class Poi implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String name;
    private Integer cityId;
    private String address;
    private String phone;
    private String lat;
    private String lon;
    private Integer type;
    private Integer status;
    private String sinceCode;
    private Integer autoTransOrder;
    private String stationCommonId;
    private String stationChannelId;
    private String merchantId;
    private String provinceCode;
    private String cityCode;
    private String districtCode;

    /**
     * 门店所属门店组名称，逗号分隔；不是poi表的列
     */
    private String poiGroupNames;
}
