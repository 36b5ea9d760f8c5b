/*
 * Saves and reads a tenant's qualification early-warning rule; insert returns an int while update
 * returns nothing.
 */
package com.base.server.common.service;

import com.base.server.common.dto.QualificationsEarlyWarningRuleDto;

/**
 * @description: 商户资质预警规则
 */
public interface QualificationsEarlyWarningRuleService {

    /**
     * 无 viewId 时新增，有 viewId 时替换该规则
     */
    int addQualificationsEarlyWarningRule(Long tenantId, QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto);

    int insert(Long tenantId, QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto);

    void update(Long tenantId, QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto);

    /**
     * Returns one rule DTO for the tenant.
     */
    QualificationsEarlyWarningRuleDto getEarlyWarningRule(Long tenantId);
}
