/*
 * Poi row with coordinates as strings, business hours, an Integer star and a level string.
 * TeaHouseLevelUtil maps a star value to such a label.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 场地列表项
 **/
@Data
public class PoiVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String address;
    private String lat;
    private String lon;
    private String businessHours;
    private Integer star;
    private String level;
}
