/*
 * One qualification together with its tenant info and store info.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 一条资质及其商户或门店
 **/
@Data
public class QualificationsInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private QualificationsDto qualificationsDto;
    private TenantInfoDto tenantInfoDto;
    private PoiInfo poiInfo;
}
