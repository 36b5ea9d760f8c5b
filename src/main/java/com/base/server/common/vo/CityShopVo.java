/*
 * Flat row pairing a city id and name with one shop id and shop name, all plain Lombok accessors.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 城市及其网点
 **/
@Data
public class CityShopVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cityId;
    private String cityName;
    private Long shopId;
    private String shopName;
}
