/*
 * Primary-key CRUD for workflow business records, plus single-row lookups by view id and by object
 * id, both passed as strings.
 */
package com.base.server.dao.mapper.workflow;

import com.base.server.common.model.workflow.WorkFlowBusiness;

public interface WorkFlowBusinessMapper {
    int deleteByPrimaryKey(Long id);

    int insert(WorkFlowBusiness record);

    int insertSelective(WorkFlowBusiness record);

    WorkFlowBusiness selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(WorkFlowBusiness record);

    int updateByPrimaryKey(WorkFlowBusiness record);

    WorkFlowBusiness selectByViewId(String viewId);

    WorkFlowBusiness selectByObjectId(String objectId);
}
