/*
 * One supply chain setting of a tenant. type selects which setting settingValue holds, with status
 * and timestamps.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 商户供应链设置
 **/
@Data
public class TenantSupplyChainSettingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Integer type;
    private String settingValue;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
