/*
 * Qualifications shown in the mini program, together with the tenant's website info.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 小程序展示的资质
 **/
@Data
public class QualificationsXcxDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<QualificationsDto> qualificationsDtos;
    private TenantWebsiteInfoDto tenantWebsiteInfoDto;
}
