/*
 * Serializable Lombok data holder for a shop in distance-based lists: identity, address and phone,
 * city, coded type and status, appointmentTime and selfMention values, coordinates as strings, and
 * a Double distance.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺距离信息
 **/
@Data
public class ShopLbsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String name;
    private String address;
    private String lat;
    private String lon;
    private String shopPhone;
    private Integer cityId;
    private String cityName;
    private Integer shopType;
    private Integer appointmentTime;
    private Integer shopStatus;
    private Integer selfMention;
    private Double distance;
}
