/*
 * Reads and updates a tenant's points rules, reads one setting by rule type, and turns a spend
 * amount into points.
 */
package com.base.server.common.service;

import com.base.server.common.dto.IntegralRuleDto;
import com.base.server.common.vo.MIntegral;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 积分规则
 */
public interface MIntegralService {

    MIntegral getIntegralRuleList(Long tenantId);

    void updateIntegralRule(IntegralRuleDto integralRuleDto);

    String getIntegralSettingValue(Long tenantId, Integer ruleType);

    /**
     * Returns the tenant ids matching a resetTime string.
     */
    List<Long> queryTenantIdList(String resetTime);

    /**
     * Returns a Long point count for a BigDecimal amount.
     */
    Long calculateIntegral(Long tenantId, BigDecimal amount);
}
