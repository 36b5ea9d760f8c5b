/*
 * Parameters for creating a workflow business record of a given flow type for a tenant and shop.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 创建流程业务的参数
 **/
@Data
public class AddWorkFlowBusDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer flowType;
    /**
     * busId is a String, while the tenant and shop ids are Long.
     */
    private String busId;
    private Long shopId;
}
