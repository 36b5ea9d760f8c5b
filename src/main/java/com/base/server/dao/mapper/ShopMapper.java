/*
 * MyBatis mapper for channel shops and the poi stores they belong to, covering create, read,
 * update and delete, filtered lists for admins and tenants, city and channel lookups, inventory
 * repository shop queries and status updates. Shops are reached through several keys: the shop id,
 * a poi id paired with a channel id, a channel shop id within a tenant, and property strings. Some
 * queries take id sets as one String and others as a List, and the same ids appear as Long,
 * Integer or String in different methods, so callers must match each signature exactly. Map
 * results are keyed by the property named in @MapKey.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.ShopRepositoryDto;
import com.base.server.common.dto.base.BaseNewShopInfoDto;
import com.base.server.common.dto.business.AdminShopChannelRes;
import com.base.server.common.model.City;
import com.base.server.common.model.Poi;
import com.base.server.common.model.Shop;
import com.base.server.common.vo.CityShopVo;
import com.base.server.common.vo.DistributionVo;
import com.base.server.common.vo.LbsRespVo;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.common.vo.ShopBaseSettingVo;
import com.base.server.common.vo.ShopBusinessVo;
import com.base.server.common.vo.ShopCityVo;
import com.base.server.common.vo.ShopConfVo;
import com.base.server.common.vo.ShopDeliverVo;
import com.base.server.common.vo.ShopInfoVo;
import com.base.server.common.vo.ShopNoticeVo;
import com.base.server.common.vo.ShopTenantVo;
import com.base.server.common.vo.ShopVo;
import com.base.server.common.vo.ShopsVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 店铺网点管理
 */
@Mapper
public interface ShopMapper {

    /**
     * 删除店铺
     *
     * @param shopId
     * @return
     */
    boolean delShop(@Param("shopId") Long shopId);

    /**
     * 删除记录
     *
     * @param shopId
     * @param userId
     * @param createTime
     * @return
     */
    boolean delRecord(@Param("shopId") Long shopId, @Param("userId") Long userId, @Param("createTime") Date createTime);

    /**
     * 门店是否已添加
     */
    List<Long> getListByPoiId(@Param("poi") Integer poi);

    /**
     * 通过poi 获取对应的shopId列表
     *
     * @param poi
     * @return
     */
    List<Long> getShopIdListByPoiId(@Param("poi") Long poi);

    /**
     * 网点列表查询(多条件查询)
     *
     * @param tenantId   租户id
     * @param poiId      poi
     * @param channelId  渠道代码
     * @param city       城市代码
     * @param selectText 查询内容
     * @return
     */
    List<ShopsVo> getList(@Param("tenantId") Long tenantId, @Param("poiId")String poiId, @Param("channelId") Long channelId, @Param("city") int city,
                          @Param("selectText") String selectText);

    /**
     * 网点列表查询(多条件查询,只能查询非暂停的)
     *
     * @param tenantId   租户id
     * @param poiId      poi
     * @param channelId  渠道代码
     * @param city       城市代码
     * @param selectText 查询内容
     * @return
     */
    List<ShopsVo> getListForStatus(@Param("tenantId") Long tenantId, @Param("poiId")String poiId,
                                   @Param("channelId") Long channelId, @Param("status")String status, @Param("city") int city,
                                   @Param("selectText") String selectText);

    /**
     * 用户所负责的门店
     *
     * @param tenantId
     * @return
     */
    List<ShopsVo> getUserShops(@Param("shopIds") String shopIds, @Param("tenantId") Long tenantId, @Param("poiId")String poiId,
                               @Param("channelId") Long channelId, @Param("city") int city,
                               @Param("selectText") String selectText);

    /**
     * 用户所负责的网点的门店id列表
     *
     * @param shops
     * @return
     */
    List<Long> getPoiIdByShops(@Param("shops") String shops);

    /**
     * Returns the affected row count, so 0 means no shop had that id; the single unannotated
     * argument is visible to the statement under any name.
     */
    int deleteByPrimaryKey(Long id);

    /**
     * MyBatis returns the inserted row count; a generated id reaches the caller only if the
     * statement writes it back into record.
     */
    int insert(Shop record);

