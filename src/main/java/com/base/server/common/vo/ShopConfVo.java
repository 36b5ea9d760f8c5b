/*
 * Shop id and name, string coordinates, and a Double distance that stays null until set.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店配置及与用户的距离
 **/
@Data
public class ShopConfVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private String lat;
    private String lon;
    private Double distance;
}
