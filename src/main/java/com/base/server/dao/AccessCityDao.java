/*
 * MyBatis mapper over access_city, whose rows hold a status per tenant and city. Lookups join city
 * to return full City rows, fetch one AccessCity, or return TenantCityVo rows for a list of city
 * ids; writes insert one row or set many statuses in one statement. The status-by-ids query
 * selects only city_id and status and needs at least one id for its IN list.
 */
package com.base.server.dao;

import com.base.server.common.dto.AccessCityDto;
import com.base.server.common.model.AccessCity;
import com.base.server.common.model.City;
import com.base.server.common.vo.TenantCityVo;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * In updateTenantCityStatus, items (tenant 1, city 10, status 1) and (tenant 1, city 11, status 0)
 * set city 10 to 1 and city 11 to 0; a pair listed twice takes its first WHEN, and an empty list
 * runs WHERE 1 = 0 and returns 0.
 */
@Repository
public interface AccessCityDao {
    String ALL = " id,tenant_id,city_id,status";

    /**
     * City columns qualified with the alias c so they resolve when access_city is joined to city.
     */
    String CITY_ALL = " c.id,c.view_id,c.name,c.english_name,c.create_time,c.update_time,c.status,c.dd_code,c.picture_url,c.city_code,c.city_map_json";

    /**
     * 商户已开通（access_city.status = 1）的城市
     */
    @Select("select " + CITY_ALL + " from access_city ac inner join city c on c.id = ac.city_id"
            + " where ac.tenant_id = #{tenantId} and ac.status = 1 order by ac.id")
    List<City> getAccessCityList(@Param("tenantId") Long tenantId);

    /**
     * 按 tenantId + cityId 更新每一项的 status，返回匹配行数；空列表不更新任何行
     */
    @Update("<script><choose><when test='accessCityDtos != null and accessCityDtos.size() > 0'>"
            + "update access_city set status = case"
            + "<foreach item='item' collection='accessCityDtos'> when tenant_id = #{item.tenantId} and city_id = #{item.cityId} then #{item.status}</foreach>"
            + " else status end where "
            + "<foreach item='item' collection='accessCityDtos' open='(' separator=' or ' close=')'>(tenant_id = #{item.tenantId} and city_id = #{item.cityId})</foreach>"
            + "</when><otherwise>update access_city set status = status where 1 = 0</otherwise></choose></script>")
    int updateTenantCityStatus(@Param("accessCityDtos") List<AccessCityDto> accessCityDtos);

    /**
     * limit 1 yields a single row even if a pair is stored twice; MyBatis returns null when none
     * exists.
     */
    @Select("select " + ALL + " from access_city where tenant_id = #{tenantId} and city_id = #{cityId} limit 1")
    AccessCity getAccessCityByTenantAndCityId(@Param("tenantId") Long tenantId, @Param("cityId") Integer cityId);

    /**
     * No id is passed; the generated key is written back into accessCity.id after the insert.
     */
    @Insert("insert into access_city(tenant_id,city_id,status) values(#{tenantId},#{cityId},#{status})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    void insert(AccessCity accessCity);

    /**
     * 商户在指定城市（id 列表）的开通状态
     */
    @Select("<script>select city_id,status from access_city where tenant_id = #{tenantId} and city_id in "
            + "<foreach item='item' collection='cityIds' open='(' separator=',' close=')'>#{item}</foreach> order by id</script>")
    List<TenantCityVo> getTenantCityStstus(@Param("tenantId") Long tenantId, @Param("cityIds") List cityIds);
}
