/*
 * Declares the user data operations offered to callers: single User lookups by id, view id or
 * phone, optionally narrowed by tenant, channel or status; insert, update and delete; counts; and
 * list or paged queries returning User, UserVo or UserInfoVo. Tenant id and channel id appear as
 * filters throughout. Channels are passed as Integer, except in
 * getByTenantIdAndUserPhonesAndChannelIds, which takes channelIds as one String.
 */
package com.base.server.common.service.user;

import com.base.server.common.constants.Page;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.model.user.User;
import com.base.server.common.model.user.UserInfoVo;
import com.base.server.common.vo.user.UserVo;

import java.util.List;

/**
 * @description: 用户
 */
public interface BaseUserService {

    User getUserById(Long id);

    User getUserByIdAndStatus(Long id, int status);

    User getUserByViewId(Long userViewId);

    User getUser(Long userViewId);

    User getUserByPhone(String phone);

    void insertUser(User user);

    User getInsertedUser(User user);

    /**
     * The user ids and both time bounds are all Strings, so their expected format is fixed by the
     * implementation, not by this signature.
     */
    Integer getCount(String userIds, String startTime, String endTime);

    Long getUserNum(Long tenantId, int status, Integer channelId);

    User getUserByPhoneAndTenantIdAndChannelId(String phone, Long tenantId, Integer channelId);

    List<User> getUserListByPhoneAndTenantId(String phone, Long tenantId, int statusValid);

    void updateUser(User user);

    List<UserVo> findUserByTypeAndTenantIdAndChannelId(Integer type, Long tenantId, Integer channelId);

    User saveUser(User user, Long tenantId);

    /**
     * Has the same parameter list and return type as getByPhoneAndTenantId below, so callers must
     * pick by name.
     */
    User getUserByPhoneAndTenantId(String phone, Long tenantId);

    void updateTypeById(Long userId, Integer value);

    Page<UserInfoVo> getUserInfoPage(Long tenantId, Integer channelId, int page, int size, String searchParam, Integer type);

    int deleteUser(Long userId);

    /**
     * Overloaded with the List-returning getUserAll below; the two differ in their third argument:
     * paging indexes here, a channel id there.
     */
    PageResult getUserAll(Long tenantId, String selectText, Integer pageIndex, Integer pageSize);

    List<User> getByTenantId(Long tenantId);

    List<User> getPageByTenantId(Long tenantId, Integer pageIndex, Integer pageSize);

    List<Long> getByUserNameAndTenantId(String userName, Long tenantId);

    List<Long> getByUserPhoneAndTenantId(String userPhone, Long tenantId);

    List<UserInfoVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> userPhones, String channelIds);

    /**
     * Takes the view id as a String, while getUserByViewId takes it as a Long.
     */
    User getByViewIdAndTenantId(String viewId, Long tenantId);

    List<User> getUserListByIds(List<Long> ids);

    List<UserInfoVo> getUserAll(Long tenantId, String selectText, Integer channelId);

    List<User> getUserByPhonesAndTenantId(Long tenantId, List<String> phones, Integer channelId);

    void updateUserInfoById(User user);

    User getByPhoneAndTenantId(String phone, Long tenantId);

    PageResult<List<User>> selectUserVoList(UserSearchDto userSearchDto);
}
