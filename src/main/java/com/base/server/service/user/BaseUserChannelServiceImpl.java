/*
 * Persists and looks up user-channel rows, and is exposed both as a Spring bean and as a Dubbo
 * service. Most methods hand their argument straight to BaseUserChannelMapper. Each single-field
 * or multi-field lookup builds an empty UserChannel, sets only the fields it queries on, and
 * passes that probe to the mapper's selectAll or selectAllList. The batch lookups return an empty
 * list without calling the mapper when given no ids or phones. The one method with logic of its
 * own, selectByUserIdAndChannelId(MUserDto), makes sure the user has an offline-shop row and then
 * creates, updates or returns the row for the caller's channel.
 */
package com.base.server.service.user;

import com.alibaba.fastjson.JSON;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.enums.ChannelEnum;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.dao.mapper.user.BaseUserChannelMapper;
import com.base.server.common.utils.UniqueKeyGenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class BaseUserChannelServiceImpl implements BaseUserChannelService {

    private static final Logger log = LoggerFactory.getLogger(BaseUserChannelServiceImpl.class);

    @Autowired
    private BaseUserChannelMapper userChannelMapper;

    @Override
    public int deleteByPrimaryKey(Long id) {
        return userChannelMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(UserChannel record) {
        return userChannelMapper.insert(record);
    }

    @Override
    public int insertSelective(UserChannel record) {
        return userChannelMapper.insertSelective(record);
    }

    @Override
    public UserChannel selectByPrimaryKey(Long id) {
        return userChannelMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(UserChannel record) {
        return userChannelMapper.updateByPrimaryKeySelective(record);
    }

    /**
     * Matches the row by user id and channel id rather than by primary key. The DTO overload below
     * uses it to overwrite the caller's channel row.
     */
    @Override
    public int updateByUserIdAndChannelId(UserChannel record) {
        return userChannelMapper.updateByUserIdAndChannelId(record);
    }

    @Override
    public int updateByPrimaryKey(UserChannel record) {
        return userChannelMapper.updateByPrimaryKey(record);
    }

    /**
     * Only userId is set on the probe, so every channel row of that user can come back, via the
     * list variant of the query.
     */
    @Override
    public List<UserChannel> selectByUserId(Long userId) {
        UserChannel record = new UserChannel();
        record.setUserId(userId);
        return userChannelMapper.selectAllList(record);
    }

    @Override
    public UserChannel selectByOpenId(String openId, Long tenantId) {
        UserChannel record = new UserChannel();
        record.setOpenId(openId);
        record.setTenantId(tenantId);
        return userChannelMapper.selectAll(record);
    }

    /**
     * Unlike selectByOpenId, no tenant is set on the probe, so only the open id narrows the match.
     */
    @Override
    public UserChannel getByOpenId(String openId) {
        UserChannel record = new UserChannel();
        record.setOpenId(openId);
        return userChannelMapper.selectAll(record);
    }

    @Override
    public UserChannel selectByUserIdAndChannelId(Long userId, Long channelId) {
        UserChannel record = new UserChannel();
        record.setUserId(userId);
        record.setChannelId(channelId);
        return userChannelMapper.selectAll(record);
    }

    /**
     * Returns the caller's channel row, creating rows on first use. Example with user 5 and a
     * caller channel X that is neither zero nor the offline shop. On the first call, both lookups
     * are empty, so the offline-shop row is inserted. The re-query for X still finds nothing, so a
     * row copied from the DTO is inserted, and that new object is returned. On a later call, both
     * rows exist, so the update branch rewrites the X row and reads it back.
     */
    @Override
    public UserChannel selectByUserIdAndChannelId(MUserDto mUserDto) {

        log.info("selectByUserIdAndChannelId入参-----》{}", JSON.toJSONString(mUserDto));
        UserChannel userChannel = selectByUserIdAndChannelId(mUserDto.getId(), mUserDto.getChannelId());
        // This lookup runs whatever channel the caller is on, so every call leaves the user with
        // an offline-shop row.
        UserChannel channel = selectByUserIdAndChannelId(mUserDto.getId(), ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue().longValue());
        if (channel == null) {
            channel = new UserChannel();
            // Matching properties are copied from the DTO first; viewId, userId and channelId are
            // then overwritten. The row's user is the DTO's id.
            BeanUtils.copyProperties(mUserDto, channel);
            channel.setViewId(UniqueKeyGenerator.generateViewId() + "");
            channel.setUserId(mUserDto.getId());
            channel.setChannelId(ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue().longValue());
            log.info("保存userChannel-----》{}", JSON.toJSONString(channel));
            this.insertSelective(channel);
            // A user with no row yet looks again, so a caller on channel 18 (or on none) takes
            // the row just inserted as its own.
            if (userChannel == null) {
                userChannel = selectByUserIdAndChannelId(mUserDto.getId(), mUserDto.getChannelId());
            }
        }
        // Reached with null when no row matched the caller's own channel; the new row then keeps
        // whatever channelId the DTO carried, possibly null.
        if (userChannel == null) {
            userChannel = new UserChannel();
            BeanUtils.copyProperties(mUserDto, userChannel);
            userChannel.setViewId(UniqueKeyGenerator.generateViewId() + "");
            userChannel.setUserId(mUserDto.getId());
            log.info("保存userChannel-----》{}", JSON.toJSONString(userChannel));
            this.insertSelective(userChannel);
        } else {
            // The update runs only for a channel id that is non-null, non-zero and not the offline
            // shop. For the other cases, the row found earlier is returned as read.
            if (null != mUserDto.getChannelId() && 0L != mUserDto.getChannelId() && mUserDto.getChannelId().intValue() != ChannelEnum.CHANNEL_OFFLINE_SHOP.getValue().intValue()) {
                // A fresh object is sent so only the listed fields are written by the
                // user-and-channel update; the stored row is read back afterwards and returned.
                userChannel = new UserChannel();
                userChannel.setUserId(mUserDto.getId());
                userChannel.setChannelId(mUserDto.getChannelId());
                userChannel.setOpenId(mUserDto.getOpenId());
                userChannel.setAppId(mUserDto.getAppId());
                userChannel.setThreeParameters(mUserDto.getThreeParameters());
                userChannel.setAvatar(mUserDto.getAvatar());
                userChannel.setNickName(mUserDto.getNickName());
                userChannel.setGender(mUserDto.getGender());
                log.info("修改userChannel-----》{}", JSON.toJSONString(userChannel));
                // The affected-row count is only logged. A count of zero does not stop the
                // read-back, which then returns whatever the lookup finds.
                int count = this.updateByUserIdAndChannelId(userChannel);
                log.info("修改userChannel-----》{}", count);
                userChannel = selectByUserIdAndChannelId(mUserDto.getId(), mUserDto.getChannelId());
            }
        }

        return userChannel;
    }

    @Override
    public UserChannel selectByUserIdAndAppId(Long userId, String appId) {
        UserChannel record = new UserChannel();
        record.setUserId(userId);
        record.setAppId(appId);
        return userChannelMapper.selectAll(record);
    }

    @Override
    public UserChannel selectByUserIdAndOpenId(Long userId, String openId) {
        UserChannel record = new UserChannel();
        record.setUserId(userId);
        record.setOpenId(openId);
        return userChannelMapper.selectAll(record);
    }

    @Override
    public UserChannel selectByPhoneAndChannelId(String phone, Long channelId, Long tenantId) {
        UserChannel record = new UserChannel();
        record.setPhone(phone);
        record.setChannelId(channelId);
        record.setTenantId(tenantId);
        return userChannelMapper.selectAll(record);
    }

    @Override
    public List<UserChannel> selectByUserIdList(List<Long> userIdList) {
        // CollectionUtils.isEmpty is true for null as well as for an empty list, so both return a
        // new empty list without a query.
        if (CollectionUtils.isEmpty(userIdList)) {
            return new ArrayList<>();
        }
        return userChannelMapper.selectByUserIdList(userIdList);
    }

    @Override
    public List<UserChannel> selectByUserIdListAndChannelId(List<Long> userIdList, Long channelId) {
        if (CollectionUtils.isEmpty(userIdList)) {
            return new ArrayList<>();
        }
        return userChannelMapper.selectByUserIdListAndChannelId(userIdList, channelId);
    }

    @Override
    public List<UserChannel> selectByPhoneListAndChannelId(List<String> phoneList, Long channelId, Long tenantId) {
        if (CollectionUtils.isEmpty(phoneList)) {
            return new ArrayList<>();
        }
        return userChannelMapper.selectByPhoneListAndChannelId(phoneList, channelId, tenantId);
    }

}
