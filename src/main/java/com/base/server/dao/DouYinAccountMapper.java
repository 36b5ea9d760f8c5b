/*
 * Declares DouYinAccount access by integer primary key for insert, read, update and delete, plus a
 * lookup of the account belonging to one tenant.
 */
package com.base.server.dao;

import com.base.server.common.model.DouYinAccount;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DouYinAccountMapper {

    int deleteByPrimaryKey(Integer id);

    int insert(DouYinAccount record);

    int insertSelective(DouYinAccount record);

    DouYinAccount selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(DouYinAccount record);

    int updateByPrimaryKey(DouYinAccount record);

    DouYinAccount getByTenantId(Long tenantId);
}
