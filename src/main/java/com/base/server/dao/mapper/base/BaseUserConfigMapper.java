/*
 * Declares MyBatis access to BaseUserConfig rows: primary-key CRUD, a batch insert, and a list
 * read and bulk update keyed by tenant id.
 */
package com.base.server.dao.mapper.base;

import com.base.server.entity.base.BaseUserConfig;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaseUserConfigMapper {
    int deleteByPrimaryKey(Long id);

    int insert(BaseUserConfig baseUserConfig);

    int insertSelective(BaseUserConfig baseUserConfig);

    BaseUserConfig selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(BaseUserConfig baseUserConfig);

    int updateByPrimaryKey(BaseUserConfig baseUserConfig);

    /**
     * The list is bound as lists, which is the name the statement must use to reach the
     * collection.
     */
    void insertList(@Param("lists")List<BaseUserConfig> lists);

    List<BaseUserConfig> selectListByTenantId(Long tenantId);

    void updateListByTenantId(Long tenantId);
}
