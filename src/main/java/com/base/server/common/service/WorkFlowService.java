/*
 * Runs approval flows: createWorkFlow starts one from an AddWorkFlowBusDto and returns a
 * WorkFlowRecord in a Result, flows and records are read by tenant and type, business id or view
 * id, role-based lists come paged with a separate count, and approve applies a WorkFlowApproveDto.
 */
package com.base.server.common.service;

import com.base.server.common.constants.PageResult;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.AddWorkFlowBusDto;
import com.base.server.common.dto.WorkFlowApproveDto;
import com.base.server.common.model.workflow.WorkFlowBusiness;
import com.base.server.common.model.workflow.WorkFlowInfo;
import com.base.server.common.model.workflow.WorkFlowRecord;

import java.util.List;

/**
 * @description: 审核流程
 */
public interface WorkFlowService {

    Result<WorkFlowRecord> createWorkFlow(AddWorkFlowBusDto addWorkFlowBusDto);

    Result<WorkFlowInfo> selectByFlowTypeAndTenantId(Long tenantId, Integer flowType);

    Result<WorkFlowBusiness> selectFlowByBusId(String busId);

    Result<List<WorkFlowRecord>> selectRecordByBusId(String busId);

    /**
     * Returns the record directly, not wrapped in Result.
     */
    WorkFlowRecord selectRecordByViewId(String viewId);

    /**
     * Takes busIds and shopIds as single Strings, a time range as strings, paging by pageIndex and
     * pageSize, and orderType and orderBy.
     */
    PageResult<List<WorkFlowRecord>> selectFlowRecordByRoleIdAndStatus(String roleId, Integer status, String busIds,
                                                                       Integer pageIndex, Integer pageSize,
                                                                       String startTime, String endTime, String shopIds,
                                                                       Integer dateType, Integer orderType, Integer orderBy);

    /**
     * Takes the same filters as the paged query, without paging or ordering.
     */
    Long selectFlowRecordByRoleIdAndStatusCount(String roleId, Integer status, String busIds, String startTime,
                                                String endTime, String shopIds, Integer dateType);

    Result<WorkFlowBusiness> approve(WorkFlowApproveDto workFlowApproveDto);
}
