/*
 * Serializable Lombok record of a shop's location and contact details plus its distance to the
 * user in kilometres; lat and lon are Doubles here.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店定位信息及与用户的距离(公里)
 **/
@Data
public class LbsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String name;
    private String address;
    private String phone;
    private Double lat;
    private Double lon;
    private Double distance;
}