    /**
     * Same signature as insert, so the two differ only in their mapped statements; pick the one
     * whose SQL fits the fields you have set.
     */
    int insertSelective(Shop record);

    /**
     * Returns null when no shop has this id; a select returning several rows here makes MyBatis
     * throw TooManyResultsException.
     */
    Shop selectByPrimaryKey(Long id);

    Shop getById(Long id);

    /**
     * Yields an empty list, not null, when the tenant has no shops.
     */
    List<Long> getShopIdByTenantId(@Param("tenantId") Long tenantId);

    /**
     * Returns the updated row count; 0 means no row matched the key held in record.
     */
    int updateByPrimaryKeySelective(Shop record);

    /**
     * Shares its signature with the selective update above, so only the mapped statements tell the
     * two apart.
     */
    int updateByPrimaryKey(Shop record);

    /**
     * Start and end times are passed as Strings, with no Date conversion in between, so callers
     * must format them the way the statement compares them; the list is empty when no shop falls
     * in the window.
     */
    List<Shop> getTokenExpireShop(@Param("startTime") String startTime, @Param("endTime") String endTime);

    /**
     * 通过poiId和渠道相关信息查询一条数据
     *
     * @param poiId
     * @param channelId
     * @return
     */
    Shop getByPoiIdAndChannelId(@Param("poiId") Long poiId, @Param("channelId") Integer channelId);

    /**
     * Takes the poi id as a String, whereas getByPoiIdAndChannelId takes a Long, and returns all
     * matching shops as a list.
     */
    List<Shop> getByPoiId(@Param("poiId") String poiId);

    /**
     * Returns a single Long: null when nothing matches, and MyBatis throws if more than one row
     * comes back, so the poi and channel list must select at most one shop.
     */
    Long getByPoiIdChannelId(@Param("poiId") String poiId, @Param("channelIdList") List<String> channelIdList);

    /**
     * 查询所有网点
     *
     * @param tenantId 租户ID
     * @param cityId   城市代码
     * @param isAll    是否是全部渠道
     * @return
     */
    List<LbsRespVo> getShopsLbsList(@Param("tenantId") Long tenantId, @Param("cityId") Long cityId, @Param("isAll") Integer isAll);

    /**
     * 根据渠道ID查询网点
     *
     * @param tenantId  租户ID
     * @param cityId    城市ID
     * @param channelId 渠道ID
     * @param isAll     是否是全部渠道
     * @return
     */
    List<LbsRespVo> getShopsLbsListByChannelId(@Param("tenantId") Long tenantId, @Param("cityId") Long cityId,
                                               @Param("channelId") Integer channelId, @Param("isAll") Integer isAll);

    /**
     * 查询所有数据
     *
     * @param tenantId 租户ID
     * @return List<String>
     */
    List<String> getCityList(@Param("tenantId") Long tenantId);

    /**
     * 根据店铺ID查询店铺信息
     * @param tenantId
     * @param cityId
     * @param shopId
     * @return
     */
    LbsRespVo getShopByShopId(@Param("tenantId") Long tenantId, @Param("cityId") Long cityId, @Param("shopId") Long shopId);

    /**
     * 根据店铺ID查询店铺通知信息
     * @param shopId
     * @return
     */
    ShopNoticeVo getShopNotice(@Param("shopId") Long shopId);

    /**
     * 根据门店ID查询门店信息
     * @param shopId
     * @return
     */
    ShopConfVo getShopConf(@Param("shopId") Long shopId);

    /**
     * 根据管理员ID和渠道ID查询城市
     * @param adminUserId
     * @param shopIds
     * @param channelId
     * @param shopStatus
     * @return
     */
    List<CityShopVo> getCityShopVoListByAdminUserIdAndChannelId(Long adminUserId, String shopIds, Integer channelId, String shopStatus);

    /**
     * 通过门店ID查询门店的状态
     * @param shopId 门店ID
     * @return int
     */
    int getStatusByShopId(@Param("shopId") Long shopId);

