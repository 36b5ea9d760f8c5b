/*
 * A channel as shown for a tenant: channel code, type, status, display name and icon URL, all held
 * as Strings.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户的物流渠道
 **/
@Data
public class TenantLogisticsChannelDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String channel;
    private String type;
    private String status;
    private String name;
    private String iconUrl;
}
