/*
 * Primary-key CRUD for workflow nodes, plus lookup of one node by its string view id, which gives
 * null when absent.
 */
package com.base.server.dao.mapper.workflow;

import com.base.server.common.model.workflow.WorkFlowNode;

import org.apache.ibatis.annotations.Param;

public interface WorkFlowNodeMapper {
    int deleteByPrimaryKey(Long id);

    int insert(WorkFlowNode record);

    int insertSelective(WorkFlowNode record);

    WorkFlowNode selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(WorkFlowNode record);

    int updateByPrimaryKey(WorkFlowNode record);

    WorkFlowNode selectByViewId(@Param("viewId") String viewId);
}
