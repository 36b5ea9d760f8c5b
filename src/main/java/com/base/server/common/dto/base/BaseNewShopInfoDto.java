/*
 * Fields for editing one shop, which is selected by id.
 */
package com.base.server.common.dto.base;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 店铺信息修改
 **/
@Data
public class BaseNewShopInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String phone;
    private String address;
    /**
     * Longitude and latitude travel as Strings, so parsing and range checks fall to the consumer.
     */
    private String lon;
    private String lat;
    private String shopImage;
}
