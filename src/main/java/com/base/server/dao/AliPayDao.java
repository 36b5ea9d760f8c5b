/*
 * Fetches the ali_pay row whose shop_id matches as an AliPayEntity, or null when no row matches.
 */
package com.base.server.dao;

import com.base.server.common.model.AliPayEntity;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

@Repository
public interface AliPayDao {

    @Select("select * from ali_pay where shop_id=#{shopId}")
    AliPayEntity getByShopId(@Param("shopId") String shopId);
}
