/*
 * Serializable Lombok record of a tenant's callback URL with a status flag.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户回调地址
 **/
@Data
public class TenantCallbackUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String callbackUrl;
    private Integer status;
}
