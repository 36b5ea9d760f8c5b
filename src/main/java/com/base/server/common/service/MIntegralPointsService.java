/*
 * Reads tenant and user point balances as IntegralMallPointsVo, runs time-driven reset and thaw,
 * and records points spent against a business record.
 */
package com.base.server.common.service;

import com.base.server.common.vo.IntegralMallPointsVo;

import java.math.BigDecimal;

/**
 * @description: 用户积分池
 */
public interface MIntegralPointsService {

    IntegralMallPointsVo getPoints(Long tenantId);

    IntegralMallPointsVo getUserPoints(Long tenantId, Long userId);

    /**
     * Takes only a time string, with no tenant or user.
     */
    void resetIntegral(String resetTime);

    void thawIntegral(String thawTime);

    void saveConsumePoints(Long tenantId, Long userId, Integer businessSource, String businessId, Integer businessType, BigDecimal consumeMoney, Long points);
}
