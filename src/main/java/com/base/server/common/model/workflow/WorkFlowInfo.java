/*
 * Serializable Lombok record of a tenant's flow definition: a flowType code and the URL notified
 * when the flow ends.
 */
package com.base.server.common.model.workflow;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 流程定义：商户的一种流程及其结束时的通知地址
 **/
@Data
public class WorkFlowInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private Integer flowType;
    private String notifyUrl;
}
