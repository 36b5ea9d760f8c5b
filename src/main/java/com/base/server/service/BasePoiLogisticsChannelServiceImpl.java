/*
 * Thin Dubbo service over PoiLogisticsChannelMapper for store logistics channel records. save
 * reports success when the insert affects at least one row. The lookups by viewId and by station
 * channel id turn an empty result into an IllegalArgumentException, while getById and the
 * per-store channel query return the mapper's result as is.
 */
package com.base.server.service;

import com.base.server.common.dto.LogisticsChannelDto;
import com.base.server.common.model.PoiLogisticsChannel;
import com.base.server.common.service.BasePoiLogisticsChannelService;
import com.base.server.dao.mapper.PoiLogisticsChannelMapper;

import java.util.List;
import java.util.Optional;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description: 门店物流渠道服务
 */
@DubboService
public class BasePoiLogisticsChannelServiceImpl implements BasePoiLogisticsChannelService {

    private static final Logger log = LoggerFactory.getLogger(BasePoiLogisticsChannelServiceImpl.class);

    @Autowired
    private PoiLogisticsChannelMapper mapper;

    @Override
    public boolean save(PoiLogisticsChannel channel) {
        // Converts the affected-row count to a boolean, so 0 rows gives false.
        return mapper.insert(channel) > 0;
    }

    @Override
    public PoiLogisticsChannel getByViewId(String viewId) {
        Optional<PoiLogisticsChannel> res = mapper.selByViewId(viewId);
        // orElseThrow means a found record is returned and a missing one raises
        // IllegalArgumentException; callers get no null from this lookup.
        return res.orElseThrow(() -> new IllegalArgumentException("门店物流渠道查询失败，请检查参数"));
    }
    @Override
    public PoiLogisticsChannel getByByStationChannelId(String stationChannelId) {
        Optional<PoiLogisticsChannel> res = mapper.selByStationChannelId(stationChannelId);
        return res.orElseThrow(() -> new IllegalArgumentException("门店物流渠道查询失败，请检查参数"));
    }

    @Override
    public PoiLogisticsChannel getById(Long id) {
        // Unlike the two lookups above, this returns whatever the mapper yields without turning a
        // missing record into an exception.
        return mapper.selectByPrimaryKey(id);
    }

    @Override
    public List<LogisticsChannelDto> getChannnelInfoByPoiId(String poiId) {
        return mapper.getChannnelInfoByPoiId(poiId);
    }
}
