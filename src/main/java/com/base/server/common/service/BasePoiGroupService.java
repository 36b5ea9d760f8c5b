/*
 * Declares POI group management: create, update and delete groups, assign a POI to groups, page
 * and list groups per tenant, and query the groups a POI belongs to. Deletion takes a view id,
 * while the other group references are Long ids.
 */
package com.base.server.common.service;

import com.base.server.common.dto.PoiGroupDto;
import com.base.server.common.dto.PoiGroupPageDto;
import com.base.server.common.dto.PoiGroupVo;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * @description: 门店分组服务
 **/
public interface BasePoiGroupService {

    void addPoiGroup(PoiGroupDto poiGroupDto);

    /**
     * 以给定分组替换门店所属的全部分组
     */
    void addPoiGroupPoi(List<Long> poiGroupIds, Long poiId);

    void updatePoiGroup(PoiGroupDto poiGroupDto);

    void deletePoiGroup(Long viewId);

    /**
     * Returns a PageHelper PageInfo built from pageNo and pageSize.
     */
    PageInfo<PoiGroupPageDto> getPageList(Long tenantId, int pageNo, int pageSize);

    List<PoiGroupDto> getPoiGroupList(Long tenantId);

    List<PoiGroupVo> getPoiGroupPoiList(Long tenantId);

    /**
     * channelIds 为逗号分隔的渠道id
     */
    List<PoiGroupVo> getPoiShopGroupPoiList(Long tenantId, String channelIds);

    List<Long> getGroupPoiIdByTenantId(Long tenantId);

    /**
     * Returns group ids only, while getGroupPoisByPoiId returns full PoiGroupDto entries.
     */
    List<Long> getGroupPoiIdsByPoiId(Long poiId);

    List<PoiGroupDto> getGroupPoisByPoiId(Long poiId);

    /**
     * 同名分组数，0 表示名称可用
     */
    int isOnlyPoiGroupName(Long tenantId, String poiGroupName, Long poiGroupId);
}
