/*
 * Poi identity, with the id as a String, and poi type, plus BigDecimal income, fee, two supplier
 * prices, gross profit and rate. Nothing here computes grossProfit or the rate; callers set them.
 */
package com.base.server.common.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * @description: 门店经营数据及毛利
 **/
@Data
public class PoiDataVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String poiId;
    private String poiName;
    private String poiCity;
    private Integer poiType;
    private BigDecimal actualIncome;
    private BigDecimal spreadFee;
    private BigDecimal supplierPrice;
    private BigDecimal factorySupplierPrice;
    private BigDecimal grossProfit;
    private BigDecimal grossProfitRate;
}
