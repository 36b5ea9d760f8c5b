/*
 * Declares the shop service: saving and looking up shops by id, view id, channel shop id, POI and
 * channel, city and tenant; lists scoped by admin shopIds Strings; status, settings, delivery and
 * notice updates; linkage and factory shops; repository views; and distance data for a location.
 */
package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.BillDto;
import com.base.server.common.dto.ShopBaseSettingDto;
import com.base.server.common.dto.ShopBusinessDto;
import com.base.server.common.dto.ShopDeliverDto;
import com.base.server.common.dto.ShopInfoDto;
import com.base.server.common.dto.ShopRepositoryDto;
import com.base.server.common.dto.business.AdminShopChannelReq;
import com.base.server.common.dto.business.AdminShopChannelRes;
import com.base.server.common.model.City;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.vo.CityShopVo;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.common.vo.ShopBaseSettingVo;
import com.base.server.common.vo.ShopBusinessVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.ShopConfVo;
import com.base.server.common.vo.ShopDeliverVo;
import com.base.server.common.vo.ShopInfoVo;
import com.base.server.common.vo.ShopIsPopupVo;
import com.base.server.common.vo.ShopLbsVo;
import com.base.server.common.vo.ShopNoticeVo;
import com.base.server.common.vo.ShopTenantVo;
import com.base.server.common.vo.ShopVo;
import com.base.server.common.vo.ShopsVo;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * @description: 店铺服务
 **/
public interface BaseShopService {

    /**
     * 按商户、渠道和渠道店铺id新增或更新，返回店铺id
     */
    Long save(Shop shop);

    /**
     * Takes the channel shop id alone as a String; getByChannelShopIdAndChannelId takes it as a
     * primitive long plus the channel, and getShopByChannelShopId adds a tenant.
     */
    Shop getByChannelShopByChannelShopId(String channelShopId);

    Shop getByChannelShopIdAndChannelId(long channelShopId, Integer channelId);

    /**
     * shopViewId is a primitive long, so a null view id fails at unboxing before the call.
     */
    Shop getByViewId(long shopViewId);

    Shop getById(Long shopId);

    List<Long> getShopIdListByPoiId(Long poi);

    /**
     * Request parameters are passed as a String; getByRequestParamAndChannelId omits the tenant
     * and returns one Shop instead of a list.
     */
    List<Shop> getByRequestParamAndChannelIdList(Long tenantId, String jsonString, int channelId);

    /**
     * Takes city, tenant and a primitive int channel and returns a single Long shop id.
     */
    Long getShopIdByTanentIdChannelId(Long cityId, Long tenantId, int channelId);

    List<Shop> getShopCityIdChannelId(Long cityId, int channelId, Long tenantId);

    /**
     * Returns one shop for city, tenant, channel and POI; getExtractSHop takes the same four
     * arguments and returns a list.
     */
    Shop queryShopByCity(Long cityId, Long tenantId, int channelId, Long poiId);

    List<Shop> getExtractSHop(Long cityId, Long tenantId, int channelId, Long poiId);

    /**
     * 当前时间是否在店铺自动时间段内
     */
    Boolean checkAutoTime(Shop shop);

    /**
     * Updates by view id; update and updateByPrimaryKeySelective are the other write paths for a
     * Shop.
     */
    void updateByViewId(Shop shop);

    void update(Shop shop);

    Shop getByRequestParamAndChannelId(String jsonString, int channelId);

    /**
     * tenantId is a primitive long and cannot be null; returns the Shop for a tenant, channel and
     * Integer city.
     */
    Shop saveByChannelIdAndTenantIdAndCity(long tenantId, Integer channelId, Integer city);

    List<Shop> getByTenantIdAndChannelId(Long tenantId, Integer channelId);

    List<Shop> getByChannelIdList(int channelId);

    /**
     * channelIds is a single String, whereas getShopsByTeanantIdAndChannel takes a List of Long
     * channel ids.
     */
    List<Shop> getByChannelIds(String channelIds);

    /**
     * Both this and getIdsByAdminUserId take the admin's shopIds String and return ids as a
     * String; this one also narrows by POI and tenant.
     */
    String getIdsByAdminUserIdAndPoiId(String shopIds, String poiId, Long tenantId);

    String getIdsByAdminUserId(String shopIds);

    List<ShopVo> getShopIdListByAdminUserId(String shopIds);

    List<ShopVo> getListByAdminUserIdForChannelId(String shopIds, int ChannelId);

    List<ShopTenantVo> getListForChannelId(int ChannelId);

    List<ShopTenantVo> getListForChannelIdAndtenantId(int ChannelId, Long tenantId);

    List<CityShopVo> getCityShopVoListByAdminUserIdAndChannelId(Long adminUserId, String poiType, Integer channelId, String shopIds);

    /**
     * status is a String in this group of tenant lists, unlike the Integer status of
     * updateStatusById.
     */
    List<Shop> getListByTenantIdStatus(Long tenantId, String status);

