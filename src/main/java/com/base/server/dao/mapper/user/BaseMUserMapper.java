/*
 * Gives MyBatis access to user records. It inserts, updates and deletes one user, and finds users
 * by id, view id, name, phone, tenant and channel, singly or in lists. It also returns counts and
 * dashboard figures. Methods that return a single MUserVo yield null when nothing matches and
 * throw if several rows match; list methods return an empty list instead.
 */
package com.base.server.dao.mapper.user;

import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.model.user.MUser;
import com.base.server.common.vo.user.MUserDataVo;
import com.base.server.common.vo.user.MUserVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseMUserMapper {

    /**
     * Takes a status next to the user id, and both reach the statement by name; the returned int
     * is the affected row count.
     */
    int deleteByPrimaryKey(@Param("userId") Long userId, @Param("status") Integer status);

    void insertUser(MUser mUser);

    Long count(Long tenantId);

    MUserVo selectByUserId(Long userId);

    int updateByPrimaryKeySelective(MUser mUser);

    int updateByPrimaryKey(MUser mUser);

    List<MUserVo> selectByUserIdList(@Param("userIdList") List<Long> userIdList);

    MUserVo selectAll(MUser mUser);

    List<MUserVo> selectAllList(MUser mUser);

    /**
     * User ids arrive as one String rather than a list, together with start and end times as
     * strings; the boxed Integer can be null if the query yields no row.
     */
    Integer getCount(@Param("userIds") String userIds,
                     @Param("startTime") String startTime,
                     @Param("endTime") String endTime);

    /**
     * status is a primitive int and can never be null, while channelId is a boxed Integer that can
     * be null.
     */
    Long getUserNum(@Param("tenantId") Long tenantId, @Param("status") int status, @Param("channelId") Integer channelId);

    List<Long> getByUserNameAndTenantId(@Param("userName") String userName, @Param("tenantId") Long tenantId);

    List<Long> getByUserPhoneAndTenantId(@Param("userPhone") String userPhone,  @Param("tenantId") Long tenantId);

    List<MUserVo> getByTenantIdAndUserPhones(@Param("tenantId") Long tenantId, @Param("userPhoneList")List<String> userPhoneList);

    MUserVo selectByUserViewId(String userViewId);

    List<MUserVo> selectByUserViewIdList(@Param("viewIdList") List<String> viewIdList);

    List<MUserVo> getUserVoList(UserSearchDto userSearchDto);

    /**
     * 获取用户看板内各个指标
     * @param tenantId
     * @param poiId
     * @param time
     */
    MUserDataVo userDataInfo(@Param("tenantId") Long tenantId, @Param("poiId") Long poiId, @Param("time") String time);

    /**
     * 通过手机号码、租户id、渠道id查找用户信息
     * @param phone
     * @param tenantId
     * @param channelId
     * @return
     */
    MUserVo getUserByPhoneAndTenantIdAndChannelId(@Param("phone") String phone,
                                                  @Param("tenantId") Long tenantId,
                                                  @Param("channelId") Long channelId);

    /**
     * Unlike the single-channel lookup above, this one takes channel ids as one String and returns
     * a list, so one phone can yield several users.
     */
    List<MUserVo> getUserByPhoneAndTenantIdAndChannelIds(@Param("phone") String phone,
                                                         @Param("tenantId") Long tenantId,
                                                         @Param("channelIds") String channelIds);

    List<MUserVo> getByTenantIdAndUserPhonesAndChannelIds(@Param("tenantId") Long tenantId,
                                                           @Param("userPhoneList") List<String> userPhoneList,
                                                           @Param("channelIds") String channelIds);
}
