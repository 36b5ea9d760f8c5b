/*
 * Declares MyBatis access to per-POI logistics channel rows: primary-key CRUD, a list read by POI
 * id, a batch insert, a status update keyed on several fields, and a lookup by station channel id.
 */
package com.base.server.dao.mapper.logistics;

import com.base.server.entity.logistics.BaseLogisticsPoiChannel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseLogisticsPoiChannelDao {
    int deleteByPrimaryKey(Long id);

    int insert(BaseLogisticsPoiChannel baseLogisticsPoiChannel);

    int insertSelective(BaseLogisticsPoiChannel baseLogisticsPoiChannel);

    BaseLogisticsPoiChannel selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseLogisticsPoiChannel baseLogisticsPoiChannel);

    int updateByPrimaryKey(BaseLogisticsPoiChannel baseLogisticsPoiChannel);

    /**
     * 根据poi Id 查询list集合
     * @param poiId
     */
    List<BaseLogisticsPoiChannel> selectListByPoiId(Long poiId);

    void insertList(@Param("lists") List<BaseLogisticsPoiChannel> lists);

    void updateStatusByConditions(@Param("poiId") Long poiId, @Param("logisticsStatus") String logisticsStatus, @Param("channelType") String channelType, @Param("stationChannelId") Long stationChannelId, @Param("thirdId") String thirdId, @Param("thirdName") String thirdName);

    BaseLogisticsPoiChannel selectOneByStationChannelId(Long stationChannelId);
}
