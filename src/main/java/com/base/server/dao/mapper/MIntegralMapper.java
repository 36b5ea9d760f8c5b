package com.base.server.dao.mapper;

import com.base.server.common.dto.IntegralRuleDto;
import com.base.server.common.vo.MIntegralVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Integral rule storage per tenant; rules are looked up by view id and by rule type.
 */
@Mapper
public interface MIntegralMapper {

    /**
     * 积分规则列表
     * @param tenantId
     * @return
     */
    List<MIntegralVo> getIntegralRuleList(@Param("tenantId") Long tenantId);

    /**
     * 积分规则添加
     * @param integralRuleDto
     */
    void insertIntegralRule(IntegralRuleDto integralRuleDto);

    /**
     * 积分规则修改
     * @param integralRuleDto
     */
    void updateIntegralRule(IntegralRuleDto integralRuleDto);

    /**
     * 根据juid获取积分规则
     * @param viewId
     * @return
     */
    MIntegralVo getIntegralByViewId(@Param("viewId")Long viewId);

    /**
     * 根据ruleType删除积分规则 激活
     * @param ruleType
     * @param tenantId
     */
    void deleteActive(@Param("tenantId")Long tenantId, @Param("ruleType")Integer ruleType);

    /**
     * 根据juid修改规则状态 发布
     * @param id
     */
    void updateRelease(Long id);

    /**
     * 获取所有商户id
     * @return
     */
    List<Long> queryTenantIdList(@Param("resetTime") String resetTime);

    /**
     * 根据规则类型和商户id获取积分规则设置
     * @param tenantId
     * @param ruleType
     * @return
     */
    String getIntegralSettingValue(@Param("tenantId") Long tenantId,@Param("ruleType") Integer ruleType);
}
