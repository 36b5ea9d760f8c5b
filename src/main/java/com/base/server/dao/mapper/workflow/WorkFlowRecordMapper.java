/*
 * Primary-key CRUD for workflow records, lookups by business id and by view id, and a filtered
 * listing by role and status with a separate count query over the same filters.
 */
package com.base.server.dao.mapper.workflow;

import com.base.server.common.model.workflow.WorkFlowRecord;
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WorkFlowRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(WorkFlowRecord record);

    int insertSelective(WorkFlowRecord record);

    WorkFlowRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(WorkFlowRecord record);

    int updateByPrimaryKey(WorkFlowRecord record);

    List<WorkFlowRecord> selectByBusId(String busId);

    WorkFlowRecord selectByViewId(String viewId);

    /**
     * Returns PageHelper's Page, which carries paging totals only when PageHelper.startPage was
     * called on this thread just before the call. Business ids and shop ids each arrive as one
     * String, and dateType, orderType and orderBy are Integers passed through unchanged.
     */
    Page<WorkFlowRecord> selectByRoleIdAndStatus(@Param("roleId") String roleId,
                                                 @Param("busIds") String busIds,
                                                 @Param("status") Integer status,
                                                 @Param("startTime") String startTime,
                                                 @Param("endTime") String endTime,
                                                 @Param("shopIds") String shopIds,
                                                 @Param("dateType") Integer dateType,
                                                 @Param("orderType") Integer orderType,
                                                 @Param("orderBy") Integer orderBy);

    /**
     * Takes the listing's filters without its ordering arguments, and status and busIds come in
     * swapped positions compared with the listing, so arguments must be passed in this method's
     * own order.
     */
    Long selectFlowRecordByRoleIdAndStatusCount(@Param("roleId") String roleId,
                                                @Param("status") Integer status,
                                                @Param("busIds") String busIds,
                                                @Param("startTime") String startTime,
                                                @Param("endTime") String endTime,
                                                @Param("shopIds") String shopIds,
                                                @Param("dateType") Integer dateType);
}
