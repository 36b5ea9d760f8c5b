/*
 * Holds a tenant's Alipay app id, private key, Alipay public key and auth token as one
 * serializable bundle.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 支付宝授权配置
 **/
@Data
public class AliAuthDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String appId;
    private String privateKey;
    private String aliPublicKey;
    private String authToken;
}
