/*
 * Serializable Lombok record of one business object moving through a flow: flowId, objectId and
 * currentNodeId are String ids, stored with tenant, shop and status.
 */
package com.base.server.common.model.workflow;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 流程业务：一个业务对象所在的流程和当前节点
 **/
@Data
public class WorkFlowBusiness implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String flowId;
    private String objectId;
    private String currentNodeId;
    private Long tenantId;
    private Long shopId;
    private Integer status;
}
