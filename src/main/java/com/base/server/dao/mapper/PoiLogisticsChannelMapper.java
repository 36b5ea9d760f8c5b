/*
 * MyBatis mapper for poi logistics channel rows keyed by Long id, with lookups by view id or
 * station channel id, a poi's channel details, and a tenant-wide distribution list.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.LogisticsChannelDto;
import com.base.server.common.model.PoiLogisticsChannel;
import com.base.server.common.vo.DistributionVo;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiLogisticsChannelMapper {
    int deleteByPrimaryKey(Long id);

    int insert(PoiLogisticsChannel record);

    int insertSelective(PoiLogisticsChannel record);

    PoiLogisticsChannel selectByPrimaryKey(Long id);

    /**
     * Returns Optional, which MyBatis fills as empty when no row matches, instead of null.
     */
    Optional<PoiLogisticsChannel> selByViewId(String viewId);

    Optional<PoiLogisticsChannel> selByStationChannelId(String dadaId);

    int updateByPrimaryKeySelective(PoiLogisticsChannel record);

    int updateByPrimaryKey(PoiLogisticsChannel record);

    /**
     * 门店物流信息
     * @param PoiId
     * @return
     */
    List<LogisticsChannelDto> getChannnelInfoByPoiId(String PoiId);

    List<DistributionVo> getChannelDistribution(@Param("tenantId") Long tenantId);
}
