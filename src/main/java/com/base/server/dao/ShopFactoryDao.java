/*
 * MyBatis mapper for shop_factory, linking a shop to a factory, plus two shop lookups by poi.
 * Links are read per shop, singly per shop or first per factory, and written by insert, by update
 * per shop, or by save, whose Map needs shopId, factoryId, createTime and updateTime and, on a
 * duplicate key, keeps create_time while replacing factory_id and update_time.
 */
package com.base.server.dao;

import com.base.server.common.model.ShopFactory;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * getShopByFactoryId sorts by (s.channel_id = 18) desc, which is 1 for matching rows, then by
 * s.id: shops 4 on channel 5 and 6 on channel 18 give 6.
 */
@Repository
public interface ShopFactoryDao {
    String ALL = " id,shop_id,factory_id,create_time,update_time";

    /**
     * 网店联动的工厂记录
     */
    @Select("select " + ALL + " from shop_factory where shop_id = #{shopId} order by id")
    List<ShopFactory> getListByShopId(@Param("shopId") Long shopId);

    /**
     * No limit: MyBatis throws TooManyResultsException when a shop has several rows, and returns
     * null when it has none.
     */
    @Select("select " + ALL + " from shop_factory where shop_id = #{shopId}")
    ShopFactory getByShopId(@Param("shopId") Long shopId);

    /**
     * 联动到这个工厂网店的第一条记录
     */
    @Select("select " + ALL + " from shop_factory where factory_id = #{factoryId} order by id limit 1")
    ShopFactory getByFactoryId(@Param("factoryId") Long factoryId);

    @Insert("insert into shop_factory(shop_id,factory_id) values(#{shopId},#{factoryId})")
    void insert(ShopFactory shopFactory);

    /**
     * Changes every row of the shop but leaves update_time untouched, unlike save.
     */
    @Update("update shop_factory set factory_id = #{factoryId} where shop_id = #{shopId}")
    void update(ShopFactory shopFactory);

    /**
     * 门店下未删除的网店
     */
    @Select("select id from shop where poi_id = #{poiId} and status in (1,2,3) order by id")
    List<Long> getShopByPoiId(@Param("poiId") String poiId);

    /**
     * 工厂门店(poi.type = 3)的网店, 线下门店渠道优先; 不是工厂时为null
     */
    @Select("select s.id from shop s inner join poi p on p.id = s.poi_id where p.id = #{factoryPoiId} and p.type = 3"
            + " and s.status in (1,2,3) order by (s.channel_id = 18) desc,s.id limit 1")
    Long getShopByFactoryId(@Param("factoryPoiId") String factoryPoiId);

    /**
     * 一个网店只联动一个工厂: 已有记录时改为新的工厂
     */
    @Insert("insert into shop_factory(shop_id,factory_id,create_time,update_time) values(#{shopId},#{factoryId},#{createTime},#{updateTime})"
            + " on duplicate key update factory_id = values(factory_id),update_time = values(update_time)")
    void save(Map<String, Object> params);
}
