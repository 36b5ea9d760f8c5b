/*
 * One store's info with the list of its qualifications.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店及其资质
 **/
@Data
public class TenantPoiQualificationsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private PoiInfo poiInfo;
    private List<QualificationsDto> qualificationsDtos;
}