    /**
     * 根据shopID查询店铺信息
     * @param shopId
     * @return
     */
    ShopInfoVo getShopInfoById(@Param("shopId") Long shopId);
    /**
     * 根据shopID查询店铺基础配置
     * @param shopId
     * @return
     */
    ShopBaseSettingVo getShopBaseSetting(@Param("shopId") Long shopId);

    /**
     * 根据shopID查询店铺营业配置
     * @param shopId
     * @return
     */
    ShopBusinessVo getShopShopBusiness(@Param("shopId") Long shopId);

    /**
     * 根据shopID查询店铺配送配置
     * @param shopId
     * @return
     */
    ShopDeliverVo getShopDeliver(@Param("shopId") Long shopId);

    /**
     * 查询poiId > shop 网店键值对集合
     * @return
     */
    @MapKey("id")
    Map<Long,Shop> getShop();

    /**
     * 查询工厂的默认库存网店
     * @return
     */
    Long getFactoryShopId(Long tenantId);

    /**
     * 查询poiId > shop 网店键值对集合
     * @return
     */
    @MapKey("id")
    Map<Long,Shop> getshopMap(@Param("shopIdList") List<Long> shopIdList);

    /**
     * 根据管理员ID和门店ID列表查询门店
     * @param shopIds
     * @param poiId
     * @return
     */
    List<Long> getIdsByAdminUserIdAndPoiId(@Param("shopIds") String shopIds, @Param("poiId")String poiId,
                                           @Param("tenantId") Long tenantId, @Param("shopStatus") String shopStatus);

    /**
     * 根据管理员ID和门店ID列表查询
     * @param shopIds
     * @param shopStatus
     * @return
     */
    List<ShopVo> getListByAdminUserId(@Param("shopIds") String shopIds, @Param("shopStatus") String shopStatus);

    /**
     * 根据管理员ID和渠道ID列表查询
     * @param shopIds
     * @param shopStatus
     * @return
     */
    List<ShopVo> getListByAdminUserIdForChannelId(@Param("shopIds") String shopIds, @Param("shopStatus") String shopStatus, @Param("ChannelId") int channelId);

    /**
     * 最高管理员获取所有渠道
     * @param shopStatus
     * @return
     */
    List<ShopTenantVo> getListForChannelId(@Param("shopStatus") String shopStatus, @Param("ChannelId") int channelId);

    /**
     * 最高管理员获取渠道(租户渠道)
     * @param shopStatus
     * @return
     */
    List<ShopTenantVo> getListForChannelIdAndtenantId(@Param("shopStatus") String shopStatus, @Param("ChannelId") int channelId, @Param("tenantId") Long tenantId);

    /**
     * 根据 shopId集合查询在线网点id
     *
     * @param shopIds shopIds
     * @return List
     */
    List<Long> getOnlineShopList(@Param("shopIds") String shopIds);

    /**
     * 通过shopId查询poi
     * @param shopId
     * @return
     */
    Poi getPoiByShopId(Long shopId);

    /**
     * 网点聚合使用:根據ids查名稱，一个网点下线后，渠道网店被删除，使用网点名称重新聚合成新的网点
     * @param ids 渠道网店ids
     * @return
     */
    String getGroupShopNameByShopIds(@Param("ids") List ids);

    /**
     * 获取城市Id Map
     * @param shopIds shopId集合
     * @return
     */
    @MapKey("shopId")
    Map<Long,ShopCityVo> getCityShopVoMap(@Param("shopIds") List<Long> shopIds);

    /**
     * 获取租户elm门店是否连接内部
     * @param tenantId 租户id
     */
    List<Shop> getshopByPoiType(@Param("type") String type,@Param("tenantId") Long tenantId);

    /**
     * 渠道改名使用本方法，查询渠道网点名称
     * @param shopIds shopId集合
     * @return
     */
    List<Shop> getShopNameByShopIds(@Param("ids") List shopIds);

    /**
     * 校验多渠道同网点
     * @param poiId
     * @return
     */
    List<Map> getShopIdAndChannelNameByPoiId(@Param("poiId")Long poiId);

    /**
     * 根据渠道查询城市
     * @param channelId 渠道代码
     * @param tenantId 租户Id
     * @return
     */
    List<City> getCityByChannel(@Param("tenantId")Long tenantId,@Param("channelId")Integer channelId);

