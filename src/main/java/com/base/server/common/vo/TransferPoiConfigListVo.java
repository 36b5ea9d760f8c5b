/*
 * List row of a poi's transfer setting: the poi and its city, with target shop ids and target shop
 * name each held as one string.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店转单设置列表项
 **/
@Data
public class TransferPoiConfigListVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private Integer cityId;
    private String cityName;
    private String targetShopIds;
    private String targetShopName;
}
