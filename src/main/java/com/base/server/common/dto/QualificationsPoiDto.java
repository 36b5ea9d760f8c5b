/*
 * One store id with the list of its qualifications.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 门店的资质
 **/
@Data
public class QualificationsPoiDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private List<QualificationsDto> qualificationsDtos;
}
