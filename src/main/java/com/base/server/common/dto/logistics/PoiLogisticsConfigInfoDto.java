/*
 * A store's shipping settings without any ids: the address parts, the goods weight as a String,
 * tips and method.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店的发货信息
 **/
@Data
public class PoiLogisticsConfigInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String province;
    private String city;
    private String district;
    private String address;
    private String goodsWeight;
    private String tips;
    private String method;
}
