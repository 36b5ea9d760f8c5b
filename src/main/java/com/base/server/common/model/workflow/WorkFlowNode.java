/*
 * Serializable Lombok record of a flow node, naming the role that reviews at that step.
 */
package com.base.server.common.model.workflow;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 流程节点：由哪个角色审核
 **/
@Data
public class WorkFlowNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String flowId;
    private String roleId;
}
