/*
 * Manages members: insert, update, status-based delete, lookups by id, view id, phone, name and
 * lists of these, counts, paged search, and per-tenant data stats.
 */
package com.base.server.common.service.user;

import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.model.user.MUser;
import com.base.server.common.vo.user.MUserDataVo;
import com.base.server.common.vo.user.MUserVo;

import java.util.List;

/**
 * @description: 会员管理
 */
public interface BaseMUserService {

    /**
     * Takes a status alongside the user id and returns an int.
     */
    int deleteUser(Long userId, Integer status);

    MUserVo insertUser(MUserDto mUserDto);

    MUserVo updataSource(MUserDto mUserDto);

    MUserVo selectByUserId(Long id);

    MUserVo selectByUserViewId(String viewId);

    int updateUser(MUser record);

    int updateByPrimaryKey(MUser record);

    List<MUserVo> selectByUserIdList(List<Long> userIdList);

    List<MUserVo> selectByUserViewIdList(List<String> viewIdList);

    /**
     * userIds is a single String; the time range is passed as Strings.
     */
    Integer getCount(String userIds, String startTime, String endTime);

    /**
     * status is a primitive int, channelId an Integer.
     */
    Long getUserNum(Long tenantId, int status, Integer channelId);

    List<MUserVo> getByTenantId(Long tenantId);

    /**
     * statusValid narrows the phone lookup by status.
     */
    MUserVo getUserByPhoneAndTenantId(String phone, Long tenantId, Integer statusValid);

    MUserVo getUserByPhoneAndTenantIdAndChannelId(String phone, Long tenantId, Long channelId);

    /**
     * channelIds is one String, and several members can match, so a list returns.
     */
    List<MUserVo> getUserByPhoneAndTenantIdAndChannelIds(String phone, Long tenantId, String channelIds);

    PageResult getUserAll(UserSearchDto userSearchDto);

    /**
     * Returns only Long ids, not member objects.
     */
    List<Long> getByUserNameAndTenantId(String userName, Long tenantId);

    List<Long> getByUserPhoneAndTenantId(String userPhone, Long tenantId);

    List<MUserVo> getByTenantIdAndUserPhones(Long tenantId, List<String> userPhoneList);

    List<MUserVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> userPhoneList, String channelIds);

    /**
     * Returns stats for a tenant and store at a time string as MUserDataVo.
     */
    MUserDataVo userDataInfo(Long tenantId, Long poiId, String time);
}
