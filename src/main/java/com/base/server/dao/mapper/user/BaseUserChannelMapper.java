/*
 * Stores and reads user-channel records by primary key or by a sample record, and in bulk by user
 * id list, phone list, channel and tenant.
 */
package com.base.server.dao.mapper.user;

import com.base.server.common.model.user.UserChannel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseUserChannelMapper {
    int deleteByPrimaryKey(Long id);

    int insert(UserChannel record);

    int insertSelective(UserChannel record);

    UserChannel selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(UserChannel record);

    int updateByPrimaryKey(UserChannel record);

    /**
     * Takes a sample UserChannel and returns a single row, and MyBatis throws
     * TooManyResultsException if several match; selectAllList takes the same sample and returns
     * every match.
     */
    UserChannel selectAll(UserChannel userChannel);

    List<UserChannel> selectAllList(UserChannel userChannel);

    List<UserChannel> selectByUserIdList(@Param("userIdList") List<Long> userIdList);

    List<UserChannel> selectByUserIdListAndChannelId(@Param("userIdList") List<Long> userIdList, @Param("channelId") Long channelId);

    List<UserChannel> selectByPhoneListAndChannelId(@Param("phoneList") List<String> phoneList, @Param("channelId") Long channelId, @Param("tenantId") Long tenantId);

    int updateByUserIdAndChannelId(UserChannel record);
}
