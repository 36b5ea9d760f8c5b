/*
 * Dubbo service over PoiBillDao for bills: paged lists, income and supplier-price totals over a
 * time range, single reads, and insert. Lists and totals take the same filters: time range, shop
 * ids string, channel id and poi type.
 */
package com.base.server.service;

import com.base.server.common.model.PoiBill;
import com.base.server.common.service.BaseChannelService;
import com.base.server.common.service.BasePoiBillService;
import com.base.server.dao.PoiBillDao;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class BasePoiBillServiceImpl implements BasePoiBillService {

    @Autowired
    private PoiBillDao poiBillDao;
    private BaseChannelService channelService;

    @Override
    public List<PoiBill> getListByTime(String beginTime, String endTime, String shopIds, Integer channelId, Integer pageNum, Integer pageSize, Integer poiType) {
        // PageHelper.startPage must be the step right before the DAO query, since it pages only
        // the next query on this thread.
        PageHelper.startPage(pageNum, pageSize);

        return poiBillDao.getList(beginTime, endTime, shopIds, channelId, poiType);
    }

    @Override
    public BigDecimal getActualIncomeByTime(String beginTime, String endTime, String shopIds, Integer channelId, Integer poiType) {
        // Totals are not paged; each covers the whole filtered range.
        return poiBillDao.getActualIncomeByTime(beginTime, endTime, shopIds, channelId, poiType);
    }

    @Override
    public BigDecimal getSupplierPriceByTime(String beginTime, String endTime, String shopIds, Integer channelId, Integer poiType) {
        return poiBillDao.getSupplierPriceByTime(beginTime, endTime, shopIds, channelId, poiType);
    }

    @Override
    public BigDecimal getFactorySupplierPriceByTime(String beginTime, String endTime, String shopIds, Integer channelId,Integer poiType) {
        return poiBillDao.getFactorySupplierPriceByTime(beginTime, endTime, shopIds, channelId, poiType);
    }

    @Override
    public PoiBill getById(Long poiBillId) {
        return poiBillDao.getById(poiBillId);
    }

    @Override
    public PoiBill insert(PoiBill poiBill) {
        poiBillDao.insert(poiBill);
        // The stored row is read back by the id the insert set on poiBill, so the caller gets the
        // database copy rather than its own argument.
        return poiBillDao.getById(poiBill.getId());
    }

    @Override
    public List<PoiBill> getList(String beginTime, String endTime, String shopIds, Integer channelId, Integer pageNum, Integer pageSize, Integer poiType) {
        // Runs the same paged query as getListByTime.
        PageHelper.startPage(pageNum, pageSize);
        return poiBillDao.getList(beginTime, endTime, shopIds, channelId, poiType);
    }


}
