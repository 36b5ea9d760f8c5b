/*
 * MyBatis mapper listing a tenant's H5 tab bar icons, giving an empty list, not null, when none
 * exist.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.TenantH5TabbarIconDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantH5TabbarIconMapper {

    List<TenantH5TabbarIconDto> selectTenantH5TabbarIconInfo(@Param("tenantId")long tenantId);

}
