/*
 * Serializable Lombok record of a channel a tenant has opened, with its parameter string, key and
 * status.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户开通的渠道
 **/
@Data
public class TenantChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Integer channelId;
    private String channelParam;
    private String channelKey;
    private Integer status;
}
