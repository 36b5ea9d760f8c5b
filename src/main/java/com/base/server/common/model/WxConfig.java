/*
 * Serializable Lombok record of a tenant's WeChat app id and public account app id, with
 * timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 微信配置
 **/
@Data
public class WxConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String appId;
    private String publicAppId;
    private Date createTime;
    private Date updateTime;
}
