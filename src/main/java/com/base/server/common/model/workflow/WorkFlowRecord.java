/*
 * Serializable Lombok record of one review at one node: the flow, flow business and service
 * business ids, the reviewing admin user and role, the outcome status and a remark. adminUserId is
 * a String here, though AdminUser.id is a Long.
 */
package com.base.server.common.model.workflow;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 流程记录：每个节点的一次审核
 **/
@Data
public class WorkFlowRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String flowId;
    private String flowBusId;
    private String nodeId;
    private String adminUserId;
    private String roleId;
    private Long tenantId;
    private String serviceBusId;
    private Long shopId;
    private Integer status;
    private String remark;
    private Date createTime;
    private Date updateTime;
}
