/*
 * Serializable Lombok record of a venue: the same location and contact fields as Poi, plus start
 * and end times, business hours text and a star rating.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 场地(POI)
 **/
@Data
public class PoiEntity implements Serializable {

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
    private String startTime;
    private String endTime;
    private String businessHours;
    private Integer star;
}
