/*
 * Manages a tenant's users over Dubbo, mostly by delegating to BaseMUserMapper. insertUser and
 * updataSource first write the user row. They then keep a separate user info record in step
 * through BaseUserInfoService, call BaseUserChannelService with the request DTO, and finally read
 * the user back. List and count queries return an empty list or zero without querying when their
 * filter input is empty or blank. getUserAll adds optional PageHelper paging.
 */
package com.base.server.service.user;

import com.alibaba.fastjson.JSON;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.dto.base.BaseUserInfoDto;
import com.base.server.common.model.user.MUser;
import com.base.server.common.service.base.BaseUserInfoService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.utils.StringUtil;
import com.base.server.common.vo.user.MUserDataVo;
import com.base.server.common.vo.user.MUserVo;
import com.base.server.dao.mapper.user.BaseMUserMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.base.server.common.utils.UniqueKeyGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户管理服务实现
 *
 */
@DubboService
@Service
public class BaseMUserServiceImpl implements BaseMUserService {

    private static final Logger log = LoggerFactory.getLogger(BaseMUserServiceImpl.class);

    @Autowired
    private BaseMUserMapper baseMUserMapper;
    @Autowired
    private BaseUserInfoService baseUserInfoService;
    @Autowired
    private BaseUserChannelService baseUserChannelService;

    @Override
    public int deleteUser(Long userId, Integer status) {
        // The status value goes to the mapper's delete statement together with the id.
        return baseMUserMapper.deleteByPrimaryKey(userId, status);
    }

    /**
     * Runs in a Spring transaction, so by Spring's default a runtime exception thrown later in the
     * method rolls back the user insert made here.
     */
    @Transactional
    @Override
    public MUserVo insertUser(MUserDto mUserDto) {
        log.info("insertUser入参-----》{}", JSON.toJSONString(mUserDto));
        MUser mUser = new MUser();
        // Looks for an active user (status 1) with the request's phone in the same tenant, to
        // decide between creating a user and reusing one.
        MUserVo mUserVo = getUserByPhoneAndTenantId(mUserDto.getPhone(), mUserDto.getTenantId(), 1);

        // A new row is inserted only when the request has no id and no active user has that phone;
        // otherwise the existing user is copied: the one with that phone, else the one with the id.
        if (null == mUserDto.getId() && null == mUserVo) {
            BeanUtils.copyProperties(mUserDto, mUser);
            // The user code joins tenant id, channel id and the tenant's current user count padded
            // to nine digits, so a count of 45 ends the code in 000000045. A count above nine
            // digits just makes the suffix longer.
            mUser.setViewId(UniqueKeyGenerator.generateViewId()+"");
            Long count = baseMUserMapper.count(mUser.getTenantId());
            mUser.setUserCode(mUserDto.getTenantId() + mUserDto.getChannelId() + String.format("%09d", count));
            baseMUserMapper.insertUser(mUser);
        } else {
            // A phone match wins even when the request carries a different id. The copy brings the
            // stored id and channel into mUser for the steps below.
            BeanUtils.copyProperties(null != mUserVo ? mUserVo : selectByUserId(mUserDto.getId()), mUser);
        }
        log.info("mUser======{}", JSON.toJSONString(mUser));

        // A result without a user id means no info record exists yet, so a fresh one is built from
        // the request.
        BaseUserInfoDto baseUserInfo = baseUserInfoService.detail(String.valueOf(mUser.getId()), mUser.getTenantId());
        log.info("baseUserInfo======{}", JSON.toJSONString(baseUserInfo));
        if (null == baseUserInfo.getUserId()) {
            baseUserInfo = new BaseUserInfoDto();
            BeanUtils.copyProperties(mUserDto, baseUserInfo);
            baseUserInfo.setUserId(String.valueOf(mUser.getId()));

        } else if (null != mUserDto.getChannelId() && Objects.equals(mUser.getChannelId(), mUserDto.getChannelId())) {
            // same channel: refresh nickname, phone and avatar from the request
            baseUserInfo.setNickName(mUserDto.getNickName());
            baseUserInfo.setPhone(mUserDto.getPhone());
            baseUserInfo.setAvatar(mUserDto.getAvatar());
            baseUserInfo.setUserId(String.valueOf(mUser.getId()));
            baseUserInfo.setTenantId(mUser.getTenantId());
        }
        // When info exists but the request channel is null or differs from the stored one, the
        // info is saved back unchanged.
        log.info("baseUserInfo---->{}", JSON.toJSONString(baseUserInfo));
        baseUserInfoService.saveOrEdit(baseUserInfo);
        // Writes the resolved id and channel into the caller's own DTO before the channel service
        // receives it, so callers see these changes.
        mUserDto.setId(mUser.getId());
        mUserDto.setChannelId(mUser.getChannelId());
        baseUserChannelService.selectByUserIdAndChannelId(mUserDto);
        // Returns the user as re-read from the mapper, not the in-memory mUser.
        return selectByUserId(mUser.getId());
    }

