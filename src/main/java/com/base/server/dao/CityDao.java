/*
 * Reads and writes city rows through annotated MyBatis statements, returning City objects, and
 * finds the cities where a tenant has qualifying shops. The select statements share the ALL column
 * list, and getCityShop takes its SQL from the nested SqlProvider.
 */
package com.base.server.dao;

import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface CityDao {
    String ALL = " id,view_id,name,english_name,create_time,update_time,status,dd_code,picture_url,city_code,city_map_json";

    @Insert("insert into city(view_id,name,english_name,status,dd_code,picture_url) values(${viewId},#{name},#{englishName},#{status},#{ddCode},#{pictureUrl})")
    @Options(useGeneratedKeys = true)
    public void insert(City city);

    @Update("update city set view_id=#{viewId},name=#{name},english_name=#{englishName},status=#{status},dd_code=#{ddCode},picture_url=#{pictureUrl} where id =#{id}")
    void update(City city);

    /**
     * Returns null when no row has this id.
     */
    @Select("select " + ALL + " from city where id = #{id}")
    City getById(@Param("id") Long id);

    @Select("select " + ALL + " from city where name = #{name}")
    City getByName(@Param("name") String name);

    @Select("select " + ALL + " from city where status = 1 ")
    List<City> getList();

    List<City> getCityListAndName(@Param("searchText") String searchText);

    List<City> getCityList(City city);

    /**
     * count(-1) counts every active row, since the constant is never null.
     */
    @Select("select count(-1) from city where status = 1")
    Integer getCount();

    @SelectProvider(type = SqlProvider.class, method = "getCityShop")
    List<CityEntity> getCityShop(Long tenantId);

    @Select("select id from city where city_code = #{cityCode}")
    String getByCityCode(String cityCode);

    /**
     * cityIds goes into IN (...) as raw text, so pass comma-separated ids such as 1,2.
     */
    @Select("select name from city where id in (${cityIds})")
    List<String> getByIds(@Param("cityIds") String cityIds);

    /**
     * cityIdList must hold at least one id, since the foreach renders the in list solely from its
     * items; getCityByCityIdList runs the same query.
     */
    @Select("<script>select " + ALL + " from city where id in " +
            "<foreach item='item' index='index' collection='cityIdList' open='(' separator=',' close=')'>" +
            "#{item}" +
            "</foreach>" +
            "</script>")
    List<City> getByIdList(@Param(value = "cityIdList") List<Integer> cityIdList);

    @Select("<script>select " + ALL + " from city where id in " +
            "<foreach item='item' index='index' collection='cityIdList' open='(' separator=',' close=')'>" +
            "#{item}" +
            "</foreach>" +
            "</script>")
    List<City> getCityByCityIdList(@Param(value = "cityIdList") List<Integer> cityIdList);

    @Select("select " + ALL + " from city where city_code = #{cityCode}")
    City getCityByCode(@Param("cityCode") String cityCode);

    void insertCity(@Param("city") City city);

    class SqlProvider {
        /**
         * The subquery keeps the tenant's shops with channel_id 18 and status 2 or 3, grouped to
         * one row per city, so the join returns each such city once; #{tenantId} binds the lone
         * argument.
         */
        public String getCityShop(Long tenantId) {
            StringBuffer sql = new StringBuffer();
            sql.append(" select city.* from city city ");
            sql.append(" inner join " +
                    "(select * from shop where tenant_id = #{tenantId}  and channel_id = 18 and status in (2,3) group by city " +
                    ")a on a.city = city.id ");
            return sql.toString();
        }
    }
}
