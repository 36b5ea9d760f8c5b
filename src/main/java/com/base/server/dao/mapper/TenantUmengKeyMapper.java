/*
 * MyBatis mapper for a tenant's key rows: list them by tenant, insert a batch, and delete all of a
 * tenant's rows, with the delete returning void.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.TenantUmengKeyDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantUmengKeyMapper {
    List<TenantUmengKeyDto> selectUmengKeyByTenantId(@Param("tenantId")Long tenantId);

    int batchInster(@Param("tenantUmengKeyDtos")List<TenantUmengKeyDto> tenantUmengKeyDtos);

    void delete(@Param("tenantId") Long tenantId);
}
