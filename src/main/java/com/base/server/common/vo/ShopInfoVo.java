/*
 * Serializable Lombok data holder for one shop's id, name, address, image and coordinates, with
 * lat and lon kept as strings.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺信息
 **/
@Data
public class ShopInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private String shopAddress;
    private String lat;
    private String lon;
    private String shopImage;
}
