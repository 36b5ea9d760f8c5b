/*
 * MyBatis mapper reading a tenant's callback URL row; null when the tenant has none.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.TenantCallbackUrl;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantCallbackUrlMapper {

    TenantCallbackUrl getTenantCallbackUrl(@Param("tenantId")Long tenantId);
}
