/*
 * Declares merchant-user records: list per tenant, selective insert returning an int, and lookups
 * by view id or by name within a tenant.
 */
package com.base.server.common.service;

import com.base.server.common.model.MajorUser;

import java.util.List;

/**
 * @description: 商家管理
 */
public interface BaseMajorUserService {

    List<MajorUser> getByTenantId(Long tenantId);

    int insertSelective(MajorUser record);

    MajorUser getByViewId(String viewId);

    MajorUser getByNameAndTenantId(String name, Long tenantId);
}
