/*
 * Declares POI balance account access: fetch by id or POI, update balance and frozen balance
 * together, update account type and account, or a full update.
 */
package com.base.server.common.service;

import com.base.server.common.model.PoiBalance;

import java.math.BigDecimal;

/**
 * @description: 门店余额服务
 **/
public interface BasePoiBalanceService {

    PoiBalance getById(Long id);

    /**
     * 查询不到时新增门店余额账户
     */
    PoiBalance getBalanceByPoiId(Long poiId);

    void updateBalanceAndFreezeBalance(BigDecimal balance, BigDecimal freezeBalance, Long id);

    void updateAccountTypeAndAccount(Integer accountType, String account, Long id);

    void update(PoiBalance poiBalance);
}
