/*
 * MyBatis mapper for activity rows keyed by a Long id, offering insert, lookup, update and delete,
 * each write returning the affected row count.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.ActivityEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ActivityMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ActivityEntity record);

    int insertSelective(ActivityEntity record);

    ActivityEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ActivityEntity record);

    int updateByPrimaryKey(ActivityEntity record);
}
