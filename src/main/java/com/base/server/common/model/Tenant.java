/*
 * Serializable Lombok record of a tenant: identity and contact, enterprise and business details,
 * channel and city text, flags for opening a mini program and H5, and settings for order transfer,
 * negative stock, multiple units and chain stores.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户(租户)
 **/
@Data
public class Tenant implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private String name;
    private String logo;
    private String headName;
    private String headPhone;
    private String enterpriseName;
    private String city;
    private String channel;
    private String businessCategory;
    private String type;
    private Integer industry;
    private Integer status;
    private String isOpenWechatXcx;
    private String isOpenH5Ec;
    private String goodsShareTemplateUrl;
    private String uniqueCode;
    /**
     * These three settings share their names and types with the fields in TenantExtend.
     */
    private Integer isTransferOrder;
    private Integer negativeStock;
    private Integer multiUnitMark;
    private Integer isChain;
    private String qualification;
    private String linkAlipay;

    /**
     * 按平台取到的友盟appKey；不是tenant表的列
     */
    private String umengAppKey;
}
