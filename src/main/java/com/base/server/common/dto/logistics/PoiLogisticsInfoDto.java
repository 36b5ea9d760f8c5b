/*
 * One logistics channel bound to a store: logistics type, channel type, a String status, the
 * station channel id, and thirdId and thirdName as supplied by the caller.
 */
package com.base.server.common.dto.logistics;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店物流渠道
 **/
@Data
public class PoiLogisticsInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String logisticsType;
    private String channelType;
    private String logisticsStatus;
    private Long stationChannelId;
    private String thirdId;
    private String thirdName;
}
