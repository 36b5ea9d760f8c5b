/*
 * Shop location fields with a delivery radius and a distance to the user.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 网点位置信息及与用户的距离
 **/
@Data
public class LbsRespVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String name;
    private String address;
    private String phone;
    private String lat;
    private String lon;
    private Double deliveryRadius;
    /**
     * A primitive double, so it defaults to 0.0 and is never null, unlike the Double
     * deliveryRadius.
     */
    private double distance;
}
