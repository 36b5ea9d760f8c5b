/*
 * MyBatis mapper for pois and the queries around them: deletion with a record of who deleted,
 * approval and filtered listings, lookups by id, shop, city, since code or id lists, dashboard,
 * distribution and count queries, and status or merchant updates. Some filters arrive as a single
 * String (shopIds, poiIds, types, status), while id lists elsewhere are List arguments bound as
 * list, idList, ids or sinceCodes.
 */
package com.base.server.dao.mapper;

import com.base.server.common.dto.PoiApproveDto;
import com.base.server.common.dto.PoiQualificationsPageDto;
import com.base.server.common.model.Poi;
import com.base.server.common.vo.CityPoiNewVo;
import com.base.server.common.vo.DashboardPoiVo;
import com.base.server.common.vo.DistributionVo;
import com.base.server.common.vo.OperationalDataVo;
import com.base.server.common.vo.PoiApproveVo;
import com.base.server.common.vo.PoiChannelVo;
import com.base.server.common.vo.PoiCityVo;
import com.base.server.common.vo.PoiInfo;
import com.base.server.common.vo.PoiOfUser;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PoiMapper {
    /**
     * MyBatis turns the affected row count into this boolean, true when at least one row changed;
     * delRecord reports the same way.
     */
    boolean delPoi(@Param("poiId") Long poiId);

    boolean delRecord(@Param("poiId") Long poiId, @Param("userId") Long userId, @Param("createTime") Date createTime);

    List<PoiApproveVo> approvalList(PoiApproveDto dto);

    /**
     * Takes the same filters as getListPage except poiGroupId; status is a primitive int, so every
     * call must supply a value.
     */
    List<Poi> getList(@Param("tenantId") Long tenantId, @Param("status") int status,@Param("types") String types, @Param("selectText") String selectText, @Param("cityId") String cityId, @Param("poiList") List<Long> poiList, @Param("adminUserRole") Integer adminUserRole, @Param("adminUserId") Long adminUserId, @Param("shopProperties") String shopProperties);

    List<Poi> getListPage(@Param("tenantId") Long tenantId, @Param("status") int status,@Param("types") String types, @Param("selectText") String selectText, @Param("cityId") String cityId, @Param("poiList") List<Long> poiList, @Param("adminUserRole") Integer adminUserRole, @Param("adminUserId") Long adminUserId, @Param("shopProperties") String shopProperties, @Param("poiGroupId") String poiGroupId);

    List<Long> getPoiListByAdminUserId(@Param("shopIds") String shopIds);

    List<CityPoiNewVo> getCityPoiListByAdminUserId(@Param("shopIds") String shopIds, @Param("poiType") String type);

    /**
     * Adds a channelId filter to getCityPoiListByAdminUserId; in both, the Java argument type is
     * bound as poiType.
     */
    List<CityPoiNewVo> getCityPoiShopListByAdminUserId(@Param("shopIds") String shopIds, @Param("poiType") String type,@Param("channelId") Integer channelId);

    List<Long> getAllListByTenantId(@Param("tenantId")Long tenantId);
    /**
     * Returns a boxed Integer, so it may be null if the query yields no row.
     */
    Integer poiUnauditedNum(@Param("tenantId")Long tenantId);
    /**
     * 查询服务人员权限下的门店信息
     * @param shopIds
     * @return
     */
    List<PoiOfUser> getPoiByShops(@Param("shopIds") String shopIds);

    /**
     * 查询门店信息
     * @return
     */
    PoiInfo getPoiInfo(@Param("shopId") Long shopId);

    /**
     * 获取门店信息
     * @param shopId
     * @return
     */
    Long getPoiIdByShop(@Param("shopId") Long shopId);

    @MapKey("id")
    Map<Long, Poi> getPoiByIds(@Param("ids")List poiList);

    List<Poi> getPoiByIdList(@Param("idList")List<Long> poiList);

    List<DashboardPoiVo> getDashboardPoiVo(@Param("tenantId")Long tenantId);

    List<PoiCityVo> cityPoiList(@Param("id")Long id,@Param("tenantId")Long tenantId);

    PoiChannelVo getPoiChannelVoMap(@Param("poiId")Long poiId);

	List<Long> getPoiList(OperationalDataVo od);

	List<Poi> getByCityIdList(@Param("tenantId") Long tenantId,@Param("cityId") Long cityId,@Param("poiIds") String poiIds);

    /**
     * The new status is passed as a Long.
     */
    int updatePolStatus(@Param("poiId") Long poiId, @Param("status") Long status);
    /**
     * 查询城市所有门店信息
     * @param cityId
     * @return
     */
    List<PoiInfo> getCityPoi(@Param("tenantId") Integer tenantId, @Param("cityId") Integer cityId);

	/**
	 * Returns a primitive int, as does getPoiCount, so a null result makes MyBatis throw instead
	 * of returning zero.
	 */
	int getCityCount(@Param("tenantId") Long tenantId);

    List<Poi> getByTenantIdCityIdAndStatusList(@Param("tenantId")Integer tenantId,@Param("cityId")Integer cityId,@Param("status")String status);

    int getPoiCount(@Param("tenantId")Long tenantId);
    /**
     * 城市id
     * @param poiId
     * @return
     */
    Long getCityIdPoiId(@Param("poiId") Long poiId);

	/**
	 * Returns one Poi for a since code within a tenant; several matches make MyBatis throw.
	 */
	Poi getPoiBySinceCode(@Param("tenantId") Long tenantId,@Param("sinceCode") String sinceCode);

    /**
     * 分布输出
     * @param tenantId
     * @return
     */
    List<DistributionVo> getPoiDistribution(@Param("tenantId") Long tenantId);
    /**
     * 城市商户id集合获取门店
     * @param tenantId
     * @param cityIdList
     * @return
     */
    List<Poi> getByTenantIdCityIdsAndStatusList(@Param("tenantId") Long tenantId,@Param("list") List<Long> cityIdList);
    /**
     * 根据商户id修改历史门店的归属商户
     * 仅限更改默认门店
     * @param tenantId
     * @param merchantId
     */
    void updateMerchantIdByTenantId(@Param("tenantId")Long tenantId,@Param("merchantId")String merchantId);

    List<String> selectStationCommonIdByTenantId(Long tenantId);

    List<Poi> getByTenantIdPoiIds(@Param("tenantId") Long tenantId,@Param("list") List<Long> poiIds);

    List<Poi> getByPoiIdList(@Param("tenantId") Long tenantId,@Param("list") List<Long> poiIdList);

    List<PoiQualificationsPageDto> getPoiIdQualificationsList(@Param("tenantId") Long tenantId, @Param("list") List<Long> poiIds);

    /**
     * 根据门店id和商户id查询门店
     * @param id
     * @param tenantId
     * @return
     */
    Poi getPoiById(@Param("id")Long id, @Param("tenantId") Long tenantId);

    /**
     * Takes many since codes, bound as sinceCodes, and returns a list, so several matches are
     * allowed here.
     */
    List<Poi> getPoiBySinceCodes(@Param("tenantId") Long tenantId, @Param("sinceCodes") List<String> sinceCodes);
}
