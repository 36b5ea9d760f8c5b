/*
 * One result row that pairs a shop with its city and its sales channel, each given as both an id
 * and a display name.
 */
package com.base.server.common.dto.business;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 网点所在城市、渠道
 **/
@Data
public class AdminShopChannelRes implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer cityId;
    private String cityName;
    private Integer channelId;
    private String channelName;
    private Long shopId;
    private String shopName;
}
