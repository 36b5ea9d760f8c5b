/*
 * Maintains the logistics channel rows of each store: listing a store's channels, bulk-inserting
 * new ones, updating one by matching fields, and reading one by station channel id. Entities and
 * PoiLogisticsInfoDto are converted both ways by copying same-named properties. Reads return empty
 * objects rather than null when nothing is found.
 */
package com.base.server.service.logistics;

import com.base.server.common.dto.logistics.PoiLogisticsInfoDto;
import com.base.server.common.service.logistics.PoiLogisticsService;
import com.base.server.common.utils.UniqueKeyGenerator;
import com.base.server.dao.mapper.logistics.BaseLogisticsPoiChannelDao;
import com.base.server.entity.logistics.BaseLogisticsPoiChannel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@DubboService
@Service
public class PoiLogisticsServiceImpl implements PoiLogisticsService {
    private static final Logger log = LoggerFactory.getLogger(PoiLogisticsServiceImpl.class);

    @Autowired
    private BaseLogisticsPoiChannelDao baseLogisticsPoiChannelDao;

    @Override
    public List<PoiLogisticsInfoDto> getChannelList(Long poiId) {
        // The result is an empty list, never null, when the store has no channels.
        List<BaseLogisticsPoiChannel> baseLogisticsPoiChannels = baseLogisticsPoiChannelDao.selectListByPoiId(poiId);
        List<PoiLogisticsInfoDto> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(baseLogisticsPoiChannels)) {
            baseLogisticsPoiChannels.stream().forEach(e -> {
                PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
                BeanUtils.copyProperties(e, poiLogisticsInfoDto);
                result.add(poiLogisticsInfoDto);
            });
        }
        return result;
    }

    @Override
    public void changeChannel(PoiLogisticsInfoDto poiLogisticsInfoDto) {
        // Passes the store id, logistics status, channel type, station channel id and third-party
        // id and name straight to the DAO. Nothing is looked up or checked here.
        baseLogisticsPoiChannelDao.updateStatusByConditions(poiLogisticsInfoDto.getPoiId(), poiLogisticsInfoDto.getLogisticsStatus(), poiLogisticsInfoDto.getChannelType(), poiLogisticsInfoDto.getStationChannelId(), poiLogisticsInfoDto.getThirdId(), poiLogisticsInfoDto.getThirdName());
    }

    @Override
    public void saveChannelList(List<PoiLogisticsInfoDto> list) {
        List<BaseLogisticsPoiChannel> result = new ArrayList<>();
        for (PoiLogisticsInfoDto poiLogisticsInfoDto : list) {
            BaseLogisticsPoiChannel baseLogisticsPoiChannel = new BaseLogisticsPoiChannel();
            // The viewId and timestamps are set before copyProperties, so any same-named DTO
            // property, even a null one, replaces them. Each row gets its own Date.
            baseLogisticsPoiChannel.setViewId(UniqueKeyGenerator.generateViewId());
            Date date = new Date();
            baseLogisticsPoiChannel.setCreateTime(date);
            baseLogisticsPoiChannel.setUpdateTime(date);
            BeanUtils.copyProperties(poiLogisticsInfoDto, baseLogisticsPoiChannel);
            result.add(baseLogisticsPoiChannel);
        }
        // One batch insert for all rows. Empty input still calls insertList with an empty list.
        baseLogisticsPoiChannelDao.insertList(result);
    }

    @Override
    public PoiLogisticsInfoDto getPoiLogisticsInfo(Long stationChannelId) {
        // When no row has that station channel id, an empty DTO is returned rather than null.
        PoiLogisticsInfoDto poiLogisticsInfoDto = new PoiLogisticsInfoDto();
        BaseLogisticsPoiChannel baseLogisticsPoiChannel = baseLogisticsPoiChannelDao.selectOneByStationChannelId(stationChannelId);
        if (Objects.nonNull(baseLogisticsPoiChannel)) {
            BeanUtils.copyProperties(baseLogisticsPoiChannel, poiLogisticsInfoDto);
        }
        return poiLogisticsInfoDto;
    }
}
