/*
 * MyBatis mapper fetching a tenant's H5 setting; the primitive long tenantId cannot be null.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.TenantH5SettingDto;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantH5SettingMapper {
    TenantH5SettingDto selectH5SettingInfo(@Param("tenantId")long tenantId);
}
