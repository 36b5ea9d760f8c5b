/*
 * Input for approving or rejecting a workflow record; the ids travel as Strings, while status is
 * an Integer whose codes are not fixed in this class.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 审核参数：记录id、审核状态、管理员id和备注
 **/
@Data
public class WorkFlowApproveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String recordId;
    private Integer status;
    private String adminUserId;
    private String remark;
}
