/*
 * One points rule: view id, tenant, an Integer ruleType and its setting carried as a String value.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 积分规则
 **/
@Data
public class MIntegralVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Integer ruleType;
    private String settingValue;
}
