package com.base.server.entity.logistics;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 物流配置
 **/
@Data
public class BaseLogisticsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long tenantId;
    private String ruleName;
    private String logisticsType;
    private String defaultLogistics;
    private Byte status;
    private Date createTime;
    private Date updateTime;
}
