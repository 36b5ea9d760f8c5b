/*
 * Primary-key CRUD for workflow definitions, plus lookup of one definition by tenant and flow
 * type, or by view id.
 */
package com.base.server.dao.mapper.workflow;

import com.base.server.common.model.workflow.WorkFlowInfo;

import org.apache.ibatis.annotations.Param;

public interface WorkFlowInfoMapper {
    int deleteByPrimaryKey(Long id);

    int insert(WorkFlowInfo record);

    int insertSelective(WorkFlowInfo record);

    WorkFlowInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(WorkFlowInfo record);

    int updateByPrimaryKey(WorkFlowInfo record);

    /**
     * Returns one row; MyBatis throws if a tenant and flow type match more than one.
     */
    WorkFlowInfo selectByTenantIdAndFlowType(@Param("tenantId") Long tenantId, @Param("flowType") Integer flowType);

    WorkFlowInfo selectByviewId(String viewId);
}
