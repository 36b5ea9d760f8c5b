package com.base.server.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 支付宝授权配置
 **/
@Data
public class AliAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Long tenantId;
    private String appId;
    private String privateKey;
    private String aliPublicKey;
    private String appAuthToken;
    private Date createTime;
    private Date updateTime;
}
