/*
 * Declares POI payment account storage: save returns the stored PayAccount, plus update, fetch by
 * id and list per POI.
 */
package com.base.server.common.service;

import com.base.server.common.model.PayAccount;

import java.util.List;

/**
 * @description: 门店收款账户服务
 **/
public interface BasePayAccountService {

    PayAccount save(PayAccount payAccount);

    void update(PayAccount payAccount);

    PayAccount getById(Long id);

    List<PayAccount> getListByPoiId(Long poiId);
}
