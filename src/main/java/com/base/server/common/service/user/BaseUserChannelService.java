/*
 * Binds members to channels: row operations by Long primary key, updates by user and channel, and
 * lookups by user, open id, app id, phone and channel, singly or over lists of users or phones.
 */
package com.base.server.common.service.user;

import com.base.server.common.dto.MUserDto;
import com.base.server.common.model.user.UserChannel;

import java.util.List;

/**
 * @description: 会员与渠道的绑定
 */
public interface BaseUserChannelService {

    int deleteByPrimaryKey(Long id);

    int insert(UserChannel record);

    int insertSelective(UserChannel record);

    UserChannel selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UserChannel record);

    int updateByUserIdAndChannelId(UserChannel record);

    int updateByPrimaryKey(UserChannel record);

    List<UserChannel> selectByUserId(Long userId);

    /**
     * Scopes the open id to a tenant; getByOpenId does not.
     */
    UserChannel selectByOpenId(String openId, Long tenantId);

    UserChannel getByOpenId(String openId);

    UserChannel selectByUserIdAndChannelId(Long userId, Long channelId);

    /**
     * Overload that takes the user and channel from an MUserDto.
     */
    UserChannel selectByUserIdAndChannelId(MUserDto mUserDto);

    UserChannel selectByUserIdAndAppId(Long userId, String appId);

    UserChannel selectByUserIdAndOpenId(Long userId, String openId);

    /**
     * Phone plus channel within a tenant gives one binding.
     */
    UserChannel selectByPhoneAndChannelId(String phone, Long channelId, Long tenantId);

    List<UserChannel> selectByUserIdList(List<Long> userIdList);

    List<UserChannel> selectByUserIdListAndChannelId(List<Long> userIdList, Long channelId);

    List<UserChannel> selectByPhoneListAndChannelId(List<String> phoneList, Long channelId, Long tenantId);
}
