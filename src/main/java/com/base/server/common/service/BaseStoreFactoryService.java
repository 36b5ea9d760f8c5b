/*
 * Declares POI-factory links: save and delete return ints, update returns a boolean, and
 * deleteByStoreId takes the POI id as a String.
 */
package com.base.server.common.service;

import com.base.server.common.model.StoreFactory;

/**
 * @description: 门店与工厂的关联
 */
public interface BaseStoreFactoryService {

    int save(StoreFactory storeFactory);

    int delete(Long id);

    int getPoiRecord(long poiId);

    boolean update(StoreFactory storeFactory);

    int deleteByStoreId(String poiId);
}
