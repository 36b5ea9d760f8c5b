/*
 * Detail view of one mini program record: ids and timestamps, tenant and company names, appId,
 * application status and message, isvName, company code fields and legal person fields. status is
 * a Byte, while applyStatus and isApply are Integers.
 */
package com.base.server.common.vo.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 小程序详情
 **/
@Data
public class BaseMiniappDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Date createTime;
    private Date updateTime;
    private Byte status;
    private Long tenantId;
    private String tenantName;
    private String companyName;
    private String miniappName;
    private String appId;
    private Integer applyStatus;
    private String applyMsg;
    private String isvName;
    private String companyCodeType;
    private String companyCode;
    private String legalPersonaName;
    private String legalPersonaWechat;
    private Integer isApply;
}
