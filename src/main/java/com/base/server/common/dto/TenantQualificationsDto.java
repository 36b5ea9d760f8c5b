/*
 * Tenant info, website filing info and the tenant's qualifications in one response.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户信息、网站备案及商户资质
 **/
@Data
public class TenantQualificationsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private TenantInfoDto tenantInfoDto;
    private TenantWebsiteInfoDto tenantWebsiteInfoDto;
    private List<QualificationsDto> qualificationsDtos;
}