    /**
     * 根据城市和渠道查询网点
     *
     * @param channelId
     * @param cityId
     * @param shopIds
     * @return
     */
    List<Map> getListByChannelAndCity(@Param("tenantId")Long tenantId,@Param("channelId")Integer channelId,
                                      @Param("cityId")Long cityId,@Param("shopIds")String shopIds);

    /**
     * cityId is a boxed Integer here, unlike the primitive int city in getList, so null can reach
     * the statement.
     */
    List<ShopAllVo> getListShop(@Param("tenantId") Long tenantId, @Param("selectText") String selectText,
                                @Param("cityId") Integer cityId);

    /**
     *查询所有城市
     * @param tenantId
     * @return
     */
    List<ShopAllVo> getListCity(@Param("tenantId") Long tenantId);

    /**
     * 通过id集合获取店铺
     * @param shopIds
     * @return
     */
    List<Shop> getByShopIds(@Param("shopIds") List<Long> shopIds);

    /**
     * Returns void, so callers cannot tell whether a shop with this id existed or whether any row
     * changed.
     */
    void updateProperties(@Param("shopId") Long shopId, @Param("properties") String properties);

    /**
     * Both the tenant and the id list are bound; an empty shopIds list is passed to the statement
     * as it is.
     */
    List<ShopRepositoryDto> getRepositories(@Param("tenantId") Long tenantId, @Param("shopIds") List<Long> shopIds);


    /**
     * 获取库存网店信息
     * @param shopRepositoryDto
     * @return
     */
    List<ShopRepositoryDto> getRepositoriesByDto(ShopRepositoryDto shopRepositoryDto);

    /**
     * 通过选中条件查找库存网店
     */
    List<ShopCityVo> getRepositoriesSimpleInfo(@Param("tenantId") Integer tenantId,@Param("cityIds") List<Integer> cityIds,
                                                @Param("poiIds") List<Long> poiIds,@Param("channelIds") List<Integer> channelIds);

    /**
     * 通过poiId，查询在哪些重合聚合网店
     * @param poiId poiId
     * @return shopId
     */
    List<Long> getRepositoriesByPoiId(@Param("poiId") Long poiId);

    /**
     * 通过条件，查找库存网点集合
     */
    List<Shop> getListByProperties(@Param("tenantId") Integer tenantId,@Param("properties") String properties);


    /**
     * Takes only shop ids, with no tenant argument unlike getRepositories, so the ids alone decide
     * which repository rows come back.
     */
    List<ShopRepositoryDto> getRepositoriesAll(@Param("shopIds") List<Long> shopIds);

    /**
     * The Java name shopIdList is bound as shopId, and properties is a List here but a single
     * String in getListByProperties and updateProperties.
     */
    List<Shop> getListByPropertiesAndShopId(@Param("shopId") List<Long> shopIdList, @Param("properties") List<String> properties);

    /**
     * Null when no shop matches; several matching rows make MyBatis throw, so a poi and channel
     * pair is expected to name at most one shop.
     */
    Shop getByPoiIdAndChannelIdExist(@Param("poiId") Long poiId, @Param("channelId") Integer channelId);


    /**
     * tenantId is a String here while most other methods take a Long, and despite the method name
     * no shop id list is passed.
     */
    List<Shop> byPropertiesAndShopIdList(@Param("tenantId") String tenantId, @Param("properties") String properties);

    /**
     * 通过shopIdList校验是否存在,返回shopId，city,channel,groupType
     */
    List<ShopRepositoryDto> conformShopList(@Param("shopIds") List<Long> shopIdList);

    /**
     * Has the same parameter and result types as getRepositoriesAll; which rows each returns
     * depends on its own statement.
     */
    List<ShopRepositoryDto> findRepositoriesAll(@Param("shopIds") List<Long> shopIds);
    /**
     * The POI ids are bound together with a single channelId.
     */
    List<Shop> getByPoiIdListAndChannelId(@Param("poiIdList") List<Long> poiIdList, @Param("channelId") Integer channelId);

