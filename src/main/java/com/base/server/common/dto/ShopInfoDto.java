/*
 * Input for updating a shop's name, address, coordinates and image.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺信息修改
 **/
@Data
public class ShopInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private String shopAddress;
    /**
     * lat and lon are strings here, while PoiListDto uses Double.
     */
    private String lat;
    private String lon;
    private String shopImage;
}
