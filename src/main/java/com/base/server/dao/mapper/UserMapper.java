/*
 * Declares MyBatis queries for members, each scoped by tenant id: paged and unpaged searches,
 * lookups by name, phone, view id or a batch of phones, and an update of a member by id. The two
 * methods that return a Page rely on the PageHelper plugin, which pages a query only when paging
 * is started on the same thread right before the call. Single-object lookups return null when
 * nothing matches, and MyBatis throws if more than one row comes back.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.user.User;
import com.base.server.common.model.user.UserInfoVo;
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserMapper {

    public Page<UserInfoVo> getUserInfoPage(@Param("tenantId")Long tenantId, @Param("channelId")Integer channelId, @Param("searchParam")String searchParam, @Param("type")Integer type);

    /**
     * Takes only tenantId and selectText; it has no channel or type arguments, unlike
     * getUserInfoPage.
     */
    public Page<UserInfoVo> getUserAll(@Param("tenantId")Long tenantId,@Param("selectText")String selectText);

    /***
     * 根据用户名和租户id查询用户Id
     * @param userName
     * @param tenantId
     * @return
     */
    List<Long> getByUserNameAndTenantId(@Param("userName") String userName, @Param("tenantId") Long tenantId);


    /***
     * 根据用户电话和租户id查询用户Id
     * @param userPhone
     * @param tenantId
     * @return
     */
    List<Long> getByUserPhoneAndTenantId(@Param("userPhone")String userPhone,@Param("tenantId")Long tenantId);

    /**
     * 根据会员Id和租户id查询会员信息
     * @param viewId
     * @param tenantId
     * @return
     */
    User getByViewIdAndTenantId(@Param("viewId")String viewId,@Param("tenantId")Long tenantId);


    /**
     * 根据租户id和会员手机号批量查询会员信息
     * @param tenantId
     * @param userPhones
     * @return
     */
    List<UserInfoVo> getByTenantIdAndUserPhonesAndChannelIds(@Param("tenantId")Long tenantId,@Param("userPhones") List<String> userPhones,@Param("channelIds")String channelIds);

    /**
     * Takes the same inputs as getUserAll plus channelId, but declares a plain List instead of a
     * Page.
     */
    List<UserInfoVo> getUserAllNew( @Param("tenantId")Long tenantId,@Param("selectText")String selectText,@Param("channelId")Integer channelId);

    /**
     * 根据租户Id 和电话号码查询用户信息
     * @param tenantId
     * @param list
     * @param channelId
     * @return
     */
    List<User> getUserByPhonesAndTenantId(@Param("tenantId")Long tenantId, @Param("list")List<String> list,@Param("channelId") Integer channelId);

    void updateUserInfoById(@Param("user") User user);

    /**
     * Returns a single row: null if no member in the tenant has the phone.
     */
    User getByPhoneAndTenantId(@Param("phone") String phone, @Param("tenantId") Long tenantId);

    /**
     * 获取会员信息
     * @param channelId
     * @param searchParam
     * @param userFilterList
     * @return
     */
    List<User> getUserVoList(@Param("tenantId") Long tenantId,
                      @Param("channelId") String channelId,
                      @Param("searchParam")String searchParam,
                      @Param("userFilterList")List<String> userFilterList);
}
