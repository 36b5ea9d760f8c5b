/*
 * Query criteria holding tenant, city and an Integer type, with shopIds held as one String rather
 * than a list.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 经营数据门店查询条件
 **/
@Data
public class OperationalDataVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer cityId;
    private Integer type;
    private String shopIds;
}