    List<Shop> getListByTenantIdAndChannelIdAndStatus(Long tenantId, Integer channelId, String status);

    List<Shop> getListByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status);

    Integer getCountByTenantIdAndPoiIdAndStatus(Long tenantId, Long poiId, String status);

    /**
     * city is a primitive int and poiId a String; getUserShops adds a shopIds scope with the same
     * remaining filters.
     */
    List<ShopsVo> getList(Long tenantId, String poiId, Long channelId, int city, String selectText);

    List<Shop> getListByTenant(Long tenantId, String poiId, Long channelId, String status, int city, String shopIds);

    /**
     * 店铺按门店、渠道分组，结果含"poiShops"、"channelShops"和"shopsMap"
     */
    Map<String, Object> getList1(Long tenantId, String poiId, Long channelId, String status, int city, String selectText, Integer pageIndex, Integer pageSize, String shopIds);

    /**
     * Takes an Integer status, while updateShopStatus takes a primitive int.
     */
    void updateStatusById(Long shopId, Integer status);

    void bindPoi(String shopId, String poiId);

    BillDto getBillShopIds(String adminShopIds, BillDto billDto);

    /**
     * 为门店在渠道下建店铺；已绑定时返回null
     */
    Long saveShopInfo(Long poiId, Integer channelId);

    /**
     * 判断是否弹出联动框
     */
    Boolean isPopup(Long shopId);

    /**
     * 获取到联动店铺的id和name
     */
    List<ShopVo> getListByShopId(Long shopId);

    ShopIsPopupVo shopIsPopupVo(Long shopId);

    /**
     * 更新店铺是否自动接单自动提交
     */
    int updateTransProperty(String poiId, String autoTrans, String transType);

    /**
     * 更新店铺确认订单
     */
    int updateConfirmProperty(Long shopId, Integer confirmType);

    /**
     * 更新店铺打印小票
     */
    int updateConfirmPrint(Long shopId, Integer confirmType);

    ShopIsPopupVo shopIsPopupVo1(Long shopId);

    Shop getIdByPoiId(Long factoryId);

    /**
     * 逐个删除店铺，全部成功才返回成功
     */
    Result delShop(Long[] shopId, Long userId);

    /**
     * getByPoiIdAndChannelIdExist takes the same two arguments and also returns one Shop;
     * getShopByPoiId takes the channel as a Long.
     */
    Shop getByPoiIdAndChannelId(Long poiId, Integer channelId);

    List<Shop> getByPoiIdListAndChannelId(List<Long> poiIdList, Integer channelId);

    /**
     * Filters by a list of shop statuses alongside the POI id list.
     */
    List<Shop> getByPoiIdList(List<Long> poiIdList, List<Integer> shopStatusList);

    Shop getByPoiIdAndChannelIdExist(Long poiId, Integer channelId);

    /**
     * Takes POI ids as one String, while getByPoiIdList takes a List of Long.
     */
    List<Shop> getByPoiIds(String poiId);

    ShopNoticeVo getShopNotice(Long shopId);

    ShopConfVo getShopConf(Long shopId, double lon, double lat);

    int updateByPrimaryKeySelective(Shop record);

    int getShopStatus(Long shopId);

    /**
     * Takes an int status, matching the int that getShopStatus returns.
     */
    void updateShopStatus(Long shopId, int status);

    /**
     * Settings come in read and write pairs, each read taking a shop id and each write a DTO:
     * info, base setting, business setting and deliver.
     */
    ShopInfoVo getShopInfo(Long shopId);

    void updateShopInfo(ShopInfoDto shopInfoDto);

    ShopBaseSettingVo getShopBaseSetting(Long shopId);

    void updateShopBaseSetting(ShopBaseSettingDto shopBaseSettingDto);

    void updateShopBusinessSetting(ShopBusinessDto shopBusinessDto);

    ShopBusinessVo getShopBusinessSetting(Long shopId);

    ShopDeliverVo getShopDeliver(Long shopId);

    void updateShopDeliver(ShopDeliverDto shopDeliverDto);

    List<Shop> getTokenExpireShop(String yesterdayStr, String todayStr);

    List<ShopsVo> getUserShops(String shopIds, Long tenantId, String poiId, Long channelId, int city, String selectText);

    /**
     * getShopMap has the same parameter and result types.
     */
    Map<Long, Shop> getShopInfoMap(List<Long> shopIds);

    /**
     * Both this and getPoiIdByShops take a String of shop ids and return a List of Long.
     */
    List<Long> getPoisByshopIds(String shopIds);

    List<Long> getPoiIdByShops(String shopIdListStr);

    Map<Long, Shop> getShop();

    Long getFactoryShopId(Long fshopId);

    Map<Long, Shop> getShopMap(List<Long> shopIdList);

    List<Long> getOnlineShopList(String shopIds);

    Poi getPoiByShopId(Long shopId);

    /**
     * Takes a raw List; getShopNameByShopIds takes the same and returns a String-to-String map
     * instead of one String.
     */
    String getGroupShopNameByShopIds(List ids);

    Map<Long, ShopCityVo> getCityShopVoMap(List<Long> shopIds);

    List<ShopCityVo> getCityShopList(String shopIds);

    List<Shop> getShopListByPoiType(String type, Long tenantId);

    Map<String, String> getShopNameByShopIds(List ids);

    /**
     * Returns raw Maps, so the compiler does not check entry types.
     */
    List<Map> getShopIdAndChannelNameByPoiId(Long poiId);

    List<City> getCityByChannel(Long tenantId, Integer channelId);

    List<Map> getListByChannelAndCity(Long tenantId, Integer channelId, Long cityId, String shopIds);

    List<ShopAllVo> getListShop(Long tenantId, String selectText, Integer cityId, Integer pageIndex, Integer pageSize);

    List<ShopAllVo> getListCity(Long tenantId);

    List<Shop> getByShopIds(List<Long> shopIds);

    Shop selectByPrimaryKey(Long id);

    String getShopIdByTenantId(Long tenantId);

    List<Long> getShopIdListByTenantId(Long tenantId);

    void changeShopProperties(Long shopId, String properties);

    /**
     * Overloaded by shop id list or tenant; getRepositoriesAll, getRepositoriesByDto and
     * findRepositoriesAll return the same ShopRepositoryDto type.
     */
    List<ShopRepositoryDto> getRepositories(List<Long> shopIds);

    List<ShopRepositoryDto> getRepositories(Long tenantId);

    List<ShopRepositoryDto> getRepositoriesAll(List<Long> shopIds);

    List<ShopRepositoryDto> getRepositoriesByDto(ShopRepositoryDto shopRepositoryDto);

    /**
     * Returns Long ids for one POI rather than DTOs.
     */
    List<Long> getRepositoriesByPoiId(Long poiId);

    List<ShopCityVo> getAllRepositoriesSimpleInfo(Integer tenantId);

    List<Shop> getListByProperties(Integer tenantId, List<String> properties);

    /**
     * tenantId is an Integer here, and cities, POIs and channels are narrowed by separate lists.
     */
    List<ShopCityVo> getRepositoriesSimpleInfo(Integer tenantId, List<Integer> cityIds, List<Long> poiIds, List<Integer> channelIds);

    /**
     * 商品复制用的基准店铺和目标店铺，结果含"base"和"target"
     */
    Map shopsForGoodsCopy(List<Long> shopIdList, Long tenantId);

    List<Shop> getListByPropertiesAndShopId(List<Long> shopId, List<String> properties);

    /**
     * Takes tenantId and properties as Strings, while getListByPropertiesAndShopId uses lists.
     */
    List<Shop> byPropertiesAndShopIdList(String tenantId, String properties);

    List<ShopRepositoryDto> conformShopList(List<Long> shopIds);

    List<ShopRepositoryDto> findRepositoriesAll(List<Long> shopIds);

    /**
     * groupType 1 按渠道分组，2 按城市分组
     */
    List<ShopAllVo> getShopByTenantIdAndStatusListAndGroupType(Long tenantId, List<Integer> statusList, Integer groupType);

    Shop getShopByChannelShopId(String channelShopId, Long tenantId);

    String getChannelShopIdByShopId(Long shopId);

    List<ShopAllVo> getShopByChannelIdOrCityIdAndStatusList(Long tenantId, Integer channelId, Integer cityId, List<Integer> statusList, String createTime, String endTime);

    Shop getShopByPoiIdAndChannelId(String shopId);

    /**
     * 获取店铺距离信息
     */
    Result<List<ShopLbsVo>> getShopLbsByShopIdList(List<Long> shopIdList, double latitude, double longitude);

    void updateStatusByPoiId(int status, Long poiId);

    /**
     * channelId is a Long here, unlike the Integer channel of getByPoiIdAndChannelId.
     */
    Shop getShopByPoiId(Long poiId, Long channelId);

    String test() throws Exception;

    ShopAllVo getShopByName(Long tenantId, Integer channelId, Integer cityId, String selectText);

    List<Shop> getListByShopIds(List<Long> shopIds);

    List<Shop> getShopsByTeanantIdAndChannel(Long tenantId, List<Long> channelIds);

    /**
     * Paged admin channel shop query returning a PageHelper PageInfo of AdminShopChannelRes.
     */
    PageInfo<AdminShopChannelRes> getAdminChannelShop(AdminShopChannelReq adminShopChannelReq);

    List<Shop> getListByCondition(Long tenantId, Long poiId, String status, Long channelId, Long inventoryModel);

    /**
     * List counterpart of getShopByChannelShopId, taking many channel shop ids within one tenant.
     */
    List<Shop> getListByChannelShopIds(List<String> channelShopIds, Long tenantId);
}