    /**
     * 根据poiID查询几个渠道的网点
     * @param poiIds
     * @return
     */
    List<Shop> getByPoiIdList(@Param("poiIdList") List<Long> poiIds, @Param("shopStatus") String status);

    /**
     * Looks a shop up by its channel-side id, scoped by tenant; null when absent, and MyBatis
     * throws on several matches.
     */
    Shop getShopByChannelShopId(@Param("channelShopId") String channelShopId, @Param("tenantId") Long tenantId);

    /**
     * 通过网点id获取渠道网点id
     */
    String getChannelShopIdByShopId(@Param("shopId") Long shopId);

    /**
     * 根据urm内的网点分组查询网点
     */
    List<ShopAllVo> getShopByTenantIdAndStatusListAndGroupType(@Param("tenantId") Long tenantId,
                                                               @Param("statusList") String statusList, @Param("groupType") Integer groupType);

    /**
     * 根据urm内的网点分组查询网点
     */
    List<ShopAllVo> getShopByChannelIdOrCityIdAndStatusList(@Param("tenantId") Long tenantId,
                                                                      @Param("channelId") Integer channelId, @Param("cityId") Integer cityId,
                                                                      @Param("statusTypes") String statusList,
                                                                      @Param("createTime")String createTime,
                                                                      @Param("endTime")String endTime);

    /**
     * 通过网点id获取网点
     */
    Shop getShopByPoiIdAndChannelId(@Param("shopId") String shopId);
    /**
     * 根据 shopId集合查城市id和渠道id
     *
     * @param shopIds shopIds
     * @return List
     */
    List<ShopCityVo> getCityShopList(@Param("shopIds") String shopIds);

    /**
     *  修改网店状态
     */
    void updateStatusByPoiId(@Param("status") int status, @Param("poiId") Long poiId);

    /**
     * Returns an empty list, not null, when the statement finds no rows for the tenant.
     */
    List<DistributionVo> getShopDistribution(@Param("tenantId") Long tenantId);

    /**
     * channelId is a Long here but an Integer in getByPoiIdAndChannelId and
     * getByPoiIdAndChannelIdExist; more than one matching row makes MyBatis throw.
     */
    Shop getShopByPoiId(@Param("poiId") Long poiId, @Param("channelId") Long channelId);

    /**
     * 根据名称查询网点
     */
    ShopAllVo getShopByName(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId,
                            @Param("cityId") Integer cityId, @Param("selectText") String selectText);

    /**
     * 根据网点id列表查询网点信息
     */
    List<Shop> getListByShopIds(@Param("shopIds") List<Long> shopIds);
    /**
     * 根据租户id和渠道id，获取网点列表
     */
    List<Shop> getShopsByTeanantIdAndChannel(@Param("tenantId") Long tenantId, @Param("list") List<Long> list);

    /**
     * Returns shop ids rather than shops; the id list is bound as list and the tenant separately,
     * the same names getShopsByTeanantIdAndChannel uses.
     */
    List<Long> getShopsByTenantIdAndIds(@Param("tenantId") Long tenantId, @Param("list") List<Long> list);

    /***
     *根据 网点集合查城市id和名称、渠道id和名称,网点id、名称
     * @param shopIds shopIds
     * @return 对应节点名称和id
     */
    List<AdminShopChannelRes> getAdminChannelShop(@Param("shopIds") List<Long> shopIds,
                                                  @Param("channelIds") List<Integer> channelIds,
                                                  @Param("poiIds") List<Long> poiIds);

    /**
     * 根据租户， poiId，状态，渠道id，模式查询出门店列表
     */
    List<Shop> selectListByCondition(@Param("tenantId") Long tenantId, @Param("poiId") Long poiId,
                                     @Param("status") String status, @Param("channelId") Long channelId,
                                     @Param("inventoryModel") Long inventoryModel);

    void updateOneById(BaseNewShopInfoDto baseNewShopInfoDto);

    /**
     * Channel shop ids are Strings, bound as channelShopIds with the tenant; compare
     * getShopByChannelShopId, which fetches a single such shop and throws on duplicates.
     */
    List<Shop> getListByChannelShopIds(@Param("channelShopIds") List<String> channelShopIds, @Param("tenantId") Long tenantId);

}
