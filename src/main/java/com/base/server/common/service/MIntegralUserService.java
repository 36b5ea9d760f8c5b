/*
 * Keeps the points ledger: paged history per user, batch and single inserts, lookups by business
 * id or freeze date, and a reset over listed tenants.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.model.MIntegralUserEntity;

import java.util.List;
import java.util.Map;

/**
 * @description: 积分流水
 */
public interface MIntegralUserService {

    Result<Map<String, Object>> getPointConsumeRecordList(Long userId, Long tenantId, Integer pageIndex, Integer pageSize);

    void batchInsertIntegralUser(List<MIntegralUserEntity> mIntegralUserEntityList);

    List<MIntegralUserEntity> queryByFreezeDate(String thawTime);

    /**
     * Same parameter list as batchInsertIntegralUser.
     */
    void batchInsertIngegralUser(List<MIntegralUserEntity> mIntegralUserEntityList);

    MIntegralUserEntity getByBusinessId(String businessId);

    void insertIntegralUser(MIntegralUserEntity mIntegralUser);

    void updateReset(List<Long> tenantIdList);

    /**
     * Takes no date, so the caller does not choose which day is counted.
     */
    Long getIntegerNumByDay(Long tenantId, Long userId);

    Long getIntegralNumByBusinessId(String businessId);
}
