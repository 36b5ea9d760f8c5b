/*
 * Declares MyBatis statements for a tenant's website settings record: insert it, read or delete it
 * by tenant id, and update it.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.TenantWebsiteInfoDto;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TenantWebsiteInfoMapper {
    int insert(TenantWebsiteInfoDto tenantWebsiteInfoDto);

    /**
     * Returns nothing, so callers cannot tell whether any row was deleted.
     */
    void deleteTenantWebsite(@Param("tenantId") Long tenantId);

    /**
     * 获取租户下所有的公众号域名
     * @param tenantId
     */
    TenantWebsiteInfoDto getTenantWebsite(@Param("tenantId") Long tenantId);


    /**
     * 更新租户域名配置信息
     * @param tenantWebsiteInfoDto
     */
    void updateTenantWebsiteInfo(@Param("tenantWebsiteInfoDto") TenantWebsiteInfoDto tenantWebsiteInfoDto);
}