    @Override
    public MUserVo updataSource(MUserDto mUserDto) {
        log.info("updataSource入参-----》{}", JSON.toJSONString(mUserDto));
        // A missing shop id or user id, or an unknown user, gives an empty MUserVo rather than
        // null, and nothing is written.
        if (mUserDto.getShopId() == null || mUserDto.getId() == null) {
            return new MUserVo();
        }
        MUserVo mUserVo = selectByUserId(mUserDto.getId());
        if (null == mUserVo) {
            return new MUserVo();
        }
        // The update object carries only id, shop, POI and channel, and is sent through
        // updateUser.
        MUser mUser = new MUser();
        mUser.setId(mUserDto.getId());
        mUser.setShopId(mUserDto.getShopId());
        mUser.setPoiId(mUserDto.getPoiId());
        mUser.setChannelId(mUserDto.getChannelId());
        this.updateUser(mUser);
        baseUserChannelService.selectByUserIdAndChannelId(mUserDto);

        // Unlike in insertUser, the tenant here comes from the request. Existing info gets the new
        // shop and POI and the modifier, whatever its channel.
        BaseUserInfoDto baseUserInfo = baseUserInfoService.detail(String.valueOf(mUserDto.getId()), mUserDto.getTenantId());
        log.info("baseUserInfo======{}", JSON.toJSONString(baseUserInfo));
        if (null == baseUserInfo.getUserId()) {
            baseUserInfo = new BaseUserInfoDto();
            BeanUtils.copyProperties(mUserDto, baseUserInfo);
            baseUserInfo.setUserId(String.valueOf(mUser.getId()));

        } else {
            baseUserInfo.setUserId(String.valueOf(mUser.getId()));
            baseUserInfo.setTenantId(mUserDto.getTenantId());
            baseUserInfo.setShopId(mUser.getShopId());
            baseUserInfo.setPoiId(mUser.getPoiId());
            baseUserInfo.setModifier(mUserDto.getModifier());
            baseUserInfo.setModifierType(2);
            baseUserInfo.setModifyType(2);
        }
        baseUserInfoService.saveOrEdit(baseUserInfo);
        return selectByUserId(mUserDto.getId());
    }

    @Override
    public MUserVo selectByUserId(Long id) {
        return baseMUserMapper.selectByUserId(id);
    }

    public MUserVo selectByUserViewId(String viewId) {
        return baseMUserMapper.selectByUserViewId(viewId);
    }

