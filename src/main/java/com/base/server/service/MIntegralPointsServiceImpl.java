/*
 * Keeps each tenant-user points balance, with available, frozen, distributed, consumed and overdue
 * totals, and records every change as a ledger row through MIntegralUserService. getPoints and
 * getUserPoints read a balance and fall back to a value object built from the tenant id.
 * resetIntegral and thawIntegral are batch jobs keyed by a date string: reset moves available plus
 * frozen points into overdue, and thaw moves due frozen points back to available.
 * saveConsumePoints applies one add or reduce, reading the tenant's settings from
 * MIntegralService. It writes the balance row before the ledger row. Each of these three mutators
 * runs in a single transaction that rolls back on any exception.
 */
package com.base.server.service;

import com.base.server.common.model.MIntegralUserEntity;
import com.base.server.common.service.MIntegralPointsService;
import com.base.server.common.service.MIntegralService;
import com.base.server.common.service.MIntegralUserService;
import com.base.server.common.utils.DateTimeUtil;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.IntegralMallPointsVo;
import com.base.server.dao.mapper.MIntegralPointsMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class MIntegralPointsServiceImpl implements MIntegralPointsService {

    private static final Logger log = LoggerFactory.getLogger(MIntegralPointsServiceImpl.class);

    @Autowired
    private MIntegralPointsMapper mIntegralPointsMapper;

    @Autowired
    private MIntegralService mIntegralService;

    @Autowired
    private MIntegralUserService mIntegralUserService;

    @Override
    public IntegralMallPointsVo getPoints(Long tenantId) {
        // When no row exists, the caller gets an object built from the tenant id instead of null.
        IntegralMallPointsVo integralPointsVo = mIntegralPointsMapper.getPoints(tenantId);
        if (integralPointsVo == null){
            return new IntegralMallPointsVo(tenantId);
        }
        return integralPointsVo;
    }

    @Override
    public IntegralMallPointsVo getUserPoints(Long tenantId, Long userId) {
        IntegralMallPointsVo integralPointsVo = mIntegralPointsMapper.getUserPoints(tenantId,userId);
        if (null == integralPointsVo){
            return new IntegralMallPointsVo(tenantId);
        }
        return integralPointsVo;
    }

    /**
     *  重置积分
     *  (可用积分和冻结积分清零，计入过期积分)
     * @param resetTime
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void resetIntegral(String resetTime) {
        //查询需要重置的品牌
        List<Long> tenantIdList = mIntegralService.queryTenantIdList(resetTime);
        // If no tenant is due for reset on this date, the job ends before any query or write.
        if (tenantIdList == null || tenantIdList.size() == 0)
            return;
        //查询品牌下需要重置的用户
        List<IntegralMallPointsVo> integralPointsVoList = mIntegralPointsMapper.getUserPointsList(tenantIdList);
        List<MIntegralUserEntity> mIntegralUserEntityList = new ArrayList<>();
        // For example, a user with available 30, frozen 20 and overdue 5 ends with overdue 55 and
        // the other two at 0. A ledger row of 50 points is queued with source 6 (clear) and type 2
        // (decrease).
        integralPointsVoList.forEach(bean -> {
            Long pointSum = bean.getAvailablePoints() + bean.getFreezePoints();
            // A user whose available and frozen points sum to zero gets no ledger row. That bean
            // stays unchanged but remains in the list sent to the batch update.
            if (pointSum == 0)
                return;
            bean.setOverduePoints(bean.getOverduePoints() + pointSum);
            bean.setAvailablePoints(0L);
            bean.setFreezePoints(0L);

            MIntegralUserEntity mIntegralUser = new MIntegralUserEntity();
            mIntegralUser.setViewId(UniqueKeyGenerator.generateViewId());
            mIntegralUser.setTenantId(bean.getTenantId());
            mIntegralUser.setUserId(bean.getUserId());
            mIntegralUser.setBusinessSource(6);
            mIntegralUser.setBusinessType(2);
            mIntegralUser.setPoints(pointSum);
            mIntegralUserEntityList.add(mIntegralUser);
        });
        // Every fetched row is passed to the batch update, whether it changed or not. The ledger
        // batch holds only the users that had points.
        mIntegralPointsMapper.batchUpdateIntegralPoints(integralPointsVoList);
        mIntegralUserService.batchInsertIntegralUser(mIntegralUserEntityList);

        // Runs last, inside the same transaction, so if it throws, the balance and ledger writes
        // above are rolled back too.
        mIntegralUserService.updateReset(tenantIdList);
    }

    /**
     *  解冻积分
     *  有解冻日期=当前日期的，用户有冻结积分，释放
     * @param thawTime
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void thawIntegral(String thawTime) {
        //查询需要解冻的积分
        List<MIntegralUserEntity> integralUserEntityList = mIntegralUserService.queryByFreezeDate(thawTime);
        // If no freeze record is due on thawTime, the job ends before any balance is read.
        if (integralUserEntityList == null || integralUserEntityList.size() == 0)
            return;
        // Balances are fetched by user id alone. The tenant part of the key is only matched
        // through the map below, so a row of the same user under another tenant finds no entry and
        // is skipped.
        List<Long> userIdList = integralUserEntityList.stream().map(a -> a.getUserId()).distinct().collect(Collectors.toList());
        //查询对应用户
        List<IntegralMallPointsVo> integralMallPointsVoList = mIntegralPointsMapper.queryByUserIds(userIdList);
        List<MIntegralUserEntity> mIntegralUserEntityList = new ArrayList<>();
        // Freeze records of one tenant-user key due the same day are summed into the first one.
        Map<String, MIntegralUserEntity> integralUserEntityMap = integralUserEntityList.stream().collect(Collectors.toMap(a -> a.getTenantId() + "-" + a.getUserId(), a -> a, (first, second) -> { first.setPoints(first.getPoints() + second.getPoints()); return first; }));

        // For example, due records of 10 and 15 for tenant 3, user 8 merge under key "3-8" into
        // 25. Available 40 and frozen 25 then become 65 and 0, and a ledger row of 25 is queued
        // with source 7 (release) and type 1 (add).
        integralMallPointsVoList.forEach(bean -> {
            Long point = 0L;
            if (integralUserEntityMap.containsKey(bean.getTenantId() + "-" + bean.getUserId())){
                point = integralUserEntityMap.get(bean.getTenantId() + "-" + bean.getUserId()).getPoints();
            }
            // Rows with no due records, or whose due records sum to zero, are left as they are,
            // but they still go to the batch update.
            if (point == 0)
                return;
            bean.setAvailablePoints(bean.getAvailablePoints() + point);
            bean.setFreezePoints(bean.getFreezePoints() - point);

            MIntegralUserEntity mIntegralUser = new MIntegralUserEntity();
            mIntegralUser.setViewId(UniqueKeyGenerator.generateViewId());
            mIntegralUser.setTenantId(bean.getTenantId());
            mIntegralUser.setUserId(bean.getUserId());
            mIntegralUser.setBusinessSource(7);
            mIntegralUser.setBusinessType(1);
            mIntegralUser.setPoints(point);
            mIntegralUserEntityList.add(mIntegralUser);
        });
        mIntegralPointsMapper.batchUpdateIntegralPoints(integralMallPointsVoList);
        // batchInsertIngegralUser calls the same mapper batch insert as batchInsertIntegralUser in
        // MIntegralUserServiceImpl.
        mIntegralUserService.batchInsertIngegralUser(mIntegralUserEntityList);
    }

    /**
     * 积分、流水
     * @param tenantId  品牌id
     * @param userId  用户id
     * @param businessSource 业务来源：1.订单；2.分享；3.商城；4.退款；5.活动；6.清除；7.释放
     * @param businessId 业务订单
     * @param businessType 类型：1.新增；2.减少；
     * @param consumeMoney 消费金额
     * @param points 变化积分
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void saveConsumePoints(Long tenantId, Long userId, Integer businessSource, String businessId, Integer businessType, BigDecimal consumeMoney, Long points) {
        // The log records the points as requested, before any daily cap or business-id cap below
        // changes them.
        log.info("saveConsumePoints -----> tenantId:{}, userId:{}, businessSource:{}, businessId:{}, businessType:{}, consumeMoney:{}, points:{}",
                tenantId, userId, businessSource, businessId, businessType, consumeMoney, points);
        // A null or zero user id returns before any read or write.
        if (userId == null || userId == 0)
            return;
        //获取原积分
        IntegralMallPointsVo integralMallPointsVo = mIntegralPointsMapper.getUserPoints(tenantId, userId);
        // With no stored balance, a blank value object is used instead. Its view id then sends the
        // save below down the insert branch.
        if (integralMallPointsVo == null)
            integralMallPointsVo = new IntegralMallPointsVo();

        // The four totals start at the stored values. Only the ones the chosen branch reassigns
        // change; the rest are written back as they were.
        Long freezePoints = integralMallPointsVo.getFreezePoints();
        Long availablePoints = integralMallPointsVo.getAvailablePoints();
        Long distributePoints = integralMallPointsVo.getDistributePoints();
        Long consumePoints = integralMallPointsVo.getConsumePoints();

        String freezeDate = null;
        if (businessType == 1){ //增加积分
            // A refund (source 4) returns points to available and lowers consumed. It skips the
            // daily cap, the freeze and the distributed total.
            if (businessSource == 4){ //退款
                availablePoints = integralMallPointsVo.getAvailablePoints() + points;
                consumePoints = integralMallPointsVo.getConsumePoints() - points;
            }else{
                // integerNum is the user's ledger sum for today. With the rule type 2 value set
                // and not -1, the grant is cut to fit under it: a limit of 100 with 80 already
                // received turns a grant of 50 into 20. The cut amount is also what the ledger row
                // records.
                Long integerNum = mIntegralUserService.getIntegerNumByDay(tenantId, userId);
                String ceilingValue = mIntegralService.getIntegralSettingValue(tenantId, 2);
                if (StringUtil.isNotEmpty(ceilingValue) && !"-1".equals(ceilingValue)){
                    Long valueLong = Long.parseLong(ceilingValue);
                    if (integerNum + points > valueLong)
                        points = valueLong - integerNum;
                }
                String protectionValue = mIntegralService.getIntegralSettingValue(tenantId, 4);
                // With the rule type 4 value set and not -1, that many days are added to now to
                // give a yyyy-MM-dd freeze date for the ledger row, and the points go to frozen.
                // Otherwise they go straight to available. The distributed total grows either way.
                if (StringUtil.isNotEmpty(protectionValue) && !"-1".equals(protectionValue)){
                    freezeDate = DateTimeUtil.formatTime(DateTimeUtil.addDay(new Date(), Integer.parseInt(protectionValue)),"yyyy-MM-dd");
                    freezePoints = integralMallPointsVo.getFreezePoints() + points;
                }else{
                    availablePoints = integralMallPointsVo.getAvailablePoints() + points;
                }
                //总分配积分
                distributePoints = integralMallPointsVo.getDistributePoints() + points;
            }
        }else{ //减少积分
            // A reduce with a business id first looks up that business's ledger row. If no row is
            // found, points come off available. If a row is found and not reset, the amount is
            // capped and then taken from frozen or available. If a row is found and its reset flag
            // is 1, no balance changes here, but the step below and the ledger insert still run.
            if (StringUtil.isNotEmpty(businessId)){
                MIntegralUserEntity mIntegralUserEntity = mIntegralUserService.getByBusinessId(businessId);
                if (mIntegralUserEntity == null){ //可用积分减少
                    availablePoints = integralMallPointsVo.getAvailablePoints() - points;
                }else if (mIntegralUserEntity.getReset() != 1){ //积分未重置
                    //判断是否是原订单积分
                    Long integralNum = mIntegralUserService.getIntegralNumByBusinessId(businessId);
                    // For example, a reduction of 70 against a business id whose ledger points
                    // total 50 is cut to 50.
                    if (points > integralNum){
                        points = integralNum;
                    }
                    String freezeFate = mIntegralUserEntity.getFreezeDate();
                    if (StringUtil.isNotEmpty(freezeFate)){
                        // If differentDays from now to the stored freeze date is zero or less, the
                        // points come off frozen. A positive result takes them off available.
                        if (DateTimeUtil.differentDays(new Date(), DateTimeUtil.stringToDate(freezeFate,"yyyy-MM-dd")) <= 0){
                            //冻结积分减少
                            freezePoints = integralMallPointsVo.getFreezePoints() - points;
                        }else{
                            //原解冻积分减少
                            availablePoints = integralMallPointsVo.getAvailablePoints() - points;
                        }
                    }else{
                        //原可用积分减少
                        availablePoints = integralMallPointsVo.getAvailablePoints() - points;
                    }
                }
            }else{
                availablePoints = integralMallPointsVo.getAvailablePoints() - points;
            }
            // Source 1 lowers the distributed total; any other source raises consumed instead.
            // Either way the possibly capped amount is used.
            if (businessSource == 1){ //业务来源为订单，总分配积分也需要减少
                distributePoints = integralMallPointsVo.getDistributePoints() - points;
            }else{ //已消耗积分增加
                consumePoints = integralMallPointsVo.getConsumePoints() + points;
            }
        }

        // A null or zero view id means there is no stored row. A new id is generated and the row
        // is inserted with its tenant and user set. Otherwise the same four totals update the
        // existing row.
        if (integralMallPointsVo.getViewId() == null || integralMallPointsVo.getViewId() == 0){
            integralMallPointsVo.setViewId(UniqueKeyGenerator.generateViewId());
            integralMallPointsVo.setTenantId(tenantId);
            integralMallPointsVo.setUserId(userId);
            integralMallPointsVo.setAvailablePoints(availablePoints);
            integralMallPointsVo.setFreezePoints(freezePoints);
            integralMallPointsVo.setDistributePoints(distributePoints);
            integralMallPointsVo.setConsumePoints(consumePoints);
            mIntegralPointsMapper.insertIntegralPoints(integralMallPointsVo);
        }else{
            integralMallPointsVo.setAvailablePoints(availablePoints);
            integralMallPointsVo.setFreezePoints(freezePoints);
            integralMallPointsVo.setDistributePoints(distributePoints);
            integralMallPointsVo.setConsumePoints(consumePoints);
            mIntegralPointsMapper.updateIntegralPoints(integralMallPointsVo);
        }


        //入账
        if (points != 0){
            // Reached only for a nonzero final amount. So a grant fully absorbed by the daily cap
            // still saves the balance row, but leaves no ledger entry.
            MIntegralUserEntity mIntegralUser = new MIntegralUserEntity();
            mIntegralUser.setViewId(UniqueKeyGenerator.generateViewId());
            mIntegralUser.setTenantId(tenantId);
            mIntegralUser.setUserId(userId);
            mIntegralUser.setBusinessSource(businessSource);
            mIntegralUser.setBusinessId(businessId);
            mIntegralUser.setBusinessType(businessType);
            mIntegralUser.setConsumeAmount(consumeMoney);
            mIntegralUser.setPoints(points);
            mIntegralUser.setFreezeDate(freezeDate);
            mIntegralUserService.insertIntegralUser(mIntegralUser);
        }
    }

}
