/*
 * Dubbo service for poi balance change records: a paged list query, a total amount per change
 * type, and an insert, all passed to PoiBalanceRecordDao.
 */
package com.base.server.service;

import com.base.server.common.model.PoiBalanceRecord;
import com.base.server.common.service.BasePoiBalanceRecordService;
import com.base.server.dao.PoiBalanceRecordDao;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class BasePoiBalanceRecordServiceImpl implements BasePoiBalanceRecordService
{
    @Autowired
    private PoiBalanceRecordDao poiBalanceRecordDao;

    /**
     * 商家余额变化列表查询
     * @param type 变化类型
     * @param beginTime 开始时间
     * @param endTime 截止时间
     * @param status 操作状态
     * @param poiId 门店Id
     * @param pageSize 页长
     * @param pageNum 页码
     * @return 余额变化记录列表
     */
    @Override
    public List<PoiBalanceRecord> getList(Integer type, String beginTime, String endTime, Integer status, Long poiId, Integer pageSize, Integer pageNum) {
        // PageHelper.startPage applies to the next query run on this thread, so the DAO call must
        // come right after it. It takes pageNum first, the reverse of this method's argument
        // order.
        PageHelper.startPage(pageNum,pageSize);
        return poiBalanceRecordDao.getList(type, beginTime, endTime, status,poiId);
    }

    @Override
    public BigDecimal getPriceByType(Integer type, String beginTime, String endTime, Long poiId)
    {
        // The DAO's total for one type, time range and poi is returned as is.
        return poiBalanceRecordDao.getPriceByType(type,beginTime,endTime,poiId);
    }

    /**
     * With Spring's default propagation, the insert joins the caller's transaction when there is
     * one, or runs in its own.
     */
    @Transactional
    @Override
    public void insert(PoiBalanceRecord poiBalanceRecord) {
        poiBalanceRecordDao.insert(poiBalanceRecord);
    }
}
