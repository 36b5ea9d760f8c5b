/*
 * A tenant and its logistics merchant, each with an id and a name, together with the merchant's
 * list of logistics channels.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 商户的物流商户及物流渠道
 **/
@Data
public class LogisticsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String tenantName;
    private Long merchantId;
    private String merchantName;
    private List<TenantLogisticsChannelDto> logisticsChannelDtoLIst;
}
