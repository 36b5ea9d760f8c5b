package com.base.server.entity.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 服务商信息
 **/
@Data
public class BaseIsvInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String isvName;
    private String appId;
    private String ticket;
    private Date createTime;
    private Date updateTime;
}
