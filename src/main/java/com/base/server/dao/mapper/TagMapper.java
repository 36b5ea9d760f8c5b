/*
 * MyBatis mapper for tag entities, offering only primary-key operations: insert, fetch, update and
 * delete by a Long id.
 */
package com.base.server.dao.mapper;

import com.base.server.common.model.TagEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TagMapper {
    int deleteByPrimaryKey(Long id);

    int insert(TagEntity record);

    int insertSelective(TagEntity record);

    TagEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(TagEntity record);

    int updateByPrimaryKey(TagEntity record);
}
