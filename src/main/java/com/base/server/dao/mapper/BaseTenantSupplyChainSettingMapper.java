/*
 * Reads, adds and updates a tenant's supply-chain setting through MyBatis, where the read picks
 * one setting by tenant id and a primitive int type, so type can never be null. Add and update
 * bind the whole DTO under the name tenantSupplyChainSettingDto, so the mapped SQL must reach its
 * fields through that prefix.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.TenantSupplyChainSettingDto;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface BaseTenantSupplyChainSettingMapper {

    /**
     * 获取供应链 设置
     * @param tenantId
     * @return
     */
    public TenantSupplyChainSettingDto getSupplyChainSettingByTenantIdAndType(@Param("tenantId") Long tenantId,
                                                                              @Param("type") int type);

    /**
     * 根据tenantId 添加供应链设置
     * @param tenantSupplyChainSettingDto
     * @return
     */
    public int addSupplyChainSetting(@Param("tenantSupplyChainSettingDto") TenantSupplyChainSettingDto tenantSupplyChainSettingDto);

    /**
     * 根据tenantId修改供应链设置
     * @param tenantSupplyChainSettingDto
     * @return
     */
    public int updateSupplyChainSetting(@Param("tenantSupplyChainSettingDto") TenantSupplyChainSettingDto tenantSupplyChainSettingDto);
}
