/*
 * MyBatis mapper for super-admin tenant views: a tenant list searched by name and type, and four
 * per-tenant counts of cities, shops, channels and goods, each read from the same TenantBaseDto.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.TenantBaseDto;
import com.base.server.common.vo.TenantListVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SuperAdminMapper {

    List<TenantListVo> findTenantList(@Param("searchName") String searchName, @Param("type") Integer type);

    int findTenantDetailsCityNum(TenantBaseDto tenantBase);

    int findTenantDetailsShopNum(TenantBaseDto tenantBase);

    int findTenantDetailsChannelNum(TenantBaseDto tenantBase);

    int findTenantDetailsGoodsNum(TenantBaseDto tenantBase);

}
