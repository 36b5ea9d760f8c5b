/*
 * MyBatis queries for channels by id, by poi, and for the shop id of a poi on a channel.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.Channel;
import com.base.server.common.vo.ChannelVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ChannelMapper {

    @MapKey("id")
    Map<Integer, Channel> getChannelMapByIds(@Param("ids") List ids);

    //根据渠道 ID集合 获取 渠道名称
    List<ChannelVo> getChannelByIdList(@Param("idList") List<Integer> channelList);

    //根据门店id获取渠道
	List<ChannelVo> getChannelByPoiId(@Param("tenantId") Long tenantId, @Param("poiId")Long poiId);
    //查询门店id
	Long getShopId(@Param("poiId") Long poiId, @Param("channelId") Integer channelId);
}
