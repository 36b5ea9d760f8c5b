/*
 * Works as a delegation layer over MIntegralUserMapper for ledger rows of points changes: single
 * and batch inserts, lookups by freeze date and business id, marking tenants as reset, and sums of
 * points. Only two methods add their own logic. The record list is paged with PageHelper and
 * returned with its total count. Today's sum is bounded to the current calendar day and defaults
 * to 0.
 */
package com.base.server.service;

import com.base.server.common.constants.Result;
import com.base.server.common.enums.ReturnCodeEnum;
import com.base.server.common.model.MIntegralUserEntity;
import com.base.server.common.service.MIntegralUserService;
import com.base.server.common.utils.DateTimeUtil;
import com.base.server.common.vo.MIntegralConsumeVo;
import com.base.server.dao.mapper.MIntegralUserMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DubboService
public class MIntegralUserServiceImpl implements MIntegralUserService {

    private static final Logger log = LoggerFactory.getLogger(MIntegralUserServiceImpl.class);

    @Autowired
    private MIntegralUserMapper mIntegralUserMapper;

    @Override
    public Result<Map<String, Object>> getPointConsumeRecordList(Long userId, Long tenantId, Integer pageIndex, Integer pageSize) {
        Map<String, Object> resultMap = new HashMap<>();
        // PageHelper.startPage applies to the next query run on the same thread, so the mapper
        // call must follow it directly. PageInfo then reads the total row count from the list that
        // query returns.
        PageHelper.startPage(pageIndex, pageSize);
        List<MIntegralConsumeVo> consumeVoList = mIntegralUserMapper.getPointConsumeRecordList(tenantId, userId);
        PageInfo<MIntegralConsumeVo> pageInfo = new PageInfo<>(consumeVoList);
        long total = pageInfo.getTotal();
        resultMap.put("total", total);
        // "total" counts rows across all pages, while "list" holds only the requested page.
        resultMap.put("list", consumeVoList);
        return new Result<>(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public void batchInsertIntegralUser(List<MIntegralUserEntity> mIntegralUserEntityList) {
        mIntegralUserMapper.batchInsertIntegralUser(mIntegralUserEntityList);
    }

    @Override
    public List<MIntegralUserEntity> queryByFreezeDate(String thawTime) {
        return mIntegralUserMapper.queryByFreezeDate(thawTime);
    }

    /**
     * Runs the same mapper batch insert as batchInsertIntegralUser; both are interface methods.
     */
    @Override
    public void batchInsertIngegralUser(List<MIntegralUserEntity> mIntegralUserEntityList) {
        mIntegralUserMapper.batchInsertIntegralUser(mIntegralUserEntityList);
    }

    @Override
    public MIntegralUserEntity getByBusinessId(String businessId) {
        return mIntegralUserMapper.getByBusinessId(businessId);
    }

    @Override
    public void insertIntegralUser(MIntegralUserEntity mIntegralUser) {
        // The mapper method name insertIngegralUser is used as it stands.
        mIntegralUserMapper.insertIngegralUser(mIntegralUser);
    }

    @Override
    public void updateReset(List<Long> tenantIdList) {
        mIntegralUserMapper.updateReset(tenantIdList);
    }

    @Override
    public Long getIntegerNumByDay(Long tenantId, Long userId) {
        // The server clock's current date gives a window from 00:00:00 to 23:59:59 of that day,
        // written as yyyy-MM-dd strings.
        String date = DateTimeUtil.formatTime(new Date(),"yyyy-MM-dd");
        String startDate = date + " 00:00:00";
        String endDate = date + " 23:59:59";
        Long num = mIntegralUserMapper.getIntegerNumByDay(tenantId, userId, startDate, endDate);
        // A null sum becomes 0, so saveConsumePoints can add to it directly.
        if (num == null)
            num = 0L;
        return num;
    }

    @Override
    public Long getIntegralNumByBusinessId(String businessId) {
        // Unlike getIntegerNumByDay, this returns the mapper value as it is, with no null
        // replacement.
        return mIntegralUserMapper.getIntegralNumByBusinessId(businessId);
    }
}
