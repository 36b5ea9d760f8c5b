/*
 * MyBatis mapper for PoiAliShop rows keyed by Long id, plus lookups by poi id or String shop id
 * and a status update chosen by poi id.
 */
package com.base.server.dao.mapper;

import com.base.server.entity.poi.PoiAliShop;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiAliShopMapper {

    int deleteByPrimaryKey(Long id);

    int insert(PoiAliShop poiAliShop);

    int insertSelective(PoiAliShop poiAliShop);

    PoiAliShop selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(PoiAliShop poiAliShop);

    int updateByPrimaryKey(PoiAliShop poiAliShop);

    /**
     * Returns null when the poi has no row.
     */
    PoiAliShop selectOneByPoiId(Long poiId);

    void updateStatusByPoiId(@Param("poiId") Long poiId, @Param("shopId") String shopId);

    PoiAliShop selectOneByShopId(String shopId);
}
