/*
 * One sales channel of a tenant with its name and status; TenantChannelDao.getTenantChannelStstus
 * returns lists of it.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 商户销售渠道及其开通状态
 **/
@Data
public class TenantIChannelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private String channelName;
    private Integer status;
}
