/*
 * Compact view of a tenant's logistics: the merchant name and a list of its channel type strings.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户物流信息
 **/
@Data
public class TenantLogisticsInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String merchantName;
    private List<String> channelType;
}
