/*
 * One member-profile field setting per tenant and field name; the three flags are Integers rather
 * than booleans, so each one can also be null.
 */
package com.base.server.common.dto.base;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 会员资料项配置：是否必填、是否可修改、是否启用
 **/
@Data
public class BaseUserConfigDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String name;
    private Integer required;
    private Integer modified;
    private Integer state;
}
