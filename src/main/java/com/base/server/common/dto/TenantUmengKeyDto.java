/*
 * One app key and message secret of a tenant for one platform, with a status.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户友盟key：每个平台一条
 **/
@Data
public class TenantUmengKeyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Integer platform;
    private String umengAppKey;
    private String umengMessageSecret;
    private Integer status;
}
