/*
 * Per-poi row: poi id and name with an Integer count and a BigDecimal income.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @description: 线下门店经营数据
 **/
@Data
public class OfflineModelData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private Integer count;
    private BigDecimal income;
}
