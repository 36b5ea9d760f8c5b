/*
 * Online shop data used for inventory: tenant, poi, city, channel, group type, properties and
 * inventory model.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 库存网店信息
 **/
@Data
public class ShopRepositoryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private Long tenantId;
    private Long poiId;
    private Integer city;
    private Integer channelId;
    private Integer groupType;
    private String properties;
    private Integer inventoryModel;
}
