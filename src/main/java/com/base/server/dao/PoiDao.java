/*
 * MyBatis mapper for the poi table, holding each tenant's pois with type, status, region codes and
 * station fields. Simple calls insert, update and fetch Poi rows; list queries filter by tenant,
 * status, comma-separated types or name text, and joins with shop and city resolve pois from shop
 * ids, find factories in a shop's city, or pick one poi per city for online trade. After insert,
 * the station columns change only through updateStationByPoiId, and auto_trans_order is written
 * only on insert.
 */
package com.base.server.dao;

import com.base.server.common.model.Poi;
import com.base.server.common.vo.CityPoiVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * In getList, types "1,3" and selectText "east" give type in ('1','3') and name like '%east%',
 * while status is always applied. getCityPoiVoListByAdminUserId filters only by the shop ids and
 * poi types, lists a poi once even when several of the shops belong to it, and sorts by city then
 * poi so each city's rows are adjacent. getOnlineTradePoiByCityIdTenantId may join several shops
 * per poi, so order by p.id with limit 1 returns the lowest matching poi id, or null.
 */
@Repository
public interface PoiDao {
    /**
     * Plain column list mapped onto Poi for single-table selects.
     */
    String ALL = " id,tenant_id,name,city_id,address,phone,lat,lon,type,status,since_code,auto_trans_order,"
            + "station_common_id,station_channel_id,merchant_id,province_code,city_code,district_code,create_time,update_time";

    /**
     * Same columns qualified with the alias p, for queries that join poi with shop.
     */
    String P_ALL = " p.id,p.tenant_id,p.name,p.city_id,p.address,p.phone,p.lat,p.lon,p.type,p.status,p.since_code,p.auto_trans_order,"
            + "p.station_common_id,p.station_channel_id,p.merchant_id,p.province_code,p.city_code,p.district_code,p.create_time,p.update_time";

    /**
     * create_time and update_time are not written here, and the generated id is copied back into
     * poi.id. The update method below sets every listed column, so a null field on poi clears that
     * column.
     */
    @Insert("insert into poi(tenant_id,name,city_id,address,phone,lat,lon,type,status,since_code,auto_trans_order,"
            + "station_common_id,station_channel_id,merchant_id,province_code,city_code,district_code) "
            + "values(#{tenantId},#{name},#{cityId},#{address},#{phone},#{lat},#{lon},#{type},#{status},#{sinceCode},#{autoTransOrder},"
            + "#{stationCommonId},#{stationChannelId},#{merchantId},#{provinceCode},#{cityCode},#{districtCode})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    void insert(Poi poi);

    /**
     * 更新门店基本信息；商户、自动转单和站点字段不在此更新
     */
    @Update("update poi set name=#{name},city_id=#{cityId},address=#{address},phone=#{phone},lat=#{lat},lon=#{lon},type=#{type},"
            + "status=#{status},since_code=#{sinceCode},province_code=#{provinceCode},city_code=#{cityCode},district_code=#{districtCode} where id = #{id}")
    void update(Poi poi);

    /**
     * MyBatis returns null when no poi has this id.
     */
    @Select("select " + ALL + " from poi where id = #{id}")
    Poi getById(@Param("id") Long id);

    /**
     * Only id and name are selected, so every other Poi field comes back unset.
     */
    @Select("select id,name from poi where id = #{id}")
    Poi getNameById(@Param("id") Long id);

    /**
     * types 为逗号分隔的门店类型，selectText 按名称模糊匹配；为空时不过滤
     */
    @Select("<script>select " + ALL + " from poi where tenant_id = #{tenantId} and status = #{status}"
            + "<if test=\"types != null and types != ''\"> and type in "
            + "<foreach item='item' collection='types.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach></if>"
            + "<if test=\"selectText != null and selectText != ''\"> and name like concat('%', #{selectText}, '%')</if>"
            + " order by id</script>")
    List<Poi> getList(@Param("tenantId") Long tenantId, @Param("status") int status, @Param("types") String types,
            @Param("selectText") String selectText);

    /**
     * Every poi of every tenant, with no status filter.
     */
    @Select("select " + ALL + " from poi order by id")
    List<Poi> getPoiList();

    /**
     * 商户的工厂（type = 3）
     */
    @Select("select id,name from poi where tenant_id = #{tenantId} and type = 3 order by id")
    List<Map<String, Object>> getFactoryList(@Param("tenantId") Long tenantId);

    /**
     * shopIds（逗号分隔）所属的门店及其城市；poiType 为逗号分隔的门店类型，空或"0"时不过滤
     */
    @Select("<script>select c.id cityId,c.name cityName,p.id poiId,p.name poiName from poi p inner join city c on c.id = p.city_id"
            + " where p.id in (select s.poi_id from shop s where s.id in "
            + "<foreach item='item' collection='shopIds.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>)"
            + "<if test='poiType != null and poiType != \"\" and poiType != \"0\"'> and p.type in "
            + "<foreach item='item' collection='poiType.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach></if>"
            + " order by c.id,p.id</script>")
    List<CityPoiVo> getCityPoiVoListByAdminUserId(@Param("shopIds") String shopIds, @Param("poiType") String poiType);

    /**
     * 网店所在城市里同一商户的工厂（type = 3），每项含 cityId、cityName、poiId、poiName
     */
    @Select("select c.id cityId,c.name cityName,p.id poiId,p.name poiName from shop s"
            + " inner join poi p on p.tenant_id = s.tenant_id and p.city_id = s.city"
            + " inner join city c on c.id = p.city_id"
            + " where s.id = #{shopId} and p.type = 3 order by p.id")
    List<Map<String, Object>> getCityPoiVoListByShop(@Param("shopId") Long shopId);

    /**
     * 城市内承接线上交易的门店：在美零电商渠道（channel_id = 5）有营业中网店（status 2、3）的门店
     */
    @Select("select " + P_ALL + " from poi p inner join shop s on s.poi_id = p.id"
            + " where p.city_id = #{cityId} and p.tenant_id = #{tenantId} and s.channel_id = 5 and s.status in (2,3) order by p.id limit 1")
    Poi getOnlineTradePoiByCityIdTenantId(@Param("cityId") Long cityId, @Param("tenantId") Long tenantId);

    /**
     * Changes only the three station columns; poiId is passed as a String while getById takes a
     * Long.
     */
    @Update("update poi set station_common_id = #{stationCommonId},station_channel_id = #{stationChannelId},merchant_id = #{merchantId} where id = #{poiId}")
    void updateStationByPoiId(@Param("poiId") String poiId, @Param("stationCommonId") String stationCommonId,
            @Param("stationChannelId") String stationChannelId, @Param("merchantId") String merchantId);
}
