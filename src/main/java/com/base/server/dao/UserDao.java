package com.base.server.dao;

import com.base.server.common.model.user.User;
import com.base.server.common.vo.user.UserVo;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface UserDao {
    String ALL = " id,view_id,user_name,phone,tenant_id,channel_id,type,status,create_time,update_time";

    @Insert("insert into user(view_id,user_name,phone,tenant_id,channel_id,type) values(#{viewId},#{userName},#{phone},#{tenantId},#{channelId},#{type})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    void insert(User user);

    @Select("select " + ALL + " from user where id = #{id}")
    User getUserById(@Param("id") Long id);

    @Select("select " + ALL + " from user where id = #{id} and status = #{status}")
    User getUserByIdAndStatus(@Param("id") Long id, @Param("status") int status);

    @Select("select " + ALL + " from user where view_id = #{viewId}")
    User getUserByViewId(@Param("viewId") Long viewId);

    @Select("select " + ALL + " from user where view_id = #{viewId} and status = 1")
    User getUser(@Param("viewId") Long viewId);

    @Select("select " + ALL + " from user where phone = #{phone} and status = 1")
    User getUserByPhone(@Param("phone") String phone);

    @Select("<script>select count(-1) from user where id in " +
            "<foreach item='item' collection=\"userIds.split(',')\" open='(' separator=',' close=')'>#{item}</foreach>" +
            "<if test='startTime != null and startTime != \"\"'> and create_time &gt;= #{startTime}</if>" +
            "<if test='endTime != null and endTime != \"\"'> and create_time &lt;= #{endTime}</if>" +
            "</script>")
    Integer getCount(@Param("userIds") String userIds, @Param("startTime") String startTime, @Param("endTime") String endTime);

    @Select("<script>select count(-1) from user where tenant_id = #{tenantId} and status = #{status}" +
            "<if test='channelId != null'> and channel_id = #{channelId}</if></script>")
    Long getUserNum(@Param("tenantId") Long tenantId, @Param("status") int status, @Param("channelId") Integer channelId);

    @Select("select " + ALL + " from user where phone = #{phone} and tenant_id = #{tenantId} and channel_id = #{channelId} and status = 1")
    User getUserByPhoneAndTenantIdAndChannelId(@Param("phone") String phone, @Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

    @Select("select " + ALL + " from user where phone = #{phone} and tenant_id = #{tenantId} and status = #{status}")
    List<User> getUserListByPhoneAndTenantId(@Param("phone") String phone, @Param("tenantId") Long tenantId, @Param("status") int status);

    @Update("update user set view_id=#{viewId},user_name=#{userName},phone=#{phone},tenant_id=#{tenantId},channel_id=#{channelId},type=#{type},status=#{status} where id = #{id}")
    void updateUserById(User user);

    @Update("<script>update user <set>" +
            "<if test='userName != null'>user_name=#{userName},</if>" +
            "<if test='phone != null'>phone=#{phone},</if>" +
            "<if test='type != null'>type=#{type},</if>" +
            "<if test='status != null'>status=#{status},</if>" +
            "</set> where id = #{id}</script>")
    void updateUser(User user);

    @Select("select id,view_id,user_name,phone,tenant_id,channel_id,type from user where type = #{type} and tenant_id = #{tenantId} and channel_id = #{channelId} and status = 1")
    List<UserVo> findUserByTypeAndTenantIdAndChannelId(@Param("type") Integer type, @Param("tenantId") Long tenantId, @Param("channelId") Integer channelId);

    @Select("select " + ALL + " from user where phone = #{phone} and tenant_id = #{tenantId} and status = 1 order by id limit 1")
    User getUserByPhoneAndTenantId(@Param("phone") String phone, @Param("tenantId") Long tenantId);

    @Update("update user set type = #{type} where id = #{id}")
    void updateTypeById(@Param("id") Long id, @Param("type") Integer type);

    @Update("update user set status = #{status} where id = #{id}")
    int deleteUser(@Param("id") Long id, @Param("status") int status);

    @Select("select " + ALL + " from user where tenant_id = #{tenantId} and status = 1")
    List<User> getByTenantId(@Param("tenantId") Long tenantId);

    @Select("<script><bind name='offset' value='(pageIndex - 1) * pageSize'/>select " + ALL +
            " from user where tenant_id = #{tenantId} and status = 1 order by id limit #{offset}, #{pageSize}</script>")
    List<User> getPageByTenantId(@Param("tenantId") Long tenantId, @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    @Select("<script>select " + ALL + " from user where id in " +
            "<foreach item='item' collection='ids' open='(' separator=',' close=')'>#{item}</foreach></script>")
    List<User> getUserListByIds(@Param("ids") List<Long> ids);
}
