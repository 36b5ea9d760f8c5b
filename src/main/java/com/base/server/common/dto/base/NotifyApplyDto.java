/*
 * Result pushed for a mini-program application, identified by appId; the company, legal
 * representative, applyStatus and applyMsg fields mirror those in BaseMiniappDto.
 */
package com.base.server.common.dto.base;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 小程序审核结果推送
 **/
@Data
public class NotifyApplyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String companyName;
    private String companyCode;
    private String legalPersonaName;
    private String legalPersonaWechat;
    private Integer applyStatus;
    private String applyMsg;
}
