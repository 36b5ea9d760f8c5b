/*
 * Shop id and name with its city id and name and an Integer channel id; this is the element type
 * of KeyCustomersVo.cityShopList.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 网点所在城市与渠道
 **/
@Data
public class ShopCityVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private Integer cityId;
    private String cityName;
    private Integer channelId;
}
