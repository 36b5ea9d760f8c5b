/*
 * Declares POI balance change records: a paged, filtered list, a summed amount per type over a
 * time range, and insert.
 */
package com.base.server.common.service;

import com.base.server.common.model.PoiBalanceRecord;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 门店余额变化记录服务
 **/
public interface BasePoiBalanceRecordService {

    /**
     * type、status 为0时不过滤；时间为空串时不限
     */
    List<PoiBalanceRecord> getList(Integer type, String beginTime, String endTime, Integer status, Long poiId, Integer pageSize, Integer pageNum);

    /**
     * Sums amounts for one type and POI over a time range as a BigDecimal.
     */
    BigDecimal getPriceByType(Integer type, String beginTime, String endTime, Long poiId);

    void insert(PoiBalanceRecord poiBalanceRecord);
}
