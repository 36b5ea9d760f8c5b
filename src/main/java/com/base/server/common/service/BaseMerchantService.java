/*
 * Declares tenant merchant storage: insert, fetch by id, list by tenant, and a selective update by
 * primary key.
 */
package com.base.server.common.service;

import com.base.server.common.model.Merchant;

import java.util.List;

/**
 * @description: 租户商户
 */
public interface BaseMerchantService {

    void insert(Merchant merchantEntity);

    Merchant getById(Long id);

    List<Merchant> getByTenantId(Long tenantId);

    void updateByPrimaryKeySelective(Merchant merchantEntity);
}
