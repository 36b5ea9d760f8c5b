/*
 * Row operations on DouYin accounts by Integer primary key, plus a lookup by Long tenant id.
 */
package com.base.server.common.service;

import com.base.server.common.model.DouYinAccount;

/**
 * @description: 抖音账号
 */
public interface DouYinAccountService {

    int deleteByPrimaryKey(Integer id);

    int insert(DouYinAccount record);

    int insertSelective(DouYinAccount record);

    DouYinAccount selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(DouYinAccount record);

    int updateByPrimaryKey(DouYinAccount record);

    /**
     * Returns one account per tenant id, not a list.
     */
    DouYinAccount getByTenantId(Long tenantId);
}
