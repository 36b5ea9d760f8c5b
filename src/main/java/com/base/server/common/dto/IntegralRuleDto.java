/*
 * One points-rule setting of a tenant. settingValue is a string whose meaning is tied to ruleType.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 积分规则：每个商户每种规则类型一个设置值
 **/
@Data
public class IntegralRuleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Integer ruleType;
    private String settingValue;
}
