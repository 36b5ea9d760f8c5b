/*
 * Lombok request body that pairs one merchant id with a list of station common ids.
 */
package com.base.server.pojo.bo.logistics;

import lombok.Data;

import java.util.List;

@Data
public class ShopChangeMerchantReqDTO {
    private Long merchantId;
    private List<Long> stationCommonIds;
}
