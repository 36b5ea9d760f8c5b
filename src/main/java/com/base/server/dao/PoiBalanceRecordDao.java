/*
 * Maps the poi_balance_record table through MyBatis annotations. Fixed statements insert a record,
 * rewrite it or just its status by id, and read one row by id or view_id. Two provider-built
 * queries list one poi's records and total their price. The provider methods get the named @Param
 * values as a map and return SQL text whose #{} placeholders MyBatis still binds from that same
 * map.
 */
package com.base.server.dao;

import com.base.server.common.model.PoiBalanceRecord;
import com.base.server.common.utils.StringUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * PoiBalanceRecord dao 接口
 * 
 *
 */
@Repository
public interface PoiBalanceRecordDao {

    /**
     * Shared column list for every select that maps a whole PoiBalanceRecord; a new table column
     * is only read back once it is added here.
     */
    String ALL = "id," + "view_id," + "update_time," + "create_time," + "status," + "tenant_id," + "poi_id," + "price,"
            + "type," + "after_change_balance";

    /**
     * id, create_time and update_time are not supplied; with useGeneratedKeys MyBatis copies the
     * generated id back into the record's id field, and the returned int is the affected row
     * count.
     */
    @Insert("insert into poi_balance_record(tenant_id,poi_id,price,type,after_change_balance,view_id,status) values"
            + "(#{tenantId},#{poiId},#{price},#{type},#{afterChangeBalance},#{viewId},#{status})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(PoiBalanceRecord record);

    @Update("update poi_balance_record set " + "view_id=#{viewId}," + "status=#{status}," + "tenant_id=#{tenantId},"
            + "poi_id=#{poiId}," + "type=#{type}," + "after_change_balance=#{afterChangeBalance}"
            + " where id=#{id}")
    void update(PoiBalanceRecord record);

    @Update("update poi_balance_record set status=#{status} where id=#{id}")
    void updateStatusById(@Param("status") Integer status, @Param("id") Long id);

    @Select("select " + ALL + " from poi_balance_record where id=#{id}")
    PoiBalanceRecord getById(@Param("id") Long id);

    /**
     * Returns null when no row matches; more than one matching view_id makes MyBatis throw,
     * because a single object is expected.
     */
    @Select("select " + ALL + " from poi_balance_record where view_id=#{viewId}")
    PoiBalanceRecord getByViewId(@Param("viewId") Long viewId);

    /**
     * A type or status of 0 and empty beginTime/endTime strings each drop that filter, while poiId
     * is applied on every call.
     */
    @SelectProvider(type = sqlProvider.class, method = "getListAll")
    List<PoiBalanceRecord> getList(@Param("type") Integer type, @Param("beginTime") String beginTime,
            @Param("endTime") String endTime, @Param("status") Integer status, @Param("poiId") Long poiId);

    /**
     * Only rows with status 1 are summed; SQL SUM over no rows yields null, so the returned
     * BigDecimal can be null.
     */
    @SelectProvider(type = sqlProvider.class, method = "getPriceByType")
    BigDecimal getPriceByType(@Param("type") Integer type, @Param("beginTime") String beginTime,
            @Param("endTime") String endTime, @Param("poiId") Long poiId);

    class sqlProvider {

        /**
         * Optional conditions are appended after "where 1=1" so each can begin with " and"
         * whichever others are present. Example: type 2, empty times, status 0, poiId 9 gives "...
         * where 1=1 and type = 2 and poi_id = 9 order by id desc".
         */
        public static String getListAll(Map<String, Object> map) {
            StringBuilder sql = new StringBuilder();
            Integer type = StringUtil.toIntValue(map.get("type"));
            // toString is called directly, so beginTime and endTime must be non-null; an empty
            // string is how a caller disables a bound.
            String beginTime = map.get("beginTime").toString();
            String endTime = map.get("endTime").toString();
            Integer status = StringUtil.toIntValue(map.get("status"));
            Long poiId = StringUtil.toLongValue(map.get("poiId"));
            sql.append("select " + ALL + " from poi_balance_record where 1=1");
            if (type != 0) {
                sql.append(" and type = " + type);
            }
            if (StringUtil.isNotBlank(beginTime)) {
                // Both time bounds are inclusive and stay as #{} placeholders, bound from the same
                // parameter map.
                sql.append(" and create_time >= #{beginTime}");
            }
            if (StringUtil.isNotBlank(endTime)) {
                sql.append(" and create_time <= #{endTime}");
            }
            if (status != 0) {
                sql.append(" and status = " + status);
            }
            sql.append(" and poi_id = " + poiId);
            // Newest ids come first.
            sql.append(" order by id desc");
            return sql.toString();
        }

        /**
         * Uses the same filter chain as getListAll except status, which the base clause fixes at
         * 1; no ordering, since one aggregate row comes back.
         */
        public static String getPriceByType(Map<String, Object> map) {
            StringBuilder sql = new StringBuilder();
            Integer type = StringUtil.toIntValue(map.get("type"));
            String beginTime = map.get("beginTime").toString();
            String endTime = map.get("endTime").toString();
            Long poiId = StringUtil.toLongValue(map.get("poiId"));
            sql.append("select sum(price) from poi_balance_record where status = 1");
            if (type != 0) {
                sql.append(" and type = " + type);
            }
            if (StringUtil.isNotBlank(beginTime)) {
                sql.append(" and create_time >= #{beginTime}");
            }
            if (StringUtil.isNotBlank(endTime)) {
                sql.append(" and create_time <= #{endTime}");
            }
            sql.append(" and poi_id = " + poiId);
            return sql.toString();
        }

    }
}
