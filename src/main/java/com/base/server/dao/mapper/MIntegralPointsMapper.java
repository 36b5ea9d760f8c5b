/*
 * MyBatis access to points pools: a tenant's pool, one user's pool, pools across several tenants,
 * and inserts plus single or batch updates of user pools. The batch update and queryByUserIds take
 * a bare List without @Param, so their SQL sees it under MyBatis's default name list or
 * collection.
 */
package com.base.server.dao.mapper;

import com.base.server.common.vo.IntegralMallPointsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MIntegralPointsMapper {

    /**
     * 根据商户id获取积分池
     * @param tenantId
     * @return
     */
    IntegralMallPointsVo getPoints(@Param("tenantId") Long tenantId);

    /**
     * 获取用户积分池
     * @param tenantId
     * @param userId
     * @return
     */
    IntegralMallPointsVo getUserPoints(@Param("tenantId") Long tenantId,@Param("userId") Long userId);

    /**
     * Takes several tenant ids at once, bound as tenantIdList, and returns the pools for all of
     * them in one query.
     */
    List<IntegralMallPointsVo> getUserPointsList(@Param("tenantIdList") List<Long> tenantIdList);
    /**
     * 个人添加修改
     * @param integralMallPointsVos
     */
    void updateIntegralPoints(IntegralMallPointsVo integralMallPointsVos);

    /**
     * 个人批量修改
     * @param integralMallPointsVos
     */
    void batchUpdateIntegralPoints(List<IntegralMallPointsVo> integralMallPointsVos);

    /**
     * 根据用户id批量获取
     * @param userIds
     * @return
     */
    List<IntegralMallPointsVo> queryByUserIds(List<Long> userIds);

    void insertIntegralPoints(IntegralMallPointsVo mallPointsVo);
}
