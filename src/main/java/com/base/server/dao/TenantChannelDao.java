/*
 * MyBatis mapper for tenant_channel, one row per tenant and channel with channel parameters, a key
 * and a status. Besides insert, full update and id, page and tenant lookups, it finds rows
 * configured for given channel ids, the tenant channels reachable through an admin user's shops,
 * and each channel's status with its name. Batch status changes go through one CASE update keyed
 * by tenant and channel.
 */
package com.base.server.dao;

import com.base.server.common.dto.MerchantChannelDto;
import com.base.server.common.model.TenantChannel;
import com.base.server.common.vo.TenantIChannelVo;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * getByAdminUserId returns each tenant_channel row at most once even when the admin sees several
 * shops on that channel, and omits channels the tenant has no row for. getTenantChannelStstus
 * left-joins channel, so channel_name is null when the channel row is missing, and needs a
 * non-empty id list. In updateTenantChannelStatus an empty list runs WHERE 1 = 0 and returns 0.
 */
@Repository
public interface TenantChannelDao {
    /**
     * Columns mapped onto TenantChannel by the single-table selects.
     */
    String ALL = " id,tenant_id,channel_id,channel_param,channel_key,status";

    /**
     * The generated id is written back into tenantChannel.id.
     */
    @Insert("insert into tenant_channel(tenant_id,channel_id,channel_param,channel_key,status) values(#{tenantId},#{channelId},#{channelParam},#{channelKey},#{status})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    void insert(TenantChannel tenantChannel);

    /**
     * Overwrites all five columns including tenant_id and channel_id, so null fields clear them.
     */
    @Update("update tenant_channel set tenant_id=#{tenantId},channel_id=#{channelId},channel_param=#{channelParam},channel_key=#{channelKey},status=#{status} where id = #{id}")
    void update(TenantChannel tenantChannel);

    /**
     * MyBatis returns null when no row has this id.
     */
    @Select("select " + ALL + " from tenant_channel where id = #{id}")
    TenantChannel getById(@Param("id") Long id);

    /**
     * firstData is the row offset: firstData 20 with size 10 returns the 21st to 30th rows in id
     * order.
     */
    @Select("select " + ALL + " from tenant_channel order by id limit #{firstData},#{size}")
    List<TenantChannel> getPage(@Param("firstData") Integer firstData, @Param("size") Integer size);

    /**
     * count(-1) counts every row, because the constant is never null.
     */
    @Select("select count(-1) from tenant_channel")
    Integer getCount();

    /**
     * All channels of the tenant in id order, whatever their status.
     */
    @Select("select " + ALL + " from tenant_channel where tenant_id = #{tenantId} order by id")
    List<TenantChannel> getBytenantIdList(@Param("tenantId") Long tenantId);

    /**
     * limit 1 with no order returns an unspecified row if several match; null when none.
     */
    @Select("select " + ALL + " from tenant_channel where tenant_id = #{tenantId} and channel_id = #{channelId} limit 1")
    TenantChannel getBytandatIdAndchannelId(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

    /**
     * Runs the same query as getBytandatIdAndchannelId.
     */
    @Select("select " + ALL + " from tenant_channel where tenant_id = #{tenantId} and channel_id = #{channelId} limit 1")
    TenantChannel getByChannelIdAndTenantTenantId(@Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

    /**
     * 指定渠道（逗号分隔的id）下已配置渠道参数的记录
     */
    @Select("<script>select " + ALL + " from tenant_channel where channel_id in "
            + "<foreach item='item' collection='channelIds.split(\",\")' open='(' separator=',' close=')'>#{item}</foreach>"
            + " and channel_param is not null and channel_param != '' order by id</script>")
    List<TenantChannel> getListByChannelIdsAndChannelParam(@Param("channelIds") String channelIds);

    /**
     * 商户渠道中，管理员可查看的网店（admin_user_shop）所在的渠道
     */
    @Select("select tc.id,tc.tenant_id,tc.channel_id,tc.channel_param,tc.channel_key,tc.status from tenant_channel tc"
            + " where tc.tenant_id = #{tenantId} and tc.channel_id in"
            + " (select s.channel_id from admin_user_shop aus inner join shop s on s.id = aus.shop_id"
            + " where aus.admin_user_id = #{adminUserId} and s.tenant_id = #{tenantId}) order by tc.id")
    List<TenantChannel> getByAdminUserId(@Param("adminUserId") Long adminUserId, @Param("tenantId") Long tenantId);

    /**
     * 按 tenantId + channelId 更新每一项的 status，返回匹配行数；空列表不更新任何行
     */
    @Update("<script><choose><when test='merchantChannelDtos != null and merchantChannelDtos.size() > 0'>"
            + "update tenant_channel set status = case"
            + "<foreach item='item' collection='merchantChannelDtos'> when tenant_id = #{item.tenantId} and channel_id = #{item.channelId} then #{item.status}</foreach>"
            + " else status end where "
            + "<foreach item='item' collection='merchantChannelDtos' open='(' separator=' or ' close=')'>(tenant_id = #{item.tenantId} and channel_id = #{item.channelId})</foreach>"
            + "</when><otherwise>update tenant_channel set status = status where 1 = 0</otherwise></choose></script>")
    int updateTenantChannelStatus(@Param("merchantChannelDtos") List<MerchantChannelDto> merchantChannelDtos);

    /**
     * 商户在指定渠道（id 列表）的开通状态及渠道名称
     */
    @Select("<script>select tc.channel_id,c.name channel_name,tc.status from tenant_channel tc left join channel c on c.id = tc.channel_id"
            + " where tc.tenant_id = #{tenantId} and tc.channel_id in "
            + "<foreach item='item' collection='channelIds' open='(' separator=',' close=')'>#{item}</foreach> order by tc.id</script>")
    List<TenantIChannelVo> getTenantChannelStstus(@Param("tenantId") Long tenantId, @Param("channelIds") List channelIds);
}
