package com.base.server.dao;

import com.base.server.common.model.ShopFactory;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
public interface ShopFactoryDao {
    String ALL = " id,shop_id,factory_id,create_time,update_time";

    /**
     * 网店联动的工厂记录
     */
    @Select("select " + ALL + " from shop_factory where shop_id = #{shopId} order by id")
    List<ShopFactory> getListByShopId(@Param("shopId") Long shopId);
}
