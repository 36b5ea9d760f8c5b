/*
 * Reads and changes a store's delivery channels, saves a list, and fetches one by station channel
 * id.
 */
package com.base.server.common.service.logistics;

import com.base.server.common.dto.logistics.PoiLogisticsInfoDto;

import java.util.List;

/**
 * @description: 门店物流渠道
 */
public interface PoiLogisticsService {

    List<PoiLogisticsInfoDto> getChannelList(Long poiId);

    void changeChannel(PoiLogisticsInfoDto poiLogisticsInfoDto);

    void saveChannelList(List<PoiLogisticsInfoDto> list);

    PoiLogisticsInfoDto getPoiLogisticsInfo(Long stationChannelId);
}
