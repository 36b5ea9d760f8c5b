/*
 * Primary-key CRUD for links between workflow nodes, plus lookup of the link within one flow that
 * joins the given previous node to the given next node, with all three ids passed as strings by
 * name.
 */
package com.base.server.dao.mapper.workflow;

import com.base.server.common.model.workflow.WorkFlowLink;

import org.apache.ibatis.annotations.Param;

public interface WorkFlowLinkMapper {
    int deleteByPrimaryKey(Long id);

    int insert(WorkFlowLink record);

    int insertSelective(WorkFlowLink record);

    WorkFlowLink selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(WorkFlowLink record);

    int updateByPrimaryKey(WorkFlowLink record);

    WorkFlowLink selectByFlowIdAndNodeId(@Param("flowId") String flowId,
                                         @Param("prevNodeId") String prevNodeId,
                                         @Param("nextNodeId") String nextNodeId);
}
