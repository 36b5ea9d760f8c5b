/*
 * Declares shop-factory link storage: fetch by shop or factory id, save an entity, or save from a
 * parameter map with a boolean result.
 */
package com.base.server.common.service;

import com.base.server.common.model.ShopFactory;

import java.util.Map;

/**
 * @description: 网店与工厂的联动设置
 */
public interface BaseShopFactoryService {

    ShopFactory getByShopId(Long shopId);

    ShopFactory getByFactoryId(Long factoryId);

    void save(ShopFactory shopFactory);

    /**
     * 门店(poiId)下所有网店联动到工厂门店(factoryPoiId)的网店
     */
    boolean save(Map<String, Object> params);
}
