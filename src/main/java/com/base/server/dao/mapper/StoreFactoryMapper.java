/*
 * MyBatis mapper for store-factory rows, edited by primary key or by store id, with a per-store
 * record count.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.StoreFactory;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface StoreFactoryMapper {
    int deleteByPrimaryKey(Long id);

    int insert(StoreFactory record);

    int insertSelective(StoreFactory record);

    StoreFactory selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(StoreFactory record);

    int updateByPrimaryKey(StoreFactory record);

    int getPoiRecord(@Param("storeId") long storeId);

    /**
     * MyBatis turns the update count into a boolean, true when at least one row changed.
     */
    boolean updateByStoreId(StoreFactory storeFactory);

    int deleteByStoreId(@Param("storeId") String orgId);
}
