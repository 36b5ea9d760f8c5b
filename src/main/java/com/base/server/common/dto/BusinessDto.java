/*
 * Merchant profile used for onboarding and editing. It carries contact phones, company and
 * category data, several switches kept as strings, and a list of per-platform app keys.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户入驻、编辑的商户信息
 **/
@Data
public class BusinessDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String tenantName;
    private String tenantHead;
    private String phone;
    /**
     * newPhone sits beside phone, so one request can hold both the current number and the
     * replacement number.
     */
    private String newPhone;
    private String code;
    private String platform;
    private String enterpriseName;
    private Integer isChain;
    private String qualification;
    private String linkAlipay;
    private String isOpenWechatXcx;
    private String isOpenH5Ec;
    private String businessCategory;
    private String city;
    private String tenantType;
    private String salesChannel;
    private String logo;
    private String goodsShareTemplateUrl;
    /**
     * Holds one TenantUmengKeyDto per entry. It stays null when the request omits it, since the
     * field has no default.
     */
    private List<TenantUmengKeyDto> tenantUmengKeyDtos;
}
