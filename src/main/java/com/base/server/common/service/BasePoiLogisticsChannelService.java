/*
 * Declares POI logistics channel storage: a boolean save, lookup by view id, station channel id or
 * id, and a per-POI channel list keyed by a String POI id.
 */
package com.base.server.common.service;

import com.base.server.common.dto.LogisticsChannelDto;
import com.base.server.common.model.PoiLogisticsChannel;

import java.util.List;

/**
 * @description: 门店物流渠道服务
 */
public interface BasePoiLogisticsChannelService {

    boolean save(PoiLogisticsChannel channel);

    PoiLogisticsChannel getByViewId(String viewId);

    PoiLogisticsChannel getByByStationChannelId(String stationChannelId);

    PoiLogisticsChannel getById(Long id);

    List<LogisticsChannelDto> getChannnelInfoByPoiId(String poiId);
}
