/*
 * Serializable Lombok record of one logistics channel a poi has opened, with the station's channel
 * id and a status.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店开通的物流渠道
 **/
@Data
public class PoiLogisticsChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private Long poiId;
    private String channel;
    private String stationChannelId;
    private Integer status;
}
