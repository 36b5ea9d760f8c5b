/*
 * Tenant detail view that gathers profile fields, feature flags and lists of related cities,
 * channels, key records and qualifications. Many values that look numeric, such as tenantId,
 * poiNum and the isOpen flags, are strings here, while isChain and industry are Integers.
 */
package com.base.server.common.vo;

import com.base.server.common.dto.QualificationsDto;
import com.base.server.common.dto.TenantUmengKeyDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户详情
 **/
@Data
public class TenantInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tenantId;
    private String tenantName;
    private String tenantType;
    private String headName;
    private String phone;
    private String enterpriseName;
    private String category;
    private String city;
    private String channel;
    private String poiNum;
    private String logo;
    private Integer isChain;
    private String qualification;
    private String linkAlipay;
    private String isOpenWechatXcx;
    private String isOpenH5Ec;
    private Integer industry;
    /**
     * Held separately from tenantICityVoList; setting one never fills the other.
     */
    private String tenantICityVos;
    private List<TenantCityVo> tenantICityVoList;
    private String tenantIChannelVos;
    private List<TenantIChannelVo> tenantIChannelVoList;
    private List<TenantUmengKeyDto> tenantUmengKeyDtos;
    private List<QualificationsDto> qualificationsDtos;
}
