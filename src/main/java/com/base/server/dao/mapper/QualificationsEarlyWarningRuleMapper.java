/*
 * MyBatis mapper for a tenant's qualification early-warning rule: insert it, delete it by viewId,
 * and fetch it by tenant.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.QualificationsEarlyWarningRuleDto;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface QualificationsEarlyWarningRuleMapper {

    int insert(QualificationsEarlyWarningRuleDto qualificationsEarlyWarningRuleDto);

    void delete(@Param("viewId") Long viewId);

    /**
     * Null when the tenant has no rule; more than one matching row makes MyBatis throw.
     */
    QualificationsEarlyWarningRuleDto getEarlyWarningRule(@Param("tenantId") Long tenantId);
}
