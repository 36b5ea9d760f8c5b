/*
 * Serializable Lombok record that maps a tenant to a merchant id string and name, with timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 租户商户
 **/
@Data
public class Merchant implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String merchantId;
    private String merchantName;
    private Date createTime;
    private Date updateTime;
}
