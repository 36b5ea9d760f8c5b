/*
 * Saves and reads a store's Alipay shop link, and checks a shop id for an existing link.
 */
package com.base.server.common.service.poi;

import com.base.server.common.dto.poi.PoiAliShopDto;

/**
 * @description: 门店与支付宝门店关联服务
 **/
public interface PoiAliShopService {

    void save(PoiAliShopDto poiAliShopDto);

    PoiAliShopDto detail(Long poiId);

    /**
     * 支付宝门店已关联时返回关联及线下门店名称，否则返回空对象
     */
    PoiAliShopDto isEmpty(String shopId);
}