    /**
     * Uses the mapper's selective update statement, while updateByPrimaryKey below uses the full
     * one.
     */
    @Override
    public int updateUser(MUser record) {
        return baseMUserMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(MUser record) {
        return baseMUserMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<MUserVo> selectByUserIdList(List<Long> userIdList) {
        // An empty or null list returns a new empty list and skips the query. The view id, phone
        // and channel-id lookups below follow the same rule.
        if (CollectionUtils.isEmpty(userIdList)) { return new ArrayList<>();}
        return baseMUserMapper.selectByUserIdList(userIdList);
    }

    @Override
    public List<MUserVo> selectByUserViewIdList(List<String> viewIdList) {
        if (CollectionUtils.isEmpty(viewIdList)) { return new ArrayList<>();}
        return baseMUserMapper.selectByUserViewIdList(viewIdList);
    }

    @Override
    public Integer getCount(String userIds, String startTime, String endTime) {
        // Blank user ids give zero without a query. Otherwise the id string and time bounds go to
        // the mapper as given.
        if (StringUtil.isBlank(userIds)) { return 0; }
        return baseMUserMapper.getCount(userIds, startTime, endTime);
    }

    @Override
    public Long getUserNum(Long tenantId, int status, Integer channelId) {
        return baseMUserMapper.getUserNum(tenantId, status, channelId);
    }

    @Override
    public List<MUserVo> getByTenantId(Long tenantId) {
        // A probe MUser with only the tenant set acts as the filter.
        MUser mUser = new MUser();
        mUser.setTenantId(tenantId);
        return baseMUserMapper.selectAllList(mUser);
    }

    @Override
    public MUserVo getUserByPhoneAndTenantId(String phone, Long tenantId, Integer statusValid) {
        MUser mUser = new MUser();
        mUser.setTenantId(tenantId);
        mUser.setPhone(phone);
        // A null status defaults to 1, the same active status that insertUser asks for.
        if (null == statusValid) {statusValid = 1;}
        mUser.setStatus(statusValid);
        return baseMUserMapper.selectAll(mUser);
    }

    @Override
    public MUserVo getUserByPhoneAndTenantIdAndChannelId(String phone, Long tenantId, Long channelId) {
        return baseMUserMapper.getUserByPhoneAndTenantIdAndChannelId(phone, tenantId, channelId);
    }

    @Override
    public List<MUserVo> getUserByPhoneAndTenantIdAndChannelIds(String phone, Long tenantId, String channelIds) {
        if (StringUtil.isBlank(channelIds)) { return new ArrayList<>(); }
        return baseMUserMapper.getUserByPhoneAndTenantIdAndChannelIds(phone, tenantId, channelIds);
    }

    @Override
    public PageResult getUserAll(UserSearchDto userSearchDto) {
        // A null or -1 page index means no paging: both page fields become -1 and the query
        // returns every match.
        if (userSearchDto.getPageIndex() == null || userSearchDto.getPageIndex() == -1) {
            userSearchDto.setPageSize(-1);
            userSearchDto.setPageIndex(-1);
        } else {
            // PageHelper.startPage applies to the next mapper query on this thread, so it must
            // stay directly before getUserVoList.
            PageHelper.startPage(userSearchDto.getPageIndex(), userSearchDto.getPageSize());
        }
        List<MUserVo> userVoList = baseMUserMapper.getUserVoList(userSearchDto);
        // An empty result gives a PageResult with total 0.
        if (CollectionUtils.isEmpty(userVoList)) {
            return new PageResult(userVoList, 0L);
        }
        // PageInfo takes the total and page count from the paged result. For an unpaged list, the
        // total is the list size.
        PageInfo pageInfo = new PageInfo(userVoList);
        return new PageResult(userVoList, userSearchDto.getPageIndex().intValue(), userSearchDto.getPageSize().intValue(), pageInfo.getTotal(), pageInfo.getPages());
    }

    @Override
    public List<Long> getByUserNameAndTenantId(String userName, Long tenantId) {
        return baseMUserMapper.getByUserNameAndTenantId(userName, tenantId);
    }

    @Override
    public List<Long> getByUserPhoneAndTenantId(String userPhone, Long tenantId) {
        return baseMUserMapper.getByUserPhoneAndTenantId(userPhone, tenantId);
    }

    @Override
    public List<MUserVo> getByTenantIdAndUserPhones(Long tenantId, List<String> userPhoneList) {
        if (CollectionUtils.isEmpty(userPhoneList)) { return new ArrayList<>(); }
        return baseMUserMapper.getByTenantIdAndUserPhones(tenantId, userPhoneList);
    }

    @Override
    public List<MUserVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> userPhoneList, String channelIds) {
        // Returns empty when either the phone list is empty or the channel ids string is blank.
        if (CollectionUtils.isEmpty(userPhoneList) || StringUtil.isBlank(channelIds)) { return new ArrayList<>(); }
        return baseMUserMapper.getByTenantIdAndUserPhonesAndChannelIds(tenantId, userPhoneList, channelIds);
    }

    @Override
    public MUserDataVo userDataInfo(Long tenantId, Long poiId, String time) {
        return baseMUserMapper.userDataInfo(tenantId, poiId, time);
    }
}
