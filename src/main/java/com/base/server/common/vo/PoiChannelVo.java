/*
 * Poi id and name with channelIds and channelNames, each held as a single String.
 */
package com.base.server.common.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * @description: 门店及其开通的渠道
 **/
@Data
public class PoiChannelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long poiId;
    private String poiName;
    private String channelIds;
    private String channelNames;
}
