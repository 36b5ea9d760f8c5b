/*
 * Serves user records as a Dubbo service, handing nearly every call to UserDao or UserMapper and
 * adding logic in only a few methods. saveUser upserts by phone, tenant and channel. It gives new
 * users a SnowFlake view id and reuses the stored id and view id for existing ones. The two paged
 * queries start PageHelper paging right before their mapper call, and getUserInfoPage then fills
 * each row's channel name and logo from a channel map. getInsertedUser and saveUser run in a
 * transaction, so the write and the read-back see the same data.
 */
package com.base.server.service.user;

import com.alibaba.fastjson.JSON;
import com.base.server.common.constants.Page;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.model.Channel;
import com.base.server.common.model.user.User;
import com.base.server.common.model.user.UserInfoVo;
import com.base.server.common.service.user.BaseUserService;
import com.base.server.common.vo.user.UserVo;
import com.base.server.dao.ChannelDao;
import com.base.server.dao.UserDao;
import com.base.server.dao.mapper.UserMapper;
import com.github.pagehelper.PageHelper;
import com.google.common.collect.Lists;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@DubboService
public class BaseUserServiceImpl implements BaseUserService {

    private static final Logger log = LoggerFactory.getLogger(BaseUserServiceImpl.class);

    /**
     * Handles single-row reads and writes by id, phone, view id and tenant, plus saveUser's
     * lookup, insert and update.
     */
    @Autowired
    private UserDao userDao;

    /**
     * Backs the paged and list queries that return UserInfoVo, and the id lookups by user name or
     * phone.
     */
    @Autowired
    private UserMapper userMapper;

    /**
     * Read only by getUserInfoPage, to decorate rows with channel name and logo.
     */
    @Autowired
    private ChannelDao channelDao;

    @Override
    public User getUserById(Long id) {
        return this.userDao.getUserById(id);
    }

    @Override
    public User getUserByIdAndStatus(Long id, int status) {
        return this.userDao.getUserByIdAndStatus(id,status);
    }

    @Override
    public User getUserByViewId(Long userViewId) {
        return this.userDao.getUserByViewId(userViewId);
    }

    @Override
    public User getUser(Long userViewId) {
        return this.userDao.getUser(userViewId);
    }

    @Override
    public User getUserByPhone(String phone) {
        return this.userDao.getUserByPhone(phone);
    }

    @Override
    public void insertUser(User user) {
        // Logs the user as JSON before and after the insert, so the end line shows the object's
        // state once the DAO returns.
        log.info("BaseUserServiceImpl.insertUser->start:{}", JSON.toJSONString(user));
        this.userDao.insert(user);
        log.info("BaseUserServiceImpl.insertUser->end:{}", JSON.toJSONString(user));
    }

    /**
     * Re-reads the row by the id held on the passed user, so that id must be set by the time
     * insert returns; the shared transaction lets the read see the uncommitted insert.
     */
    @Override
    @Transactional
    public User getInsertedUser(User user) {
        log.info("BaseUserServiceImpl.getInsertedUser->start:{}", JSON.toJSONString(user));

        this.userDao.insert(user);

        User insertedUser = this.userDao.getUserById(user.getId());
        log.info("BaseUserServiceImpl.getInsertedUser->end:{}", JSON.toJSONString(insertedUser));
        return insertedUser;
    }

    @Override
    public Integer getCount(String userIds, String startTime, String endTime) {
        return this.userDao.getCount(userIds, startTime, endTime);
    }

    @Override
    public Long getUserNum(Long tenantId, int status, Integer channelId) {
        return this.userDao.getUserNum(tenantId, status, channelId);
    }

    @Override
    public User getUserByPhoneAndTenantIdAndChannelId(String phone, Long tenantId, Integer channelId) {
        log.info("BaseUserServiceImpl.findUserByTypeAndTenantIdAndChannelId->start:{},{},{}", phone, tenantId, channelId);
        User user = this.userDao.getUserByPhoneAndTenantIdAndChannelId(phone, tenantId, channelId);
        log.info("BaseUserServiceImpl.findUserByTypeAndTenantIdAndChannelId->end:{}", JSON.toJSONString(user));

        return user;
    }

    @Override
    public List<User> getUserListByPhoneAndTenantId(final String phone, final Long tenantId, final int statusValid) {
        return this.userDao.getUserListByPhoneAndTenantId(phone, tenantId, statusValid);
    }

    @Override
    public void updateUser(User user) {
        this.userDao.updateUserById(user);
    }

    @Override
    public List<UserVo> findUserByTypeAndTenantIdAndChannelId(Integer type, Long tenantId, Integer channelId) {
        return this.userDao.findUserByTypeAndTenantIdAndChannelId(type, tenantId, channelId);
    }

    /**
     * Upserts keyed on phone, the given tenant and the user's own channel id. Either way it
     * returns the row read back by id after the write, so callers get stored values rather than
     * their own object.
     */
    @Transactional
    @Override
    public User saveUser(User user, Long tenantId) {
        User userDB = userDao.getUserByPhoneAndTenantIdAndChannelId(user.getPhone(), tenantId, user.getChannelId());
        if (null == userDB) {
            // A caller-supplied view id is kept and only a null one is replaced, e.g. a new user
            // sent with viewId 42 is inserted with 42.
            user.setViewId(user.getViewId() == null ? SnowFlakeUtils.getId() : user.getViewId());
            userDao.insert(user);
        } else {
            // Copying the stored id and view id makes the update target the existing row and keeps
            // its view id stable, even if the caller sent a different one.
            user.setViewId(userDB.getViewId());
            user.setId(userDB.getId());
            // a placeholder phone never overwrites the stored user
            if (!"xxxxxxxxxxx".equals(user.getPhone())) {
                userDao.updateUser(user);
            }
        }

        // For a new user this depends on insert having set the id on the object; for an existing
        // one the id was copied above. When the update is skipped, the stored row comes back
        // unchanged.
        return userDao.getUserById(user.getId());
    }

