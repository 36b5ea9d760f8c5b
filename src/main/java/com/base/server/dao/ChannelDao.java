/*
 * Maps channel rows to Channel objects and back through annotated MyBatis statements, and builds
 * one dynamic report query that totals order counts and income per channel. Most methods are
 * single fixed statements. onlineModelData instead hands off to the nested SqlProvider, which
 * assembles a MyBatis script from the OrderDto filters and a channel type list. Comma-separated id
 * strings appear in two forms: some are spliced into IN (...) as text, while the provider splits
 * them into separately bound items.
 */
package com.base.server.dao;

import com.base.server.common.dto.OrderDto;
import com.base.server.common.enums.OrderConditionsEnum;
import com.base.server.common.model.Channel;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.vo.OnlineModelData;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface ChannelDao {
    String ALL = "id,view_id,name,update_time,create_time,status,logo,logo_text,logo_color,type,remark,process,logo_bg,logo_f";

    /**
     * The generated id is written back into channel.id; the int result is the affected row count.
     */
    @Insert("insert into channel(view_id,name,status,logo,logo_text,logo_color) values(#{viewId},#{name},#{status},#{logo},#{logoText},#{logoColor})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(Channel channel);

    @Update("update channel set view_id =#{viewId},name =#{name},status =#{status},logo=#{logo},logo_text=#{logoText},logo_color=#{logoColor} where id = #{id}")
    void update(Channel channel);

    @Select("select id,view_id,name,update_time,create_time,status,logo,logo_text,logo_color,type,remark,process,logo_bg,logo_f from channel where id = #{id}")
    Channel getById(@Param("id") Integer id);

    @Select("select id,view_id,name,update_time,create_time,status,logo,logo_text,logo_color,type,remark,process,logo_bg,logo_f from channel where status =1 order by id")
    List<Channel> getAll();

    @Select("select id,view_id,name,update_time,create_time,status,logo,logo_text,logo_color,type,remark,process,logo_bg,logo_f from channel where view_id = #{viewId} limit 1")
    Channel getByViewId(@Param("viewId") Long viewId);

    @Select("select id from channel where type = #{type} and status = 1")
    List<Long> getIdsByType(Integer type);

    @SelectProvider(type = SqlProvider.class, method = "onlineModelData")
    List<OnlineModelData> onlineModelData(@Param("orderDto") OrderDto orderDto, @Param("channelType") String channelType);

    @Select("select id,view_id,name,update_time,create_time,status,logo,logo_text,logo_color,type,remark,process,logo_bg,logo_f from channel where status = #{status}")
    @MapKey("id")
    Map<Integer, Channel> getChannelMap(@Param("status") int status);

    /**
     * poiId is inserted into IN (...) as raw text, so it must be a comma-separated id list such as
     * 3,7; GROUP BY c.id returns each channel once even when several matching shops use it.
     */
    @Select("SELECT c.* FROM channel c,shop s WHERE s.channel_id = c.id AND s.poi_id IN (${poiId}) AND s.status = #{status} GROUP BY c.id")
    List<Channel> getPoiChannels(@Param("poiId") String poiId, @Param("status") int status);

    /**
     * spuIds is inserted as raw text into the channel id list; only logos of channels with status
     * 1 are returned.
     */
    @Select("select logo from channel where id in (${spuIds}) and status = 1")
    List<String> getChannelImgBySpuId(@Param("spuIds") String spuIds);


    class SqlProvider {
        /**
         * The script tag makes MyBatis parse the foreach and #{} placeholders inside. Channels are
         * left-joined to a per-channel aggregate of the tenant's filtered orders, so channels with
         * no matching orders still appear, with null count and income.
         */
        public static String onlineModelData(@Param("orderDto") OrderDto orderDto, @Param("channelType") String channelType) {
            StringBuilder sql = new StringBuilder();
            long tenantId = orderDto.getTenantId();
            String fshopId = orderDto.getShopIds();
            OrderConditionsEnum.OrderStatusCollectionEnum orderStatusCollectionEnum = orderDto.getOrderStatus();
            OrderConditionsEnum.OrderTimeEnum orderTimeEnum = orderDto.getOrderTime();
            OrderConditionsEnum.OrderSortEnum sort = orderDto.getSort();
            String startTime = orderDto.getStartTime();
            String endTime = orderDto.getEndTime();
            String orderType = orderDto.getType();
            sql.append("<script>");
            sql.append("select c.id channelId,c.name channelName, c.logo channelAvatar,sum(orderinfo.countoid) count, sum(orderinfo.sumoactual_income) income from channel c left join (select count(id) countoid, channel_id channel_id, sum(actual_income) sumoactual_income from orders o where o.tenant_id = " + tenantId);

            if (StringUtil.isNotBlank(fshopId)) {
                sql.append(" and o.fshop_id in");
                sql.append(listItems("orderDto.shopIds", "shopIdItem"));
            }
            // The enum's display string goes inside in(...) as is, so it must already be a
            // comma-separated value list; a null enum or blank display adds no status filter.
            if (null != orderStatusCollectionEnum) {
                String status = orderStatusCollectionEnum.getDisplay();
                if (StringUtil.isNotBlank(status)) {
                    sql.append(" and o.status in(" + status + ")");
                }
            }
            if (StringUtil.isNotBlank(orderType)) {
                sql.append(" and o.type in");
                sql.append(listItems("orderDto.type", "orderTypeItem"));
            }
            // time bounds are bound as parameters rather than concatenated
            if (StringUtil.isNotBlank(startTime)) {
                // &lt; is needed because the script is parsed as XML, where a bare < would break
                // parsing. A blank startTime skips all time filtering, whatever endTime holds.
                if (orderTimeEnum == OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME) {
                    sql.append(" and o.arrive_time >= #{orderDto.startTime}");
                    sql.append(" and o.arrive_time &lt;= #{orderDto.endTime}");
                } else if (orderTimeEnum == OrderConditionsEnum.OrderTimeEnum.CREATE_TIME) {
                    sql.append(" and o.create_time >= #{orderDto.startTime}");
                    sql.append(" and o.create_time &lt;= #{orderDto.endTime}");
                } else {
                    // Any other time choice, null included, accepts an order whose create_time or
                    // arrive_time falls in the range.
                    sql.append(" and ((o.create_time >= #{orderDto.startTime}");
                    sql.append(" and o.create_time &lt;= #{orderDto.endTime})");
                    sql.append(" or (o.arrive_time >= #{orderDto.startTime}");
                    sql.append(" and o.arrive_time &lt;= #{orderDto.endTime}))");
                }
            }
            // The subquery yields one aggregate row per channel_id; where 1=1 lets each later
            // condition start with and.
            sql.append(" group by channel_id) orderinfo on c.id = orderinfo.channel_id where 1=1 ");
            if (StringUtil.isNotBlank(channelType)) {
                sql.append(" and c.type in");
                sql.append(listItems("channelType", "channelTypeItem"));
            }

            sql.append(" group by c.id");

            // Only SORT_NUMBER_ASC sorts ascending; any other value, null included, sorts by count
            // descending.
            if (sort == OrderConditionsEnum.OrderSortEnum.SORT_NUMBER_ASC) {
                sql.append(" order by count");
            } else {
                sql.append(" order by count desc");
            }
            sql.append("</script>");
            return sql.toString();
        }

        /**
         * Returns a foreach fragment that trims the named string property, splits it on commas
         * with any surrounding whitespace, and binds each piece as its own parameter inside
         * parentheses. Example: shopIds ' 4, 9,12' becomes (?,?,?) bound to 4, 9 and 12.
         */
        private static String listItems(String property, String item) {
            return "<foreach item='" + item + "' collection=\"" + property + ".trim().split('\\\\s*,\\\\s*')\" open='(' separator=',' close=')'>#{" + item + "}</foreach>";
        }
    }
}
