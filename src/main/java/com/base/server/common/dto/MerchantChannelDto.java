/*
 * Status of one channel for a tenant; channelId is an Integer here.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户渠道状态
 **/
@Data
public class MerchantChannelDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer channelId;
    private Integer status;
}
