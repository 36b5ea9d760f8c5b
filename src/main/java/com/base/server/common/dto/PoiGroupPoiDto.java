/*
 * Link row between one store group and one store, with a status on that link.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店分组与门店关联
 **/
@Data
public class PoiGroupPoiDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiGroupId;
    private Long poiId;
    private Integer status;
}
