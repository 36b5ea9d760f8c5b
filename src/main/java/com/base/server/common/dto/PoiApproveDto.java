/*
 * Store approval list query with a time window kept as strings and paging by pageIndex and
 * pageSize.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店审批列表查询条件
 **/
@Data
public class PoiApproveDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String startTime;
    private String endTime;
    private Integer pageIndex;
    private Integer pageSize;
}