    @Override
    public User getUserByPhoneAndTenantId(String phone, Long tenantId) {
        return this.userDao.getUserByPhoneAndTenantId(phone, tenantId);
    }

    @Override
    public void updateTypeById(Long userId, Integer value) {
        this.userDao.updateTypeById(userId,value);
    }

    @Override
    public Page<UserInfoVo> getUserInfoPage(Long tenantId, Integer channelId, int page, int size, String searchParam, Integer type) {
        // PageHelper applies paging to the next query run on this thread, so this call must stay
        // directly before the mapper query.
        PageHelper.startPage(page,size);
        com.github.pagehelper.Page<UserInfoVo> pageData = userMapper.getUserInfoPage(tenantId,channelId,searchParam,type);
        // Loaded once per page, so each row costs a map lookup rather than a query.
        Map<Integer, Channel> channelMap = channelDao.getChannelMap(1);

        for (UserInfoVo userInfo : pageData.getResult()) {
            // The map is keyed by Integer, so the channel id is unboxed for the lookup; rows whose
            // channel is missing from the map keep channel name and logo unset.
            Channel channel = channelMap.get(userInfo.getChannelId().intValue());
            if (channel != null) {
                userInfo.setChannel(channel.getName());
                userInfo.setLogoUrl(channel.getLogo());
            }

        }
        // The long total is narrowed to int for Page, which also takes the page count and this
        // page's rows.
        Long total = pageData.getTotal();
        return new Page<>(total.intValue(),pageData.getPages(),pageData.getResult());
    }

    @Override
    public int deleteUser(Long userId) {
        // Passes a fixed -1 to the DAO together with the id and returns the DAO's int result.
        return this.userDao.deleteUser(userId, -1);
    }

    @Override
    public PageResult getUserAll(Long tenantId, String selectText, Integer pageIndex, Integer pageSize) {
        // Same ordering rule as getUserInfoPage; the PageResult echoes the requested index and
        // size with the total and page count from the query.
        PageHelper.startPage(pageIndex,pageSize);
        com.github.pagehelper.Page<UserInfoVo> userAll = userMapper.getUserAll(tenantId, selectText);
        return new PageResult(userAll,pageIndex,pageSize,userAll.getTotal(),userAll.getPages());
    }

    @Override
    public List<User> getByTenantId(final Long tenantId) {
        return userDao.getByTenantId(tenantId);
    }

    @Override
    public List<User> getPageByTenantId(final Long tenantId, final Integer pageIndex, final Integer pageSize) {
        return userDao.getPageByTenantId(tenantId, pageIndex, pageSize);
    }

    @Override
    public List<Long> getByUserNameAndTenantId(final String userName, final Long tenantId) {
        return userMapper.getByUserNameAndTenantId(userName, tenantId);
    }

    @Override
    public List<Long> getByUserPhoneAndTenantId(final String userPhone, final Long tenantId) {
        return userMapper.getByUserPhoneAndTenantId(userPhone, tenantId);
    }

    @Override
    public List<UserInfoVo> getByTenantIdAndUserPhonesAndChannelIds(final Long tenantId, final List<String> userPhones, final String channelIds) {
        // Returns a new empty list without querying when the tenant is null, the phone list is
        // null or empty, or the channel id string is null or empty.
        if (Objects.isNull(tenantId) || CollectionUtils.isEmpty(userPhones) || StringUtils.isEmpty(channelIds))
            return Lists.newArrayList();
        return userMapper.getByTenantIdAndUserPhonesAndChannelIds(tenantId, userPhones, channelIds);
    }

    @Override
    public User getByViewIdAndTenantId(final String viewId, final Long tenantId) {
        return userMapper.getByViewIdAndTenantId(viewId, tenantId);
    }

    @Override
    public List<User> getUserListByIds(List<Long> ids) {
        return userDao.getUserListByIds(ids);
    }

    /**
     * An unpaged overload that also filters by channel, through a different mapper query than the
     * paged getUserAll.
     */
    @Override
    public List<UserInfoVo> getUserAll(Long tenantId,String selectText,Integer channelId) {
        return userMapper.getUserAllNew(tenantId,selectText,channelId);
    }

    @Override
    public List<User> getUserByPhonesAndTenantId(Long tenantId, List<String> phones,Integer channelId) {
        return userMapper.getUserByPhonesAndTenantId(tenantId,phones,channelId);
    }

    @Override
    public void updateUserInfoById(User user) {
         userMapper.updateUserInfoById(user);
    }

    @Override
    public User getByPhoneAndTenantId(String phone, Long tenantId) {
        return userMapper.getByPhoneAndTenantId(phone,tenantId);
    }

    public PageResult<List<User>> selectUserVoList(UserSearchDto userSearchDto) {
        return null;
    }
}
