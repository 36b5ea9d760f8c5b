/*
 * Reads and writes a per-tenant switch value keyed by an integer param.
 */
package com.base.server.common.service;

/**
 * @description: 商户通用开关状态：每个商户每个参数一个状态
 */
public interface GeneralStateService {

    void updateGeneralState(Long tenantId, Integer param, Integer state, Long adminUserId);

    Integer getGeneralState(Long tenantId, int param);
}
