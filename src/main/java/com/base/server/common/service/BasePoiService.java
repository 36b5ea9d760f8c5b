/*
 * Declares the POI service: saving and reading POIs by id, tenant, city, shop or sinceCode, paged
 * and filtered lists, views for admin users, dashboard and operating data, approval and deletion,
 * and gross profit figures. Several filters such as shopIds, types and poiIds arrive as Strings
 * rather than lists.
 */
package com.base.server.common.service;

import com.base.server.common.constants.PageResult;
import com.base.server.common.constants.Result;
import com.base.server.common.dto.PoiApproveDto;
import com.base.server.common.model.Poi;
import com.base.server.common.vo.CityPoiNewVo;
import com.base.server.common.vo.CityPoiVo;
import com.base.server.common.vo.DashboardPoiVo;
import com.base.server.common.vo.OfflineModelData;
import com.base.server.common.vo.OperationalDataVo;
import com.base.server.common.vo.PoiChannelVo;
import com.base.server.common.vo.PoiCityVo;
import com.base.server.common.vo.PoiDataVo;
import com.base.server.common.vo.PoiInfo;
import com.base.server.common.vo.PoiListVo;
import com.base.server.common.vo.PoiOfUser;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * @description: 门店（POI）服务
 **/
public interface BasePoiService {

    Poi getById(Long id);

    /**
     * 按id新增或更新门店；新增时同时建店铺，结果含"poi"和可能的"shopId"
     */
    Map<String, Object> save(Poi poi);

    /**
     * status is a primitive int, so it must be supplied and cannot be null.
     */
    List<Poi> getByTenantId(Long tenantId, int status);

    List<Poi> getByTenantIdAndType(Long tenantId, int status, String types);

    /**
     * Unpaged list; getList1 adds admin-user scope, shop and group filters and paging.
     */
    List<Poi> getList(Long tenantId, int status, String types, String selectText, String city);

    /**
     * 门店分页列表
     */
    PoiListVo getList1(Long tenantId, int status, String types, String selectText, String city, Long adminUserId, Integer adminUserRole, int pageIndex, int pageSize, String shopIds, String shopProperties, String poiGroupId);

    Poi getByPoiId(Long poiId);

    /**
     * One of three views over the same shopIds and poiType Strings;
     * getCityPoiShopListByAdminUserId adds a channel id.
     */
    List<CityPoiVo> getCityPoiVoListByAdminUserId(String shopIds, String poiType);

    List<CityPoiNewVo> getCityPoiListByAdminUserId(String shopIds, String poiType);

    List<CityPoiNewVo> getCityPoiShopListByAdminUserId(String shopIds, String poiType, Integer channelId);

    Poi getOnlineTradePoiByCityIdTenantId(Long cityId, Long tenantId);

    List<PoiOfUser> getPoiByShops(String shopIds);

    List<PoiDataVo> getPoiData(List<PoiDataVo> poiDataVoList);

    List<Long> getAllListByTenantId(Long tenantId);

    List<Long> getPoiListByAdminUserId(String shopIds);

    Long getPoiIdByShop(Long shopId);

    /**
     * Takes a raw List; the result maps Long POI id to Poi.
     */
    Map<Long, Poi> getPoiByIds(List ids);

    List<DashboardPoiVo> getDashboardPoiVo(Long tenantId);

    List<Poi> getPoiByIdList(List<Long> idList);

    List<PoiCityVo> cityPoiList(Long id, Long tenantId);

    PoiChannelVo getPoiChannelVoMap(Long poiId);

    List<Long> getPoiList(OperationalDataVo operationalDataVo);

    /**
     * poiIds is a String here, while getPoiByIdList takes a List of Long.
     */
    List<Poi> getByCityIdList(Long cityId, Long tenantId, String poiIds);

    /**
     * Takes status as a Long, unlike the int status filters on the list methods.
     */
    int updatePolStatus(Long poiId, Long status);

    void updateStationByPoiId(String poiId, String stationCommonId, String stationChannelId, String merchantId);

    /**
     * tenantId is an Integer here and in getCityPoi, while most methods take Long tenant ids.
     */
    List<PoiInfo> getAllCityPoi(Integer tenantId);

    int getCityCount(Long tenantId);

    int getPoiCount(Long tenantId);

    Long getCityIdByPoiId(Long poiId);

    Poi getPoiBySinceCode(Long tenantId, String sinceCode);

    List<Poi> getPoiBySinceCodes(Long tenantId, List<String> sinceCodes);

    List<Poi> getByTenantIdCityIdsAndStatusList(Long tenantId, List<Long> cityIds);

    List<PoiInfo> getCityPoi(Integer tenantId, Integer cityId);

    /**
     * Filters by a list of POI statuses rather than the single int status of getByTenantId.
     */
    List<Poi> getByTenantIdCityIdAndStatusList(Integer tenantId, Integer cityId, List<Integer> poiStatusList);

    /**
     * Takes and returns OfflineModelData lists, scoped by a primitive long adminUserId that cannot
     * be null.
     */
    List<OfflineModelData> offlineModelData(List<OfflineModelData> offlineModelDataList, long adminUserId);

    List<Poi> getPoiList();

    List<Map<String, Object>> getFactoryList(Long tenantId);

    Poi getNameById(Long id);

    /**
     * 逐个删除门店，全部成功才返回成功
     */
    Result delPoi(Long[] poiId, Long userId);

    /**
     * 审批列表，结果含"poiList"和"total"
     */
    Map<String, Object> approvalList(PoiApproveDto poiApproveDto);

    Integer poiUnauditedNum(Long tenantId);

    /**
     * 毛利
     */
    BigDecimal getGrossProfit(PoiDataVo poiDataVo);

    /**
     * 毛利率（百分比）
     */
    BigDecimal getGrossProfitRate(PoiDataVo poiDataVo);

    /**
     * Paged counterpart of getList that also narrows by an explicit POI id list and admin user
     * role; pageIndex and pageSize are boxed Integers.
     */
    PageResult selectPoiListByPoiList(Integer pageIndex, Integer pageSize, Long tenantId, int status, String types, String selectText, String cityId, List<Long> poiList, Integer adminUserRole, Long adminUserId);

    List<Poi> getPoiByTenantIdShopIds(Long tenantId, List<Long> shopIds);
}
