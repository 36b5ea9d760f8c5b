/*
 * Serializable record of a mini-app's tenant, company, legal-representative and application
 * fields, whose accessors, equals, hashCode and toString Lombok generates.
 */
package com.base.server.entity.base;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Generated equals and hashCode compare every non-static field, so two objects with the same id
 * but different other values are unequal.
 */
@Data
public class BaseMiniapp implements Serializable {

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
    /**
     * Keep this fixed across compatible changes so previously serialized instances still
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

}
