/*
 * Declares channel lookups by numeric id, view id, type, tenant, POI or admin shops, plus maps
 * keyed by Integer channel id and channel data for order statistics. Callers choose between
 * Channel records, ChannelVo views and these maps.
 */
package com.base.server.common.service;

import com.base.server.common.dto.OrderDto;
import com.base.server.common.model.AdminUserShop;
import com.base.server.common.model.Channel;
import com.base.server.common.vo.ChannelVo;
import com.base.server.common.vo.OnlineModelData;

import java.util.List;
import java.util.Map;

/**
 * @description: 渠道服务
 **/
public interface BaseChannelService {

    Channel getById(Integer id);

    Channel getByViewId(Long viewId);

    /**
     * 所有启用的渠道
     */
    List<Channel> getAll();

    /**
     * 某类型渠道的id，逗号分隔；没有时为"0"
     */
    String getChannelIdsByType(int type);

    /**
     * 商户的渠道；newAdmin为"newAdmin"时按管理员查看的店铺取
     */
    List<Channel> getList(Long id, Long tenantId, String newAdmin);

    /**
     * 管理员查看的店铺所属渠道
     */
    List<Channel> getByShop(List<AdminUserShop> adminUserShopList);

    Map<Integer, Channel> getChannelMap(int status);

    List<ChannelVo> getChannelByIdList(List<Integer> idList);

    List<String> getChannelImgBySpuId(String spuIds);

    List<OnlineModelData> onlineModelData(OrderDto orderDto, String channelType);

    List<ChannelVo> getChannelByTenantId(Long tenantId);

    /**
     * Takes a raw List, so the compiler does not check the element type of ids; the result is
     * keyed by Integer channel id.
     */
    Map<Integer, Channel> getChannelIdMap(List ids);

    List<ChannelVo> getChannelByPoiId(Long tenantId, Long poiId);

    Long getShopIdByPoiidChannelId(Long poiId, Integer channelId);
}
