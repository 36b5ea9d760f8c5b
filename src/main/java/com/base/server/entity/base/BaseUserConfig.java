package com.base.server.entity.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 会员资料项配置：每个租户一组
 **/
@Data
public class BaseUserConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String name;
    private Integer required;
    private Integer modified;
    private Integer state;
    private Byte status;
    private Date createTime;
    private Date updateTime;
}
