/*
 * Logistics channel of a store: channel name, station channel id and status.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店物流渠道信息
 **/
@Data
public class LogisticsChannelDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String channel;
    private String stationChannelId;
    private Integer status;
}
