/*
 * Dubbo service that writes and reads PayAccount rows through PayAccountDao.
 */
package com.base.server.service;

import com.base.server.common.model.PayAccount;
import com.base.server.common.service.BasePayAccountService;
import com.base.server.dao.PayAccountDao;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BasePayAccountServiceImpl implements BasePayAccountService {

    @Autowired
    private PayAccountDao payAccountDao;

    @Override
    public PayAccount save(PayAccount payAccount) {

        payAccountDao.insert(payAccount);
        // The row is read back by payAccount.getId(), so the DAO insert must set the generated id
        // on the passed object. The returned copy shows what was stored.
        return payAccountDao.getById(payAccount.getId());
    }

    @Override
    public void update(PayAccount payAccount) {
        payAccountDao.update(payAccount);
    }

    @Override
    public PayAccount getById(Long id) {
        return payAccountDao.getById(id);
    }

    @Override
    public List<PayAccount> getListByPoiId(Long poiId) {
        return payAccountDao.getListByPoiId(poiId);
    }
}
