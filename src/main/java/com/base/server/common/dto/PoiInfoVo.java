/*
 * One store inside a group: its id, name and shop id.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 分组内门店
 **/
@Data
public class PoiInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private Long shopId;
}
