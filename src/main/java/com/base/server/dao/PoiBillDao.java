/*
 * Maps the poi_bill table through MyBatis annotations. Fixed statements insert, update and read
 * single bills. Provider classes build a list query and three sum queries (actual income, supplier
 * price, factory supplier price) from one shared filter chain over create_time, a comma-separated
 * shop id string and a channel. Each provider reads the named @Param values from a map. Each one
 * validates shopIds before inlining it into an IN list and leaves the time bounds as #{}
 * placeholders for MyBatis to bind.
 */
package com.base.server.dao;

import com.base.server.common.model.PoiBill;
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
 * PoiBill dao 接口
 * 
 *
 */
@Repository
public interface PoiBillDao {

    /**
     * Column list shared by every select that maps a whole PoiBill; a column missing here is never
     * populated on read.
     */
    String ALL = "id,"
            + "view_id,"
            + "update_time,"
            + "create_time,"
            + "status,"
            + "tenant_id,"
            + "date,"
            + "channel_id,"
            + "shop_id,"
            + "actual_income,"
            + "pay_price,"
            + "supplier_price,"
            + "factory_supplier_price,"
            + "admin_user_id," + "factory_shop_id";

    /**
     * id and the timestamps are not supplied; the generated id is copied back into poiBill's id
     * field, and the int returned is the affected row count.
     */
    @Insert("insert into poi_bill(view_id,tenant_id,date,channel_id,shop_id,actual_income,pay_price,supplier_price,"
            + "factory_supplier_price,admin_user_id,factory_shop_id,status)values"
            + "(#{viewId},#{tenantId},#{date},#{channelId},#{shopId},#{actualIncome},#{payPrice},#{supplierPrice},"
            + "#{factorySupplierPrice},#{adminUserId},#{factoryShopId},#{status})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(PoiBill poiBill);

    @Update("update poi_bill set " + "view_id=#{viewId}," + "status=#{status}," + "tenant_id=#{tenantId}," + "date=#{date},"
            + "channel_id=#{channelId}," + "shop_id=#{shopId}," + "actual_income=#{actualIncome}," + "pay_price=#{payPrice},"
            + "supplier_price=#{supplierPrice}," + "factory_supplier_price=#{factorySupplierPrice},"
            + "admin_user_id=#{adminUserId}," + "factory_shop_id=#{factoryShopId}," + "status=#{status} where id=#{id}")
    void update(PoiBill record);

    @Update("update poi_bill set status=#{status} where id=#{id}")
    void updateStatusById(@Param("status") Integer status, @Param("id") Long id);

    @Select("select " + ALL + " from poi_bill where id=#{id}")
    PoiBill getById(@Param("id") Long id);

    /**
     * Returns null when no row has this view_id, and MyBatis throws if more than one does.
     */
    @Select("select " + ALL + " from poi_bill where view_id=#{viewId}")
    PoiBill getByViewId(@Param("viewId") Long viewId);

    /**
     * shopIds is a comma-separated id string; poiType 1 matches it against shop_id, and any other
     * value matches it against factory_shop_id. Only status 1 bills are summed, and the result is
     * null when none match.
     */
    @SelectProvider(type = sqlProvider.class, method = "getActualIncome")
    BigDecimal getActualIncomeByTime(@Param("beginTime") String beginTime, @Param("endTime") String endTime,
            @Param("shopIds") String shopIds, @Param("channelId") Integer channelId, @Param("poiType") Integer poiType);

    @SelectProvider(type = sqlProvider.class, method = "getSupplierPrice")
    BigDecimal getSupplierPriceByTime(@Param("beginTime") String beginTime, @Param("endTime") String endTime,
            @Param("shopIds") String shopIds, @Param("channelId") Integer channelId, @Param("poiType") Integer poiType);

    @SelectProvider(type = sqlProvider.class, method = "getFactorySupplierPrice")
    BigDecimal getFactorySupplierPriceByTime(@Param("beginTime") String beginTime, @Param("endTime") String endTime,
            @Param("shopIds") String shopIds, @Param("channelId") Integer channelId, @Param("poiType") Integer poiType);

    /**
     * Passing empty strings for the times and shopIds and 0 for channelId returns every bill of
     * any status, newest first.
     */
    @SelectProvider(type = sqlProvider.class, method = "getListALL")
    List<PoiBill> getList(@Param("beginTime") String beginTime, @Param("endTime") String endTime,
            @Param("shopIds") String shopIds, @Param("channelId") Integer channelId, @Param("poiType") Integer poiType);

    class sqlProvider {
        // shopIds is inlined into an IN list, so only ids, commas and whitespace are accepted
        private static String checkIds(String ids) {
            // Hyphens also pass the pattern. Any other character, for example "3;x", throws
            // IllegalArgumentException while the SQL is being built, so no query is sent. Callers
            // reach this only after isNotBlank has passed.
            if (!ids.matches("[0-9,\\s-]*")) {
                throw new IllegalArgumentException("invalid shopIds");
            }
            return ids;
        }

        /**
         * Filters are appended after "where  1=1" so each can start with " and". Example: empty
         * times, shopIds "5,6", channelId 3, poiType 2 gives "... where  1=1 and factory_shop_id
         * in (5,6) and channel_id=3 order by id desc".
         */
        public static String getListALL(Map<String, Object> map) {
            StringBuilder sql = new StringBuilder();
            // toString runs on each value directly, so beginTime, endTime and shopIds must be
            // non-null; an empty string turns that filter off.
            String beginTime = map.get("beginTime").toString();
            String endTime = map.get("endTime").toString();
            String shopIds = map.get("shopIds").toString();
            Integer channelId = StringUtil.toIntValue(map.get("channelId"));
            Integer poiType = StringUtil.toIntValue(map.get("poiType"));
            sql.append("select " + ALL + " from poi_bill where  1=1");
            if (StringUtil.isNotBlank(beginTime)) {
                sql.append(" and create_time >= #{beginTime}");
            }
            if (StringUtil.isNotBlank(endTime)) {
                sql.append(" and create_time <= #{endTime}");
            }
            if (StringUtil.isNotBlank(shopIds)) {
                // poiType chooses which column holds the ids: 1 means shop_id, and every other
                // value, 0 included, means factory_shop_id.
                if (poiType == 1) {
                    sql.append(" and shop_id in (" + checkIds(shopIds) + ")");
                } else {
                    sql.append(" and factory_shop_id in (" + checkIds(shopIds) + ")");
                }
            }
            // A channelId of 0 means all channels.
            if (channelId != 0) {
                sql.append(" and channel_id=" + channelId);
            }
            sql.append(" order by id desc");
            return sql.toString();
        }

        /**
         * Starts from "where status = 1", which already gives the appended " and" conditions a
         * base clause, so no 1=1 is needed. The filter chain must stay identical to the other
         * providers' so that sums agree with the list for the same arguments.
         */
        public static String getActualIncome(Map<String, Object> map) {
            StringBuilder sql = new StringBuilder();
            sql.append("select sum(actual_income) from poi_bill where status = 1");
            String beginTime = map.get("beginTime").toString();
            String endTime = map.get("endTime").toString();
            String shopIds = map.get("shopIds").toString();
            Integer channelId = StringUtil.toIntValue(map.get("channelId"));
            Integer poiType = StringUtil.toIntValue(map.get("poiType"));
            if (StringUtil.isNotBlank(beginTime)) {
                sql.append(" and create_time >= #{beginTime}");
            }
            if (StringUtil.isNotBlank(endTime)) {
                sql.append(" and create_time <= #{endTime}");
            }
            if (StringUtil.isNotBlank(shopIds)) {
                if (poiType == 1) {
                    sql.append(" and shop_id in (" + checkIds(shopIds) + ")");
                } else {
                    sql.append(" and factory_shop_id in (" + checkIds(shopIds) + ")");
                }
            }
            if (channelId != 0) {
                sql.append(" and channel_id=" + channelId);
            }
            return sql.toString();
        }

        /**
         * Same filters as getActualIncome, summing supplier_price instead.
         */
        public static String getSupplierPrice(Map<String, Object> map) {
            StringBuilder sql = new StringBuilder();
            sql.append("select sum(supplier_price) from poi_bill where status = 1");
            String beginTime = map.get("beginTime").toString();
            String endTime = map.get("endTime").toString();
            String shopIds = map.get("shopIds").toString();
            Integer channelId = StringUtil.toIntValue(map.get("channelId"));
            Integer poiType = StringUtil.toIntValue(map.get("poiType"));
            if (StringUtil.isNotBlank(beginTime)) {
                sql.append(" and create_time >= #{beginTime}");
            }
            if (StringUtil.isNotBlank(endTime)) {
                sql.append(" and create_time <= #{endTime}");
            }
            if (StringUtil.isNotBlank(shopIds)) {
                if (poiType == 1) {
                    sql.append(" and shop_id in (" + checkIds(shopIds) + ")");
                } else {
                    sql.append(" and factory_shop_id in (" + checkIds(shopIds) + ")");
                }
            }
            if (channelId != 0) {
                sql.append(" and channel_id=" + channelId);
            }
            return sql.toString();
        }

        /**
         * Same filters as getActualIncome, summing factory_supplier_price instead.
         */
        public static String getFactorySupplierPrice(Map<String, Object> map) {
            StringBuilder sql = new StringBuilder();
            sql.append("select sum(factory_supplier_price) from poi_bill where status = 1");
            String beginTime = map.get("beginTime").toString();
            String endTime = map.get("endTime").toString();
            String shopIds = map.get("shopIds").toString();
            Integer channelId = StringUtil.toIntValue(map.get("channelId"));
            Integer poiType = StringUtil.toIntValue(map.get("poiType"));
            if (StringUtil.isNotBlank(beginTime)) {
                sql.append(" and create_time >= #{beginTime}");
            }
            if (StringUtil.isNotBlank(endTime)) {
                sql.append(" and create_time <= #{endTime}");
            }
            if (StringUtil.isNotBlank(shopIds)) {
                // poiType 1 filters on shop_id; any other value filters on factory_shop_id, as in
                // the other providers.
                if (poiType == 1) {
                    sql.append(" and shop_id in (" + checkIds(shopIds) + ")");
                } else {
                    sql.append(" and factory_shop_id in (" + checkIds(shopIds) + ")");
                }
            }
            if (channelId != 0) {
                sql.append(" and channel_id=" + channelId);
            }
            return sql.toString();
        }
    }
}
