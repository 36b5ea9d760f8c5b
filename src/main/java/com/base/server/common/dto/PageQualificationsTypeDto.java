/*
 * Filter for paging qualification types by tenant, name and status. The status codes are 1 enabled
 * and 2 disabled, as in QualificationsTypeDto.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 资质类别分页的筛选条件
 **/
@Data
public class PageQualificationsTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String qualificationsTypeName;
    private Integer qualificationsTypeStatus;
}
