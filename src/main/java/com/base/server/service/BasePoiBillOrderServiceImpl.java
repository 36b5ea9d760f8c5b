/*
 * Dubbo service that links bills to orders through PoiBillOrderDao: it inserts one link at a time
 * and looks up the order ids under a bill.
 */
package com.base.server.service;

import com.base.server.common.model.PoiBillOrder;
import com.base.server.common.service.BasePoiBillOrderService;
import com.base.server.dao.PoiBillOrderDao;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class BasePoiBillOrderServiceImpl implements BasePoiBillOrderService {

    @Autowired
    private PoiBillOrderDao poiBillOrderDao;

    @Transactional
    @Override
    public void insert(PoiBillOrder poiBillOrder) {
        // Joins the caller's transaction when there is one, so links can be committed together
        // with their bill.
        poiBillOrderDao.insert(poiBillOrder);
    }

    @Override
    public List<Long> getOrderIdsByPoiBillId(Long poiBillId) {
        return poiBillOrderDao.getOrderIdsByPoiBillId(poiBillId);
    }
}
