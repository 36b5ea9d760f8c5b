/*
 * Mini-program registration state for one tenant: company identity and legal representative
 * details, the appId, the apply status and message, and the provider name.
 */
package com.base.server.common.dto.base;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 小程序业务信息
 **/
@Data
public class BaseMiniappDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String uniqueId;
    private Long tenantId;
    private String tenantName;
    private String companyName;
    private String appId;
    private Integer applyStatus;
    private String applyMsg;
    private String isvName;
    private String companyCodeType;
    private String companyCode;
    private String legalPersonaName;
    private String legalPersonaWechat;
    /**
     * An Integer flag separate from applyStatus; nothing in this class links the two.
     */
    private Integer isApply;
}
