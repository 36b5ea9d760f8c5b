/*
 * Declares POI bill queries over a time range: paged bill lists and BigDecimal totals for actual
 * income, supplier price and factory supplier price, plus fetch by id and insert.
 */
package com.base.server.common.service;

import com.base.server.common.model.PoiBill;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 门店账单服务；shopIds 逗号分隔，poiType 1 按门店、其他按工厂过滤，channelId 0 为全部渠道
 **/
public interface BasePoiBillService {

    List<PoiBill> getListByTime(String beginTime, String endTime, String shopIds, Integer channelId, Integer pageNum, Integer pageSize, Integer poiType);

    BigDecimal getActualIncomeByTime(String beginTime, String endTime, String shopIds, Integer channelId, Integer poiType);

    BigDecimal getSupplierPriceByTime(String beginTime, String endTime, String shopIds, Integer channelId, Integer poiType);

    BigDecimal getFactorySupplierPriceByTime(String beginTime, String endTime, String shopIds, Integer channelId, Integer poiType);

    PoiBill getById(Long poiBillId);

    PoiBill insert(PoiBill poiBill);

    /**
     * Takes the same filters as getListByTime, with the page arguments in pageNum, pageSize order
     * in both.
     */
    List<PoiBill> getList(String beginTime, String endTime, String shopIds, Integer channelId, Integer pageNum, Integer pageSize, Integer poiType);
}
