/*
 * Declares MyBatis access to tenant logistics settings: primary-key CRUD, a lookup by tenant id,
 * and tenant-keyed updates of the status and the default logistics type.
 */
package com.base.server.dao.mapper.logistics;

import com.base.server.entity.logistics.BaseLogisticsTenant;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsTenantMapper {
    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsTenant baseLogisticsTenant);

    int insertSelective(BaseLogisticsTenant baseLogisticsTenant);

    BaseLogisticsTenant selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseLogisticsTenant baseLogisticsTenant);

    int updateByPrimaryKey(BaseLogisticsTenant baseLogisticsTenant);

    /**
     * Returns null when the tenant has no row, and MyBatis throws if more than one row matches.
     */
    BaseLogisticsTenant selectOneByTenantId(Long tenantId);

    void updateStatusByTenantId(Long tenantId);

    void updateDefaultLogisticsByTenantId(@Param("tenantId") Long tenantId, @Param("logisticsType") String logisticsType);
}
