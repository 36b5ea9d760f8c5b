/*
 * Declares MyBatis access to BaseUserInfo rows: primary-key CRUD, a one-row lookup and a status
 * update by user and tenant id, and a history query over a time window that returns view objects.
 */
package com.base.server.dao.mapper.base;

import com.base.server.common.vo.user.BaseUserInfoVo;
import com.base.server.entity.base.BaseUserInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseUserInfoMapper {

    int deleteByPrimaryKey(Long id);

    int insert(BaseUserInfo baseUserInfo);

    int insertSelective(BaseUserInfo baseUserInfo);

    BaseUserInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseUserInfo baseUserInfo);

    int updateByPrimaryKey(BaseUserInfo baseUserInfo);

    BaseUserInfo selectOneByUserIdAndTenantId(@Param("userId") Long userId, @Param("tenantId")Long tenantId);

    void updateStatusByUserId(@Param("userId")Long userId,@Param("tenantId") Long tenantId);

    /**
     * Here userId and both time bounds are Strings, although userId is a Long elsewhere in this
     * mapper, so callers must convert it before calling.
     */
    List<BaseUserInfoVo> historicalSource(@Param("userId") String userId, @Param("startTime") String startTime, @Param("endTime") String endTime);
}
