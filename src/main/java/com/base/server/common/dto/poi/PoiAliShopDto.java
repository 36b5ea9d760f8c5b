/*
 * Links an internal store id (a Long) to an Alipay shop id (a String), plus the store's name.
 */
package com.base.server.common.dto.poi;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店与支付宝门店关联
 **/
@Data
public class PoiAliShopDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String shopId;
    private String poiShopName;
}
