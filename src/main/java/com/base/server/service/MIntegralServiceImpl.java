/*
 * Reads and saves a tenant's points rules through MIntegralMapper and turns a spent amount into
 * points. Settings are string values looked up by tenant and rule type. getIntegralSettingValue
 * maps an empty value to null, so callers test a single case. calculateIntegral reads the rule
 * type 6 value as a rate per unit of amount.
 */
package com.base.server.service;

import com.base.server.common.dto.IntegralRuleDto;
import com.base.server.common.service.GeneralStateService;
import com.base.server.common.service.MIntegralService;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.common.vo.MIntegral;
import com.base.server.common.vo.MIntegralVo;
import com.base.server.dao.mapper.MIntegralMapper;

import java.math.BigDecimal;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@DubboService
public class MIntegralServiceImpl  implements MIntegralService {

    private static final Logger log = LoggerFactory.getLogger(MIntegralServiceImpl.class);

    @Autowired
    private GeneralStateService generalStateService;

    @Autowired
    private MIntegralMapper mIntegralMapper;


    @Override
    public MIntegral getIntegralRuleList(Long tenantId) {
        // A missing general state for the tenant is returned as 0 alongside the rule list.
        Integer state = generalStateService.getGeneralState(tenantId, 1);
        List<MIntegralVo> IntegralRuleVoList = mIntegralMapper.getIntegralRuleList(tenantId);
        return new MIntegral(state == null ? 0 : state, IntegralRuleVoList);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateIntegralRule(IntegralRuleDto integralRuleDto) {
        Long viewId = integralRuleDto.getViewId();
        // A null or zero view id inserts a new rule under a generated id; any other id updates the
        // existing rule in place.
        if (viewId == null || viewId == 0){
            integralRuleDto.setViewId(UniqueKeyGenerator.generateViewId());
            mIntegralMapper.insertIntegralRule(integralRuleDto);
        }else{
            mIntegralMapper.updateIntegralRule(integralRuleDto);
        }
    }

    @Override
    public String getIntegralSettingValue(Long tenantId, Integer ruleType){
        String value = mIntegralMapper.getIntegralSettingValue(tenantId,ruleType);
        // Both null and the empty string come back as null.
        if (value != null && !"".equals(value)){
            return value;
        }
        return null;
    }

    @Override
    public List<Long> queryTenantIdList(String resetTime) {
        return mIntegralMapper.queryTenantIdList(resetTime);
    }

    /**
     * 计算新增积分数量
     * @param tenantId 租户id
     * @param amount 商品金额
     * @return
     */
    @Override
    public Long calculateIntegral(Long tenantId, BigDecimal amount) {
        // Reads the mapper directly rather than through getIntegralSettingValue. An empty value
        // and a zero rate both give 0 points.
        String value = mIntegralMapper.getIntegralSettingValue(tenantId,6);
        if (StringUtil.isEmpty(value))
            return 0L;
        BigDecimal rate = new BigDecimal(value);
        if (rate.compareTo(BigDecimal.ZERO) == 0)
            return 0L;
        // For example, amount 25.80 at rate 1.5 is 38.70, which ROUND_DOWN truncates toward zero
        // to 38. A value that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        return amount.multiply(rate).setScale(0, BigDecimal.ROUND_DOWN).longValue();
    }
}
