/*
 * Serializable Lombok record of a tenant's product SKU: code, name and timestamps.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 商品SKU
 **/
@Data
public class MSkuEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String skuCode;
    private String skuName;
    private Date createTime;
    private Date updateTime;
}
