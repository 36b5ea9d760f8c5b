/*
 * One store inside a logistics rule: its identity, city, full address and shipping settings. The
 * last seven fields match PoiLogisticsConfigInfoDto, which carries them without the store
 * identity.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 物流配置中的一个门店
 **/
@Data
public class PoiLogisticsConfigDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long poiId;
    private String poiName;
    private String cityId;
    private String cityName;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Weight is held as text, not as a number.
     */
    private String goodsWeight;
    private String tips;
    private String method;
}
