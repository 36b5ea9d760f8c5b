package com.base.server.entity.logistics;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * @description: 门店物流渠道
 **/
@Data
public class BaseLogisticsPoiChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long viewId;
    private Long poiId;
    private String logisticsType;
    private String channelType;
    private String logisticsStatus;
    private Long stationChannelId;
    private String thirdId;
    private String thirdName;
    private Date createTime;
    private Date updateTime;
}
