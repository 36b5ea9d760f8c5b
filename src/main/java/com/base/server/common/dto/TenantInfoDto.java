/*
 * Basic tenant info for qualification pages: name, head contact, logo, business category and chain
 * flag.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 资质页的商户基本信息
 **/
@Data
public class TenantInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String tenantName;
    private String headName;
    private String headPhone;
    private String logo;
    private String businessCategory;
    private Integer isChain;
}
