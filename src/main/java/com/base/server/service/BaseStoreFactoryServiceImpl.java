/*
 * Thin Dubbo service over the store-factory mapper: save stamps both timestamps with the current
 * time and sets status to 1 before inserting, and the other methods hand their arguments straight
 * to the mapper.
 */
package com.base.server.service;

import com.base.server.common.model.StoreFactory;
import com.base.server.common.service.BaseStoreFactoryService;
import com.base.server.dao.mapper.StoreFactoryMapper;

import java.util.Date;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;

@DubboService
public class BaseStoreFactoryServiceImpl implements BaseStoreFactoryService {

    @Resource
    private StoreFactoryMapper storeFactoryMapper;

    @Override
    public int save(StoreFactory storeFactory){
        // Two separate Date objects are created, so createTime and updateTime can differ slightly.
        storeFactory.setCreateTime(new Date());
        storeFactory.setUpdateTime(new Date());
        storeFactory.setStatus(1);
        return storeFactoryMapper.insert(storeFactory);
    }

    @Override
    public int delete(Long id){
        return storeFactoryMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int getPoiRecord(long poiId){
        return storeFactoryMapper.getPoiRecord(poiId);
    }

    @Override
    public boolean update(StoreFactory storeFactory){
        return storeFactoryMapper.updateByStoreId(storeFactory);
    }

    @Override
    public int deleteByStoreId(String poiId){
        // This takes the store id as a String, while getPoiRecord takes a long, so callers convert
        // the id differently for each.
        return storeFactoryMapper.deleteByStoreId(poiId);
    }

}
