/*
 * Query for member dashboard data of a tenant, optionally narrowed to one poi.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员看板数据查询条件
 **/
@Data
public class MUserDataInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Long poiId;
}
