/*
 * MyBatis mapper for tenant director rows, keyed by an Integer id rather than a Long, with
 * primary-key operations and an unfiltered selectAll.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.TenantDirector;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TenantDirectorMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(TenantDirector record);

    int insertSelective(TenantDirector record);

    TenantDirector selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(TenantDirector record);

    int updateByPrimaryKey(TenantDirector record);

    List<TenantDirector> selectAll();
}
