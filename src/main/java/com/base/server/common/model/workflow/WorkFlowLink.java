/*
 * Serializable Lombok edge from prevNodeId to nextNodeId within flowId; a flow A then B is three
 * rows: -1 to A, A to B, B to -1.
 */
package com.base.server.common.model.workflow;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 流程节点关系：上一个节点到下一个节点，-1 为开始或结束
 **/
@Data
public class WorkFlowLink implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String flowId;
    private String prevNodeId;
    private String nextNodeId;
}
