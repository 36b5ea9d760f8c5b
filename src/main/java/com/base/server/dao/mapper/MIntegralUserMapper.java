package com.base.server.dao.mapper;

import com.base.server.common.model.MIntegralUserEntity;
import com.base.server.common.vo.MIntegralConsumeVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Records each change in a user's integral points, keyed by business id.
 */
@Mapper
public interface MIntegralUserMapper {

    /**
     * 获取积分消费变动记录
     * @param tenantId
     * @param userId
     * @return
     */
    List<MIntegralConsumeVo> getPointConsumeRecordList(@Param("tenantId") Long tenantId, @Param("userId")Long userId);

    /**
     * 插入积分变动
     * @param mIntegralUserEntity
     */
    void insertIngegralUser(MIntegralUserEntity mIntegralUserEntity);

    /**
     * 批量插入积分变动
     * @param mIntegralUserEntityList
     */
    void batchInsertIntegralUser(List<MIntegralUserEntity> mIntegralUserEntityList);

    /**
     * 根据冻结积分日期查询
     * @param thawTime
     * @return
     */
    List<MIntegralUserEntity> queryByFreezeDate(@Param("thawTime") String thawTime);

    /**
     * 根据businessId获取积分变动
     * @param businessId
     * @return
     */
    MIntegralUserEntity getByBusinessId(@Param("businessId")String businessId);

    /**
     * 修改清零
     * @param ids
     */
    void updateReset(List<Long> ids);

    /**
     * 根据当天获取积分
     * @param userId
     * @param startTime
     * @param endTime
     * @return
     */
    Long getIntegerNumByDay(@Param("tenantId") Long tenantId,@Param("userId") Long userId,
                            @Param("startDate") String startTime, @Param("endDate")String endTime);

    /**
     * 根据businessId获取积分
     * @param businessId
     * @return
     */
    Long getIntegralNumByBusinessId(@Param("businessId") String businessId);
}
